/*
 * Holds one recorded location point in REST form and converts it into a LocationPointEntity for
 * local storage. Values arrive through setters only. The conversion renames several fields: alt
 * becomes altitude, behavior becomes the safe type, operation becomes the operation type and ts
 * becomes the time.
 */
package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.db.LocationPointEntity;

/**
 * 
 * @ClassName: RestLocationPoint
 * @Description: 用于保存Restful形式参数所涉及的行程点信息
 */
public class RestLocationPoint {

	/**
	 * 加速度
	 */
	private double acceleration;

	/**
	 * 精度
	 */
	private float accuracy;

	/**
	 * 海拔
	 */
	private double alt;

	/**
	 * 方向角
	 */
	private float bearing;

	/**
	 * 驾驶行为
	 */
	private int behavior;

	/**
	 * 纬度
	 */
	private double lat;

	/**
	 * 经度
	 */
	private double lng;

	/**
	 * 操作类型
	 */
	private int operation;

	/**
	 * 速度
	 */
	private float speed;

	/**
	 * 记录时间戳
	 */
	private long timestamp;

	/**
	 * 时间戳
	 */
	private long ts;
	
	private int uploadStatus;
	
	

	public void setAcceleration(double acceleration) {
		this.acceleration = acceleration;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAlt(double alt) {
		this.alt = alt;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setBehavior(int behavior) {
		this.behavior = behavior;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setTs(long ts) {
		this.ts = ts;
	}

	/**
	 * Returns a fresh entity on each call; the point time comes from ts, not from timestamp.
	 */
	public LocationPointEntity toLocationPointEntity() {
		LocationPointEntity locationPointEntity = new LocationPointEntity();
		locationPointEntity.setAcceleration(acceleration);
		locationPointEntity.setAccuracy(accuracy);
		locationPointEntity.setAltitude(alt);
		locationPointEntity.setBearing(bearing);
	
		locationPointEntity.setLatitude(lat);
		locationPointEntity.setLongitude(lng);
		locationPointEntity.setOperationType(operation);
		locationPointEntity.setSafeType(behavior);
		locationPointEntity.setSpeed(speed);
		locationPointEntity.setTime(ts);
		// Every converted point gets upload status 1, whatever was passed to setUploadStatus,
		// unlike the value 10 used for converted trips.
		locationPointEntity.setUploadStatus(1);
		return locationPointEntity;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

}
