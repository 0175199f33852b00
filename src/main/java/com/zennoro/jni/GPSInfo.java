/*
 * Carries one GPS fix's position, speed, bearing, accuracy, acceleration, time and an operation
 * type in package-level fields for the native models. It has setters only, so callers fill one
 * instance per point.
 */
package com.zennoro.jni;

/*
JAVA与jni数据对应结构体: one GPS point for the native models (speed km/h, time in s)
*/
public class GPSInfo {
	float mLongitude;
	float mLatitude;
	float mSpeed;
	float mBearing;
	float mAccuracy;
	float mAcceleration;
	int operationType;
	long mTime;

	public void setmLongitude(float mLongitude) {
		this.mLongitude = mLongitude;
	}

	public void setmLatitude(float mLatitude) {
		this.mLatitude = mLatitude;
	}

	public void setmSpeed(float mSpeed) {
		this.mSpeed = mSpeed;
	}

	public void setmBearing(float mBearing) {
		this.mBearing = mBearing;
	}

	public void setmAccuracy(float mAccuracy) {
		this.mAccuracy = mAccuracy;
	}

	public void setmAcceleration(float mAcceleration) {
		this.mAcceleration = mAcceleration;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public void setmTime(long mTime) {
		this.mTime = mTime;
	}
}
