/*
 * Checked exception for message encoding and decoding failures.
 */
package com.zennoro.sdk.network.common;

public class CodecException extends Exception {

	private static final long serialVersionUID = 2403172912345934644L;
	public CodecException(String string) {
		super(string);
	}
	
}
