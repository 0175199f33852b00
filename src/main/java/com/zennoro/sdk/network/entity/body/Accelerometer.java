/*
 * Encodes one accelerometer sample, a timestamp and three float axes, as a fixed 20-byte record
 * for the binary message bodies, and decodes it back in the same field order.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.util.ByteUtil;

public class Accelerometer extends Data {
	private float accx;
	private float accy;
	private float accz;
	private long ts;

	/**
	 * Reads ts from bytes 0–7 and x, y, z from offsets 8, 12 and 16. arr must hold at least 20
	 * bytes, or System.arraycopy throws.
	 */
	@Override
	public void fromByteArray(byte[] arr) {
		byte[] fourByteTemp = new byte[4];
		byte[] eightByteTemp = new byte[8];

		System.arraycopy(arr, 0, eightByteTemp, 0, 8);
		setTs(ByteUtil.byte2Long(eightByteTemp));

		System.arraycopy(arr, 8, fourByteTemp, 0, 4);
		// Each axis travels as the raw IEEE-754 bits of the float packed into an int, so the value
		// is carried without rounding.
		setAccx(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 12, fourByteTemp, 0, 4);
		setAccy(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 16, fourByteTemp, 0, 4);
		setAccz(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));
	}

	public float getAccx() {
		return accx;
	}

	public float getAccy() {
		return accy;
	}

	public float getAccz() {
		return accz;
	}

	public long getTs() {
		return ts;
	}

	public void setAccx(float accx) {
		this.accx = accx;
	}

	public void setAccy(float accy) {
		this.accy = accy;
	}

	public void setAccz(float accz) {
		this.accz = accz;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	/**
	 * Writes ts, then x, y, z, which gives the same 20-byte layout that fromByteArray expects.
	 */
	@Override
	public byte[] toByteArray() {
		byte[] eightArray = ByteUtil.long2Byte(this.ts);
		byte[] temp = ByteUtil.int2Byte(Float.floatToIntBits(this.accx));
		byte[] merge = ByteUtil.byteMerge(eightArray, temp);
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.accy));
		merge = ByteUtil.byteMerge(merge, temp);
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.accz));
		merge = ByteUtil.byteMerge(merge, temp);

		return merge;

	}

}
