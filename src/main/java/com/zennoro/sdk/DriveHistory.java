/*
 * Reads the current user's stored drives and turns DBCore entities into DriveInfo objects. The
 * constructor takes the context and user id from the ZennoroSDK singleton, and both lookups query
 * DBCore with that user id.
 */
package com.zennoro.sdk;

import android.content.Context;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DriveHistory {
	protected static final String TAG = null;
	
	private Context mContext = null;
	
	private String mUserId = null;
	
	/**
	 * Context and user id are read only here, so a later change of SDK user is not seen by this
	 * instance.
	 */
	public DriveHistory(){
		mContext = ZennoroSDK.getInstance().getContext();
		mUserId = ZennoroSDK.getInstance().getUserId();
	}
	
	/**get the specific driving by driveId
	 * @param driveId
	 * @return DriveInfo
	 */
	public DriveInfo getDriveInfoById(String driveId){
		DriveInfo driveInfo = null;
		
		DBCore dbCore = DBCore.getInstance(mContext);
		if(dbCore != null){
			DriveInfoEntity driveInfoEntity = dbCore.getDriveInfoEntityById(mUserId, driveId);
			if(driveInfoEntity != null){
				driveInfo = driveInfoEntity.toDriveInfo();
			}
		}
		
		return driveInfo;
	}
	
	/**get driving list by index
	 * @param startIndex
	 * @param length
	 * @return List<DriveInfo>
	 */
	public List<DriveInfo> getDriveListByIndex(int startIndex, int length){
		List<DriveInfo> retList = null;
		
		// A negative start or a length below one sets error code -401 before the login check, so
		// -300 arises only for a valid range.
		if((startIndex >= 0) && (length >= 1)){
			if(!ZennoroSDK.getInstance().isUserLogined()){
				ErrorResult.setErrorCode(-300);
			}else{
				DBCore dbCore = DBCore.getInstance(mContext);
				List<DriveInfoEntity> listDriveInfoEntity = dbCore.getDriveInfoEntityListById(mUserId, startIndex, length);
				// A null or empty result leaves retList null, so callers get null rather than an
				// empty list.
				if(listDriveInfoEntity != null && listDriveInfoEntity.size() > 0){
					retList = new ArrayList<DriveInfo>(listDriveInfoEntity.size());
					Iterator<DriveInfoEntity> iter = listDriveInfoEntity.iterator();
					while (iter.hasNext()) {
						retList.add(iter.next().toDriveInfo());
					}
				}
			}
		}else{
			ErrorResult.setErrorCode(-401);
		}
		
		return retList;
	}
}
