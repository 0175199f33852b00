/*
 * Holds one stored driving trip: its ids, start and end time and position, a set of scores, its
 * speeds, duration and distance, and the owning user, with a getter and a setter for each field.
 * startTime and uploadStatus are primitives; every other field is a boxed type and may be null.
 * Because the class is Serializable, an instance can be written out or passed whole.
 */
package com.zennoro.app.db;

import java.io.Serializable;

/**
 * 行程数据表：驾驶行程相关数据
 */
public class TripEntity implements Serializable {

	/**
	 * This value is fixed so that serialized trips still read back after compatible changes to the
	 * class; changing it makes previously serialized data unreadable.
	 */
	private static final long serialVersionUID = -3829648506106758402L;
	/**
	 * This is the database key, and it is null on any instance built without one.
	 */
	private Long id;
	/** 行程id */
	private String driveId;
	/** 开始时间戳 （运行的时间戳） */
	private long startTime;
	/**
	 * Because it is a primitive, a trip built with the no-argument or id-only constructor starts
	 * at 0.
	 */
	private int uploadStatus;
	/** 结束标志 */
	private Integer finishStatus;
	/** 结束时间戳 （运行的时间戳） */
	private Long endTime;
	/** 起始位置纬度 */
	private Double startLat;
	/** 起始位置经度 */
	private Double startLng;
	/** 结束位置纬度 */
	private Double endLat;
	/** 结束位置经度 */
	private Double endLng;
	/** 最终的评分 */
	private Float totalScore;
	/** 安全性评分 */
	private Float safeScore;
	/** 经济性评分 */
	private Float economyScore;
	/** 环保型评分 */
	private Float environmentScore;
	/** 平顺型评分 */
	private Float smoothScore;
	/** 专注型评分 */
	private Float focusScore;
	/** 平均车速 */
	private Float averageSpeed;
	/** 最高车速 */
	private Float maxSpeed;
	/** 行程时长 */
	private Long driveTimes;
	/** 行程距离 */
	private Float driveDistances;
	/** 用户id */
	private String userId;

	/**
	 * Leaves every boxed field null, and startTime and uploadStatus at 0.
	 */
	public TripEntity() {
	}

	/**
	 * Sets only the key, and every other field keeps its default.
	 */
	public TripEntity(Long id) {
		this.id = id;
	}

	/**
	 * @param driveId
	 *            行程id
	 * @param startTime
	 *            开始时间戳 （行程开始的时间戳）
	 * @param uploadStatus
	 *            上传状态
	 */
	public TripEntity(Long id, String driveId, long startTime,
			int uploadStatus, Integer finishStatus, Long endTime,
			Double startLat, Double startLng, Double endLat, Double endLng,
			Float totalScore, Float safeScore, Float economyScore,
			Float environmentScore, Float smoothScore, Float focusScore,
			Float averageSpeed, Float maxSpeed, Long driveTimes,
			Float driveDistances, String userId) {
		// Arguments are assigned in parameter order, and startLat, startLng, endLat and endLng are
		// adjacent Double parameters, so swapping two of them still compiles without any warning.
		this.id = id;
		this.driveId = driveId;
		this.startTime = startTime;
		this.uploadStatus = uploadStatus;
		this.finishStatus = finishStatus;
		this.endTime = endTime;
		this.startLat = startLat;
		this.startLng = startLng;
		this.endLat = endLat;
		this.endLng = endLng;
		this.totalScore = totalScore;
		this.safeScore = safeScore;
		this.economyScore = economyScore;
		this.environmentScore = environmentScore;
		this.smoothScore = smoothScore;
		this.focusScore = focusScore;
		this.averageSpeed = averageSpeed;
		this.maxSpeed = maxSpeed;
		this.driveTimes = driveTimes;
		this.driveDistances = driveDistances;
		this.userId = userId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDriveId() {
		return this.driveId;
	}

	public void setDriveId(String driveId) {
		this.driveId = driveId;
	}

	/**
	 * This getter returns a primitive, so unlike getEndTime it never yields null.
	 */
	public long getStartTime() {
		return this.startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public int getUploadStatus() {
		return this.uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	/**
	 * This can return null, and assigning the result to an int unboxes it, which throws
	 * NullPointerException when the value is null.
	 */
	public Integer getFinishStatus() {
		return this.finishStatus;
	}

	public void setFinishStatus(Integer finishStatus) {
		this.finishStatus = finishStatus;
	}

	public Long getEndTime() {
		return this.endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public Double getStartLat() {
		return this.startLat;
	}

	public void setStartLat(Double startLat) {
		this.startLat = startLat;
	}

	public Double getStartLng() {
		return this.startLng;
	}

	public void setStartLng(Double startLng) {
		this.startLng = startLng;
	}

	public Double getEndLat() {
		return this.endLat;
	}

	public void setEndLat(Double endLat) {
		this.endLat = endLat;
	}

	public Double getEndLng() {
		return this.endLng;
	}

	public void setEndLng(Double endLng) {
		this.endLng = endLng;
	}

	/**
	 * The scores and speeds are Float values that may be null, and this class enforces no range on
	 * any of them.
	 */
	public Float getTotalScore() {
		return this.totalScore;
	}

	public void setTotalScore(Float totalScore) {
		this.totalScore = totalScore;
	}

	public Float getSafeScore() {
		return this.safeScore;
	}

	public void setSafeScore(Float safeScore) {
		this.safeScore = safeScore;
	}

	public Float getEconomyScore() {
		return this.economyScore;
	}

	public void setEconomyScore(Float economyScore) {
		this.economyScore = economyScore;
	}

	public Float getEnvironmentScore() {
		return this.environmentScore;
	}

	public void setEnvironmentScore(Float environmentScore) {
		this.environmentScore = environmentScore;
	}

	public Float getSmoothScore() {
		return this.smoothScore;
	}

	public void setSmoothScore(Float smoothScore) {
		this.smoothScore = smoothScore;
	}

	public Float getFocusScore() {
		return this.focusScore;
	}

	public void setFocusScore(Float focusScore) {
		this.focusScore = focusScore;
	}

	public Float getAverageSpeed() {
		return this.averageSpeed;
	}

	public void setAverageSpeed(Float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public Float getMaxSpeed() {
		return this.maxSpeed;
	}

	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public Long getDriveTimes() {
		return this.driveTimes;
	}

	public void setDriveTimes(Long driveTimes) {
		this.driveTimes = driveTimes;
	}

	public Float getDriveDistances() {
		return this.driveDistances;
	}

	public void setDriveDistances(Float driveDistances) {
		this.driveDistances = driveDistances;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
