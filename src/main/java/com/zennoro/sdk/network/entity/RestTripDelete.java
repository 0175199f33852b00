package com.zennoro.sdk.network.entity;

/**
 * 
 * @ClassName: RestTripDelete
 * @Description: 行程删除结果: the ids deleted before and the ids the platform does not know, comma-joined
 */
public class RestTripDelete {

	int code;

	String tripDeletedBefore;

	String tripNotExists;

	public int getCode() {
		return code;
	}

	public String getTripDeletedBefore() {
		return tripDeletedBefore;
	}

	public String getTripNotExists() {
		return tripNotExists;
	}
}
