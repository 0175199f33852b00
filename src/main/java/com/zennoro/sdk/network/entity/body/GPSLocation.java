/*
 * Encodes one GPS sample as a fixed 44-byte record for GPSLocationMessageBody and decodes it back.
 * The record holds an 8-byte timestamp, seven floats sent as their raw IEEE-754 bits, and two
 * plain ints for behavior and operation. Both directions must use the same field order, which is
 * not the declaration order: longitude comes before latitude, and altitude follows speed.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.util.ByteUtil;

public class GPSLocation extends Data {
	private float acceleration;
	private float accuracy;
	private float altitude;
	private float bearing;
	private int behavior;
	/**
	 * Latitude and longitude are held as float, not double. Near longitude 116, adjacent floats
	 * differ by 2^-17, about 7.6e-6 degrees, so any precision beyond that is lost.
	 */
	private float lat;
	private float lng;
	private int operation;
	private float speed;
	private long ts;

	/**
	 * Offsets: ts 0, accuracy 8, bearing 12, lng 16, lat 20, speed 24, altitude 28, acceleration
	 * 32, behavior 36, operation 40, for 44 bytes in all. A shorter arr makes System.arraycopy
	 * throw.
	 */
	@Override
	public void fromByteArray(byte[] arr) {
		byte[] fourByteTemp = new byte[4];
		byte[] eightByteTemp = new byte[8];

		System.arraycopy(arr, 0, eightByteTemp, 0, 8);
		setTs(ByteUtil.byte2Long(eightByteTemp));

		System.arraycopy(arr, 8, fourByteTemp, 0, 4);
		setAccuracy(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 12, fourByteTemp, 0, 4);
		setBearing(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 16, fourByteTemp, 0, 4);
		setLng(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 20, fourByteTemp, 0, 4);
		setLat(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 24, fourByteTemp, 0, 4);
		setSpeed(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 28, fourByteTemp, 0, 4);
		setAltitude(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 32, fourByteTemp, 0, 4);
		setAcceleration(Float.intBitsToFloat(ByteUtil.byte2Int(fourByteTemp)));

		System.arraycopy(arr, 36, fourByteTemp, 0, 4);
		// Behavior and operation are plain integers, so their bits are read as they are rather
		// than converted to float.
		setBehavior(ByteUtil.byte2Int(fourByteTemp));

		System.arraycopy(arr, 40, fourByteTemp, 0, 4);
		setOperation(ByteUtil.byte2Int(fourByteTemp));

	}

	public float getAcceleration() {
		return acceleration;
	}

	public float getAccuracy() {
		return accuracy;
	}

	public float getAltitude() {
		return altitude;
	}

	public float getBearing() {
		return bearing;
	}

	public int getBehavior() {
		return behavior;
	}

	public float getLat() {
		return lat;
	}

	public float getLng() {
		return lng;
	}

	public int getOperation() {
		return operation;
	}

	public float getSpeed() {
		return speed;
	}

	public long getTs() {
		return ts;
	}

	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(float altitude) {
		this.altitude = altitude;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public void setLng(float lng) {
		this.lng = lng;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	/**
	 * Appends the fields in exactly the decode order. Adding a field here means changing the
	 * offsets above and the 44-byte record size in GPSLocationMessageBody.
	 */
	@Override
	public byte[] toByteArray() {
		byte[] b = ByteUtil.long2Byte(this.ts);
		byte[] temp = ByteUtil.int2Byte(Float
				.floatToIntBits(this.accuracy));
		byte[] merge = ByteUtil.byteMerge(b, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.bearing));
		merge = ByteUtil.byteMerge(merge, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.lng));
		merge = ByteUtil.byteMerge(merge, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.lat));
		merge = ByteUtil.byteMerge(merge, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.speed));
		merge = ByteUtil.byteMerge(merge, temp);
		
		temp = ByteUtil.int2Byte(Float.floatToIntBits(this.altitude));
		merge = ByteUtil.byteMerge(merge, temp);
		
		temp = ByteUtil
				.int2Byte(Float.floatToIntBits(this.acceleration));
		merge = ByteUtil.byteMerge(merge, temp);
		
		// The two int fields are written with int2Byte directly, with no float conversion, to
		// match how they are decoded.
		merge = ByteUtil.byteMerge(merge, ByteUtil.int2Byte(behavior));
		
		merge = ByteUtil.byteMerge(merge, ByteUtil.int2Byte(operation));
		

		
		return merge;
		
	}
	

}
