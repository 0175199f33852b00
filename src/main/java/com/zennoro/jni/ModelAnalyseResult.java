/*
 * Holds one set of driving-analysis results exchanged with native code: integer goal scores per
 * category plus running trip figures such as ECO value, distance, time and speeds.
 * NDkInterface.getModelAnalyseResult takes an instance of this class and returns one. The rest of
 * the class is plain getters and setters with no checks.
 */
package com.zennoro.jni;

import java.io.Serializable;

/*
JAVA与jni数据对应结构体
*/
public class ModelAnalyseResult implements Serializable
{	
	/**
	 * Fixed serial version, so serialized instances stay readable as long as the field layout does
	 * not change.
	 */
	private static final long serialVersionUID = -3917192000417565629L;
	/**
	 * Fields are package-private rather than private, so code in com.zennoro.jni can read and
	 * write them without the accessors. No field has an initializer, so every number starts at
	 * zero.
	 */
	int behaviorType;	
	int ecoGoal;		//!> 节能比赛指标
	int smoothGoal;		//!> 平顺度比赛指标
	int cautionGoal;
	int roadGoal;		//!> 道路状况比赛指标
	int focusGoal;
	int styleGoal; 		//!> 综合评定比赛指标
	float realTimeECO;		//!> 实时ECO
	float totalDistance;		//!> 行程累计里程
	float totalTime;			//!> 行程累计时间
	float averageSpeed;		//!> 平均速度
	float maxSpeed;			//!> 最大速度
	
	
	public float getAverageSpeed() {
		return averageSpeed;
	}
	public int getBehaviorType() {
		return behaviorType;
	}
	public int getCautionGoal() {
		return cautionGoal;
	}
	public int getEcoGoal() {
		return ecoGoal;
	}
	public int getFocusGoal() {
		return focusGoal;
	}
	public float getMaxSpeed() {
		return maxSpeed;
	}
	public float getRealTimeECO() {
		return realTimeECO;
	}
	public int getRoadGoal() {
		return roadGoal;
	}
	public int getSmoothGoal() {
		return smoothGoal;
	}
	public int getStyleGoal() {
		return styleGoal;
	}
	public float getTotalDistance() {
		return totalDistance;
	}
	public float getTotalTime() {
		return totalTime;
	}
	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}
	public void setBehaviorType(int behaviorType) {
		this.behaviorType = behaviorType;
	}
	public void setCautionGoal(int cautionGoal) {
		this.cautionGoal = cautionGoal;
	}
	public void setEcoGoal(int ecoGoal) {
		this.ecoGoal = ecoGoal;
	}
	public void setFocusGoal(int focusGoal) {
		this.focusGoal = focusGoal;
	}
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public void setRealTimeECO(float realTimeECO) {
		this.realTimeECO = realTimeECO;
	}
	public void setRoadGoal(int roadGoal) {
		this.roadGoal = roadGoal;
	}
	public void setSmoothGoal(int smoothGoal) {
		this.smoothGoal = smoothGoal;
	}
	public void setStyleGoal(int styleGoal) {
		this.styleGoal = styleGoal;
	}
	public void setTotalDistance(float totalDistance) {
		this.totalDistance = totalDistance;
	}
	public void setTotalTime(float totalTime) {
		this.totalTime = totalTime;
	}
}
