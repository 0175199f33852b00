/*
 * Static helpers that join byte arrays and convert int and long values to and from big-endian
 * bytes.
 */
package com.zennoro.sdk.util;

/**
 * Big-endian conversions for the data server's binary messages.
 */
public class ByteUtil {
	public static byte[] byteMerge(byte[] first, byte[] second) {
		byte[] result = new byte[first.length + second.length];
		System.arraycopy(first, 0, result, 0, first.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}

	public static byte[] int2Byte(int value) {
		// Most significant byte first, so 384 becomes {0, 0, 1, 0x80}.
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static int byte2Int(byte[] src) {
		// The & 0xff stops sign extension. Without it, byte 0x80 would add 0xffffff80; with it,
		// {0, 0, 1, 0x80} gives 384. Only the first four bytes are read, and a shorter array
		// throws.
		return (src[0] & 0xff) << 24 | (src[1] & 0xff) << 16 | (src[2] & 0xff) << 8 | (src[3] & 0xff);
	}

	public static byte[] long2Byte(long value) {
		byte[] result = new byte[8];
		for (int i = 0; i < 8; i++) {
			// When i is 0 the shift is 56, so the top byte comes first.
			result[i] = (byte) (value >> (56 - 8 * i));
		}
		return result;
	}

	public static long byte2Long(byte[] src) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			// Each step shifts the earlier bytes left and adds the next one, masked to 0 through
			// 255.
			value = (value << 8) | (src[i] & 0xff);
		}
		return value;
	}
}
