/*
 * Turns one stored drive record of the current user into an encoded trip upload message.
 * getUnloadDataMessage fetches the record into firstEntity, buildUploadData reads it together with
 * its start and end location points, event counts and scores, and saveLoadStatus writes status 3
 * back to it. When no message can be built, the record is marked right away and null is returned.
 * saveLoadStatus reads firstEntity, so it needs an earlier call that found a record.
 */
package com.zennoro.sdk.network;

import android.util.Log;
import android.util.SparseArray;

import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMLocationManager;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.network.common.CodecException;
import com.zennoro.sdk.network.entity.Message;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.network.entity.body.TripInfo;
import com.zennoro.sdk.network.entity.body.TripInfoMessageBody;

import java.util.List;

public class TripInfoDataUploader extends DataUploader {
	/**
	 * Record chosen by the latest getUnloadDataMessage call; null when none was found.
	 */
	private DriveInfoEntity firstEntity = null;
	public TripInfoDataUploader(long mPrevStatus, DBCore core,
			String accessToken) {
		super(mPrevStatus, core, accessToken);
	}

	/**
	 * Returns null when the tenant id is 0, when the driver or trip id is null, when either end
	 * point of the drive is absent, or when encoding the body throws CodecException.
	 */
	private Message buildUploadData() {
		long tenantID = STMEngine.getInstance().getTenantId();
		String driverID = STMEngine.getInstance().getUserId();
		String carID = STMEngine.getInstance().getCarId();
		String deviceInfo = STMEngine.getInstance().getDeviceInfo();
		String tripID = firstEntity.getDriveId();
		
		if(tenantID == 0 || driverID == null || tripID == null) {
			return null;
		}
		
		// Empty strings replace null because DataMessageBody.toByteArray and Message.setBody call
		// getBytes on every id.
		if(carID == null) {
			carID = "";
		}
		
		if(deviceInfo == null) {
			deviceInfo = "";
		}
		
		TripInfoMessageBody tipMessageBody = new TripInfoMessageBody();
		tipMessageBody.setTenantID(tenantID);
		tipMessageBody.setTripID(tripID);
		tipMessageBody.setDriverID(driverID);
		tipMessageBody.setCarID(carID);
		tipMessageBody.setDeviceInfo(deviceInfo);
		
		DriveInfoEntity driveInfo = firstEntity;
		TripInfo tripInfo = new TripInfo();
		LocationPointEntity startLocation = mDBCore.getStartLocationPointEntity(driveInfo.getId());
		if(startLocation == null) {
			return null;
		}
		// Coordinates are narrowed from the entity's values to float for the trip body.
		tripInfo.setStartLongitude((float)startLocation.getLongitude());
		tripInfo.setStartLatiude((float)startLocation.getLatitude());
		tripInfo.setStartTime(startLocation.getTime());
	
		LocationPointEntity endLocation = mDBCore.getEndLocationPointEntity(driveInfo.getId());
		if(endLocation == null) {
			return null;
		}
		tripInfo.setEndLongitude((float)endLocation.getLongitude());
		tripInfo.setEndLatiude((float)endLocation.getLatitude());
		tripInfo.setEndTime(endLocation.getTime());
		tripInfo.setDistance(driveInfo.getDriveDistances());
		tripInfo.setTripTime(driveInfo.getDriveTimes().intValue());
		Log.i("DataUploader", "getDriveTimes " + tripInfo.getTripTime());
		tripInfo.setAverageSpeed(driveInfo.getAverageSpeed());
		tripInfo.setPeekSpeed(driveInfo.getMaxSpeed());
		STMLocationManager stmLoctionManager = new STMLocationManager(driveInfo.getDriveId());
		SparseArray<List<STMLocation>> list = stmLoctionManager.getSafeLocatioMapList();
		// event flags: 1 accelerate, 2 decelerate, 4 high speed turn, 8 hard turn,
		// 16 good turn, 32 smooth start, 64 smooth stop
		List<STMLocation> mList = list.get(1);
		// Each count is the size of the list stored under one event flag, and a flag with no list
		// counts as 0.
		tripInfo.setAccelerateNum(mList == null ? 0 : mList.size());
		mList = list.get(2);
		tripInfo.setDecelerateNum(mList == null ? 0 : mList.size());
		mList = list.get(4);
		tripInfo.setHighSpeedturnNum(mList == null ? 0 : mList.size());
		mList = list.get(8);
		tripInfo.setHardTurnNum(mList == null ? 0 : mList.size());
		mList = list.get(16);
		tripInfo.setGoodTurnNum(mList == null ? 0 : mList.size());
		mList = list.get(32);
		tripInfo.setSmoothStartNum(mList == null ? 0 : mList.size());
		mList = list.get(64);
		tripInfo.setSmoothStopNum(mList == null ? 0 : mList.size());
		
		tripInfo.setNonsmoothStartNum(1);
		tripInfo.setNonsmoothStopNum(1);

		// Scores are truncated, so 87.9 becomes 87, and a missing score becomes 0.
		Float f = driveInfo.getSafeScore();
		tripInfo.setDrivingstyleGoal(f == null ? 0 : f.intValue());
		f = driveInfo.getEconomyScore();
		tripInfo.setEconomicGoal(f == null ? 0 : f.intValue());
		f = driveInfo.getSmoothScore();
		tripInfo.setSmoothGoal(f == null ? 0 : f.intValue());
		f = driveInfo.getFocusScore();
		tripInfo.setFocusGoal(f == null ? 0 : f.intValue());
		f = driveInfo.getEnvironmentScore();
		tripInfo.setEnvironmentGoal(f == null ? 0 : f.intValue());
		
		Integer I = driveInfo.getValid();
        tripInfo.setValidType(I == null ? 0 : I.intValue());
		
		tipMessageBody.addTrip(tripInfo);
		
		// Message.setBody later replaces type, message count and total length with values taken
		// from the body, and the 48-byte length comes from getHeaderLength, which gives 48 for a
		// non-reused header of any type but RETURN.
		MessageHeader header = new MessageHeader();
		header.setVersion(1);
		header.setNewSession(true);
		header.setEncrypt(true);
		header.setCompressed(true);
		header.setReused(false);
		header.setType(4);
		header.setSeqNo(1);
		header.setMessageCount(1);
		// Must be exactly 32 UTF-8 bytes: MessageHeader.toByteArray throws CodecException for any
		// other length on a non-reused message of this type.
		header.setAccessToken(mAccessToken);
		header.setHeaderLength(48);
		
		Message message = new Message();
		message.setHeader(header);
		// setBody must come after the header flags are set, since the total length it records
		// depends on isReused.
		try {
			message.setBody(tipMessageBody);
		} catch (CodecException e) {
			message = null;
		}
		
		return message;
	}
	
	/**
	 * Returns the first entry of the list the database gives for the current user and mPrevStatus,
	 * or null for a null or empty list.
	 */
	private DriveInfoEntity getUnloadDriveInfoEntity () {
		String driverId = STMEngine.getInstance().getUserId();
		List<DriveInfoEntity> list = 
				mDBCore.getUnloadDriveInfoEntityListById(driverId, mPrevStatus, 0, 1);
		if(list != null && list.size() != 0) {
			return list.get(0);
		}
		return null;
	}

	@Override
	public Message getUnloadDataMessage() {
		Message message = null;
		firstEntity = getUnloadDriveInfoEntity();
		if(firstEntity != null) {
			message = buildUploadData();
			// A record that yields no message is marked with status 3 here, and null is still
			// returned.
			if(message == null) {
				saveLoadStatus();
			}
		}
		return message;
	}

	@Override
	public void saveLoadStatus() {
		Log.i("DataUploader", "setUploadStatus3");
		firstEntity.setUploadStatus(3);
		mDBCore.saveDriveInfoEntity(firstEntity);
		mUploadDataFull = true;	
	}

}
