package com.zennoro.sdk.network;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.network.entity.Message;

/**
 * Builds the data server's message for the next drive whose upload status is mPrevStatus, and marks
 * the drive once the message is sent. mUploadDataFull tells that a drive was marked.
 */
public abstract class DataUploader {
	protected long mIntervalTime;
	protected DBCore mDBCore;
	protected String mAccessToken;
	protected int mPrevStatus;
	protected boolean mUploadDataFull = false;

	public DataUploader(long intervalTime, DBCore dbCore, String accessToken) {
		mIntervalTime = intervalTime;
		mDBCore = dbCore;
		mAccessToken = accessToken;
	}

	public abstract Message getUnloadDataMessage();

	public abstract void saveLoadStatus();
}
