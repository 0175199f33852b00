package com.zennoro.sdk.network.entity;

/**
 * One fixed-width record of a data message body.
 */
public abstract class Data {
	public abstract void fromByteArray(byte[] src);

	public abstract byte[] toByteArray();
}
