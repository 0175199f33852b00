/*
 * Holds one trip summary and converts it to and from a fixed binary record. The record covers
 * start and end positions and times, distance, duration, speeds, counts of driving events and
 * several scores. fromByteArray reads each field at a fixed offset: floats as IEEE 754 bit
 * patterns, times as 8-byte longs, and the rest as 4-byte ints. It accepts arrays of 104 bytes or
 * more, but takes the final validType only when the array is exactly 108 bytes. toByteArray always
 * writes every field in the same order, validType included.
 */
package com.zennoro.sdk.network.entity.body;

import com.zennoro.sdk.network.entity.Data;
import com.zennoro.sdk.util.ByteUtil;

/**
 * 行程数据
 */
public class TripInfo extends Data {
	/** 开始经度 */
	private float startLongitude;
	/** 开始纬度 */
	private float startLatiude;
	/** 开始时间 */
	private long startTime;
	/** 结束经度 */
	private float endLongitude;
	/** 结束纬度 */
	private float endLatiude;
	/** 结束时间 */
	private long endTime;
	/** 行程距离 */
	private float distance;
	/** 行程时间 */
	private int tripTime;
	/** 平均速度 */
	private float averageSpeed;
	/** 最高速度 */
	private float peekSpeed;
	/** 急加速次数 */
	private int accelerateNum;
	/** 急刹车次数 */
	private int decelerateNum;
	/** 高速转弯次数 */
	private int highSpeedturnNum;
	/** 急转弯次数 */
	private int hardTurnNum;
	/** 平稳转弯次数 */
	private int goodTurnNum;
	/** 平稳起步次数 */
	private int smoothStartNum;
	/** 平稳停车次数 */
	private int smoothStopNum;
	/** 不平稳起步次数 */
	private int nonsmoothStartNum;
	/** 不平稳停车次数 */
	private int nonsmoothStopNum;
	/** 驾驶风格值 */
	private int drivingstyleGoal;
	/** 经济值 */
	private int economicGoal;
	/** 平稳值 */
	private int smoothGoal;
	/** 专注值 */
	private int focusGoal;
	/** 驾驶环境值 */
	private int environmentGoal;
	/** 有效行程 */
	private int validType;

