/*
 * Holds one trip from a REST response and converts it into a DriveInfoEntity, in the same way as
 * RestDriveInfo but also carrying a validity value. Setters fill the fields, and RestTripSync
 * delivers these objects in arrays. toDriveInfoEntity copies the distance, speeds, trip time, id
 * and component scores. It also recomputes the total through ModeControl, fixes the upload status
 * and reads the user id from STMEngine.
 */
package com.zennoro.sdk.network.entity;

import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.drive.ModeControl;

/**
 * 
 * @ClassName: RestTrip
 * @Description: 行程信息，可转换为DriveInfoEntity
 */
public class RestTrip {

	private float averageSpeed;

	/**
	 * 车辆id
	 */
	private String carId;

	/**
	 * 设备id
	 */
	private String deviceInfo;

	/**
	 * 行程里程
	 */
	private float distance;

	/**
	 * 司机id
	 */
	private String driverId;

	/**
	 * 驾驶风格评分
	 */
	private float drivingStyleGoal;

	/**
	 * 经济性评分
	 */
	private float economicGoal;

	/**
	 * 结束纬度
	 */
	private double endLatiude;

	/**
	 * 结束经度
	 */
	private double endLongitude;

	/**
	 * 结束时间
	 */
	private String endTime;

	/**
	 * 环保性评分
	 */
	private float environmentGoal;

	/**
	 * 专注度评分
	 */
	private float focusGoal;

	/**
	 * 最高速度
	 */
	private float maxSpeed;

	/**
	 * 平稳性评分
	 */
	private float smoothGoal;

	/**
	 * 开始纬度
	 */
	private double startLatiude;

	/**
	 * 开始经度
	 */
	private double startLongitude;

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 客户/开发者id
	 */
	private String tenantId;

	/**
	 * 总评分
	 */
	private float totalScore;

	/**
	 * 行程id
	 */
	private String tripId;

	/**
	 * 行程时间
	 */
	private long tripTime;

	/**
	 * A validity code that is passed straight through to the entity's valid field; this class
	 * gives it no meaning of its own.
	 */
	private int validType;

	/**
	 * Returns the trip id, which becomes the entity's drive id on conversion.
	 */
	public String getDriveId() {
		return tripId;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setDrivingStyleGoal(float drivingStyleGoal) {
		this.drivingStyleGoal = drivingStyleGoal;
	}

	public void setEconomicGoal(float economicGoal) {
		this.economicGoal = economicGoal;
	}

	public void setEndLatiude(double endLatiude) {
		this.endLatiude = endLatiude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEnvironmentGoal(float environmentGoal) {
		this.environmentGoal = environmentGoal;
	}

	public void setFocusGoal(float focusGoal) {
		this.focusGoal = focusGoal;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public void setSmoothGoal(float smoothGoal) {
		this.smoothGoal = smoothGoal;
	}

	public void setStartLatiude(double startLatiude) {
		this.startLatiude = startLatiude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public void setTripTime(long tripTime) {
		this.tripTime = tripTime;
	}

	public void setValidType(int validType) {
		this.validType = validType;
	}

	/**
	 * Creates a new entity on each call. The mapping matches RestDriveInfo.toDriveInfoEntity step
	 * for step, except for the validity step at the end.
	 */
	public DriveInfoEntity toDriveInfoEntity() {
		DriveInfoEntity driveInfoEntity = new DriveInfoEntity();
		driveInfoEntity.setAverageSpeed(averageSpeed);
		driveInfoEntity.setDriveDistances(distance);
		driveInfoEntity.setDriveId(tripId);
		driveInfoEntity.setDriveTimes(tripTime);
		driveInfoEntity.setEconomyScore(economicGoal);
		driveInfoEntity.setEnvironmentScore(environmentGoal);
		driveInfoEntity.setFocusScore(focusGoal);
		driveInfoEntity.setMaxSpeed(maxSpeed);
		// The driving-style score goes into the safe-score slot.
		driveInfoEntity.setSafeScore(drivingStyleGoal);
		driveInfoEntity.setSmoothScore(smoothGoal);
		// The total score is recomputed from the five components, in the order style, economy,
		// smoothness, environment, focus, rather than taken from totalScore.
		driveInfoEntity.setTotalScore(ModeControl.getTotalScore(
				drivingStyleGoal, economicGoal, smoothGoal, environmentGoal,
				focusGoal));
		// Fixed upload status 10, the same as RestDriveInfo.
		driveInfoEntity.setUploadStatus(10);
		// The user id is read from the current STMEngine instance at conversion time, not from
		// driverId.
		driveInfoEntity.setUserId(STMEngine.getInstance().getUserId());
		// The only difference from RestDriveInfo's conversion: the validity value is copied
		// across.
		driveInfoEntity.setValid(validType);
		return driveInfoEntity;
	}

}
