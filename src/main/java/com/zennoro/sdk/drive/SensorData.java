package com.zennoro.sdk.drive;

/**
 * One accelerometer or gyroscope sample as the native models read it.
 */
public class SensorData {
	public static final int TYPE_ACCELEROMETER = 1;
	public static final int TYPE_GYROSCOPE = 2;

	int type;
	long time;
	float x;
	float y;
	float z;

	public SensorData(int type, long time, float x, float y, float z) {
		this.type = type;
		this.time = time;
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