	/**
	 * Each trailing comment gives the offset just past its field, so each copy starts where the
	 * previous comment's number ends.
	 */
	@Override
	public void fromByteArray(byte[] src) {

		// There are two scratch buffers: temp for 4-byte ints and floats, and temp2 for 8-byte
		// timestamps. Each copy overwrites the whole buffer before it is read.
		byte[] temp = new byte[4];
		byte[] temp2 = new byte[8];
		// A source shorter than 104 bytes makes one of these copies throw
		// ArrayIndexOutOfBoundsException; there is no earlier length check.
		System.arraycopy(src, 0, temp, 0, 4);
		setStartLongitude(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 4
		System.arraycopy(src, 4, temp, 0, 4);
		setStartLatiude(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 8
		// The timestamps, at offsets 8 and 24, are the only 8-byte fields, so they go through
		// temp2.
		System.arraycopy(src, 8, temp2, 0, 8);
		setStartTime(ByteUtil.byte2Long(temp2));// 16
		System.arraycopy(src, 16, temp, 0, 4);
		setEndLongitude(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 20
		System.arraycopy(src, 20, temp, 0, 4);
		setEndLatiude(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 24
		System.arraycopy(src, 24, temp2, 0, 8);
		setEndTime(ByteUtil.byte2Long(temp2));// 32
		System.arraycopy(src, 32, temp, 0, 4);
		setDistance(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 36
		System.arraycopy(src, 36, temp, 0, 4);
		// tripTime is a plain int, unlike the float fields around it, so it skips intBitsToFloat.
		setTripTime((ByteUtil.byte2Int(temp)));// 40
		System.arraycopy(src, 40, temp, 0, 4);
		setAverageSpeed(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 44
		System.arraycopy(src, 44, temp, 0, 4);
		setPeekSpeed(Float.intBitsToFloat(ByteUtil.byte2Int(temp)));// 48
		System.arraycopy(src, 48, temp, 0, 4);
		// From here up to offset 104, every field is a raw 4-byte int: nine event counts followed
		// by five scores.
		setAccelerateNum(ByteUtil.byte2Int(temp));// 52
		System.arraycopy(src, 52, temp, 0, 4);
		setDecelerateNum(ByteUtil.byte2Int(temp));// 56
		System.arraycopy(src, 56, temp, 0, 4);
		setHighSpeedturnNum(ByteUtil.byte2Int(temp));// 60
		System.arraycopy(src, 60, temp, 0, 4);
		setHardTurnNum(ByteUtil.byte2Int(temp));// 64
		System.arraycopy(src, 64, temp, 0, 4);
		setGoodTurnNum(ByteUtil.byte2Int(temp));// 68
		System.arraycopy(src, 68, temp, 0, 4);
		setSmoothStartNum(ByteUtil.byte2Int(temp));// 72
		System.arraycopy(src, 72, temp, 0, 4);
		setSmoothStopNum(ByteUtil.byte2Int(temp));// 76
		System.arraycopy(src, 76, temp, 0, 4);
		setNonsmoothStartNum(ByteUtil.byte2Int(temp));// 80
		System.arraycopy(src, 80, temp, 0, 4);
		setNonsmoothStopNum(ByteUtil.byte2Int(temp));// 84
		System.arraycopy(src, 84, temp, 0, 4);
		setDrivingstyleGoal(ByteUtil.byte2Int(temp));// 88
		System.arraycopy(src, 88, temp, 0, 4);
		setEconomicGoal(ByteUtil.byte2Int(temp));// 92
		System.arraycopy(src, 92, temp, 0, 4);
		setSmoothGoal(ByteUtil.byte2Int(temp));// 96
		System.arraycopy(src, 96, temp, 0, 4);
		setFocusGoal(ByteUtil.byte2Int(temp));// 100
		System.arraycopy(src, 100, temp, 0, 4);
		setEnvironmentGoal(ByteUtil.byte2Int(temp));// 104
		// validType is optional on input, and only an array of exactly 108 bytes supplies it. At
		// any other length, 112 included, the field keeps its current value (0 on a new instance)
		// and bytes past 104 are ignored.
		if (src.length == 108) {
			System.arraycopy(src, 104, temp, 0, 4);
			setValidType(ByteUtil.byte2Int(temp));// 108
		}
	}

	/**
	 * Getters return the values last set or decoded; before either, every numeric field is 0.
	 */
	public int getAccelerateNum() {
		return accelerateNum;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public int getDecelerateNum() {
		return decelerateNum;
	}

	public float getDistance() {
		return distance;
	}

	public int getDrivingstyleGoal() {
		return drivingstyleGoal;
	}

	public int getEconomicGoal() {
		return economicGoal;
	}

	public float getEndLatiude() {
		return endLatiude;
	}

	public float getEndLongitude() {
		return endLongitude;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getEnvironmentGoal() {
		return environmentGoal;
	}

	public int getFocusGoal() {
		return focusGoal;
	}

	public int getGoodTurnNum() {
		return goodTurnNum;
	}

	public int getHardTurnNum() {
		return hardTurnNum;
	}

	public int getHighSpeedturnNum() {
		return highSpeedturnNum;
	}

	public int getNonsmoothStartNum() {
		return nonsmoothStartNum;
	}

	public int getNonsmoothStopNum() {
		return nonsmoothStopNum;
	}

	public float getPeekSpeed() {
		return peekSpeed;
	}

	public int getSmoothGoal() {
		return smoothGoal;
	}

	public int getSmoothStartNum() {
		return smoothStartNum;
	}

	public int getSmoothStopNum() {
		return smoothStopNum;
	}

	public float getStartLatiude() {
		return startLatiude;
	}

	public float getStartLongitude() {
		return startLongitude;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getTripTime() {
		return tripTime;
	}

	public int getValidType() {
		return validType;
	}

	/**
	 * Setters store values as given; no range is enforced, so counts and scores may be negative.
	 */
	public void setAccelerateNum(int accelerateNum) {
		this.accelerateNum = accelerateNum;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public void setDecelerateNum(int decelerateNum) {
		this.decelerateNum = decelerateNum;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setDrivingstyleGoal(int drivingstyleGoal) {
		this.drivingstyleGoal = drivingstyleGoal;
	}

	public void setEconomicGoal(int economicGoal) {
		this.economicGoal = economicGoal;
	}

	public void setEndLatiude(float endLatiude) {
		this.endLatiude = endLatiude;
	}

	public void setEndLongitude(float endLongitude) {
		this.endLongitude = endLongitude;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setEnvironmentGoal(int environmentGoal) {
		this.environmentGoal = environmentGoal;
	}

	public void setFocusGoal(int focusGoal) {
		this.focusGoal = focusGoal;
	}

	public void setGoodTurnNum(int goodTurnNum) {
		this.goodTurnNum = goodTurnNum;
	}

	public void setHardTurnNum(int hardTurnNum) {
		this.hardTurnNum = hardTurnNum;
	}

	public void setHighSpeedturnNum(int highSpeedturnNum) {
		this.highSpeedturnNum = highSpeedturnNum;
	}

	public void setNonsmoothStartNum(int nonsmoothStartNum) {
		this.nonsmoothStartNum = nonsmoothStartNum;
	}

	public void setNonsmoothStopNum(int nonsmoothStopNum) {
		this.nonsmoothStopNum = nonsmoothStopNum;
	}

	public void setPeekSpeed(float peekSpeed) {
		this.peekSpeed = peekSpeed;
	}

	public void setSmoothGoal(int smoothGoal) {
		this.smoothGoal = smoothGoal;
	}

	public void setSmoothStartNum(int smoothStartNum) {
		this.smoothStartNum = smoothStartNum;
	}

	public void setSmoothStopNum(int smoothStopNum) {
		this.smoothStopNum = smoothStopNum;
	}

	public void setStartLatiude(float startLatiude) {
		this.startLatiude = startLatiude;
	}

	public void setStartLongitude(float startLongitude) {
		this.startLongitude = startLongitude;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTripTime(int tripTime) {
		this.tripTime = tripTime;
	}

	public void setValidType(int validType) {
		this.validType = validType;
	}

	/**
	 * Writes the fields in the order fromByteArray reads them and always ends with validType. A
	 * record decoded from 104 bytes therefore comes back with its current validType appended.
	 */
	@Override
	public byte[] toByteArray() {
		// floatToIntBits maps every NaN to one canonical bit pattern, so NaN payloads are not
		// kept.
		byte[] result = ByteUtil.int2Byte(Float.floatToIntBits(startLongitude));

		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(startLatiude)));

		// startTime goes out as a long, matching the 8-byte read at offset 8.
		result = ByteUtil.byteMerge(result, ByteUtil.long2Byte(startTime));

		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(endLongitude)));

		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(endLatiude)));

		result = ByteUtil.byteMerge(result, ByteUtil.long2Byte(endTime));
		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(distance)));
		// tripTime is written as an int, not as float bits, matching how it is read at offset 36.
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(tripTime));

		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(averageSpeed)));

		result = ByteUtil.byteMerge(result,
				ByteUtil.int2Byte(Float.floatToIntBits(peekSpeed)));

		// Counts and scores follow the decoder's offsets 48 to 100. Reordering any line here would
		// shift every later field.
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(accelerateNum));

		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(decelerateNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(highSpeedturnNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(hardTurnNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(goodTurnNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(smoothStartNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(smoothStopNum));
		result = ByteUtil
				.byteMerge(result, ByteUtil.int2Byte(nonsmoothStartNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(nonsmoothStopNum));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(drivingstyleGoal));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(economicGoal));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(smoothGoal));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(focusGoal));
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(environmentGoal));
		// validType is always last, at offset 104.
		result = ByteUtil.byteMerge(result, ByteUtil.int2Byte(validType));
		return result;
	}

}
