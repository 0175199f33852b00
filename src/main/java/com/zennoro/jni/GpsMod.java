package com.zennoro.jni;

/*
JAVA与jni数据对应结构体: the GPS shift correction's result; isGPSshift 1 means the point was corrected
*/
public class GpsMod {
	int isGPSshift;
	double longitude;
	double latitude;
	float speed;
	float bearing;

	public int getIsGPSshift() {
		return isGPSshift;
	}

	public void setIsGPSshift(int isGPSshift) {
		this.isGPSshift = isGPSshift;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public float getSpeed() {
		return speed;
	}

	public float getBearing() {
		return bearing;
	}
}
