/*
 * Encodes one gyroscope sample, a timestamp and three float axes, as a 20-byte record and decodes
 * it back, using the same layout as Accelerometer.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.util.ByteUtil;

public class Gyro extends Data {

	private long ts;
	private float x;
	private float y;
	private float z;

	/**
	 * Reads ts from bytes 0–7 and x, y, z from offsets 8, 12 and 16 as float bits packed in ints;
	 * arr needs at least 20 bytes.
	 */
	@Override
	public void fromByteArray(byte[] arr) {
		byte[] fourByteTemp = new byte[4];
		byte[] eightByteTemp = new byte[8];
		System.arraycopy(arr, 0, eightByteTemp, 0, 8);
		setTs(ByteUtil.byte2Long(eightByteTemp));

		System.arraycopy(arr, 8, fourByteTemp, 0, 4);
		setX(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 12, fourByteTemp, 0, 4);
		setY(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 16, fourByteTemp, 0, 4);
		setZ(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));
	}

	public long getTs() {
		return ts;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	/**
	 * Writes ts, x, y, z in decode order, so passing this output to fromByteArray restores the
	 * same values.
	 */
	@Override
	public byte[] toByteArray() {
		byte[] eightArray = ByteUtil.long2Byte(this.ts);
		byte[] temp = ByteUtil.int2Byte(Float.floatToIntBits(this.x));
		byte[] merge = ByteUtil.byteMerge(eightArray, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.y));
		merge = ByteUtil.byteMerge(merge, temp);
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.z));
		merge = ByteUtil.byteMerge(merge, temp);

		return merge;
	}

}
