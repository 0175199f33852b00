/*
 * Holds one trip-sync response: a code and status, an array of RestTrip records, an end timestamp
 * string and a flag for whether more data remains.
 */
package com.zennoro.sdk.network.entity;

/**
 * 
 * @ClassName: RestTripSync
 * @Description: 行程同步结果
 */
public class RestTripSync {

	int code;

	/**
	 * Stays null until setData is called, so callers reading getData must handle null.
	 */
	RestTrip[] data;

	String endTimeStamp = "";
	
	
	boolean moreDataFlag;
	
	

	public int getCode() {
		return code;
	}

	public RestTrip[] getData() {
		return data;
	}

	public String getEndTimeStamp() {
		return endTimeStamp;
	}

	public boolean getMoreDataFlag() {
		return moreDataFlag;
	}

	public int getStatus() {
		return status;
	}

	int status;

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(RestTrip[] data) {
		this.data = data;
	}

	public void setEndTimeStamp(String endTimeStamp) {
		this.endTimeStamp = endTimeStamp;
	}

	public void setMoreDataFlag(boolean moreData) {
		this.moreDataFlag = moreData;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
