package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.util.ByteUtil;

/**
 * Base class for bodies. Subclasses set type and report getDataCount, which setBody writes as the
 * header's message count.
 */
public abstract class MessageBody {
	/** Message type */
	protected int type;
	
	/** Padding bytes count <b>don't use it! just use for calculate the total lenght of byte of the message</b> */
	@Deprecated
	protected int padding;
	
	private int count;
	
	public abstract void fromByteArray(byte[] byteArray, MessageHeader header) throws CodecException;
	public int getPadding() {
		return padding;
	}

	public int getType() {
		return type;
	}
	
	public abstract byte[] toByteArray() throws CodecException;
	protected abstract int getDataCount();
	@Deprecated
	protected byte[] writePadding(byte[] src) {
		byte[] result = src;
		padding = src.length%16;
		if(padding != 0) {
			result = ByteUtil.byteMerge(src, new byte[16-padding]);
		}
		return result;
	}
}
