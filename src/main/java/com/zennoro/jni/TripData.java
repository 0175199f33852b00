/*
 * Serializable holder for one trip's counters and totals exchanged with native code: four event
 * counts, travel time, a frequency value and distance, each with a plain getter and setter.
 */
package com.zennoro.jni;

import java.io.Serializable;

/*
JAVA与jni数据对应结构体
*/
public class TripData implements Serializable{
	
	/**
	 * Fixed serial version keeps stored instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1205972320137670103L;
	private int CrkRdOvSpdCnt = 0;
	private int CrkRdHardAccCnt = 0;
	private int ASpdRrdCnt = 0;
	private int DSpdRrdCnt = 0;

	private float TravelTime = 0; // 行程时间
	/**
	 * Unlike the other fields, this one defaults to 1 rather than 0, so an instance that is never
	 * set still carries a non-zero frequency.
	 */
	private float RrdFrq = 1; // 频率
	private float distance = 0; // 行程距离
	
	
	public int getASpdRrdCnt() {
		return ASpdRrdCnt;
	}
	public int getCrkRdHardAccCnt() {
		return CrkRdHardAccCnt;
	}
	public int getCrkRdOvSpdCnt() {
		return CrkRdOvSpdCnt;
	}
	public int getDSpdRrdCnt() {
		return DSpdRrdCnt;
	}
	public float getDistance() {
		return distance;
	}
	public float getRrdFrq() {
		return RrdFrq;
	}
	public float getTravelTime() {
		return TravelTime;
	}
	public void setASpdRrdCnt(int aSpdRrdCnt) {
		ASpdRrdCnt = aSpdRrdCnt;
	}
	public void setCrkRdHardAccCnt(int crkRdHardAccCnt) {
		CrkRdHardAccCnt = crkRdHardAccCnt;
	}
	public void setCrkRdOvSpdCnt(int crkRdOvSpdCnt) {
		CrkRdOvSpdCnt = crkRdOvSpdCnt;
	}
	public void setDSpdRrdCnt(int dSpdRrdCnt) {
		DSpdRrdCnt = dSpdRrdCnt;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public void setRrdFrq(float rrdFrq) {
		RrdFrq = rrdFrq;
	}
	public void setTravelTime(float travelTime) {
		TravelTime = travelTime;
	}
	
}
