/*
 * Holds one drive's scores, speeds, time, distance and location names as a serializable value
 * object, and looks up further data in the database by mDbId. Start and end points, the location
 * track and deletion all go through DBCore, obtained from the ZennoroSDK context. The start point
 * entity is cached after its first fetch. The end point is read again on each request and kept in
 * mTmpEndLocationPoint, so isFinished can skip a query while the last known point is recent.
 */
package com.zennoro.sdk;

import android.util.Log;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.LocationPointEntity;

import java.io.Serializable;

public class DriveInfo implements Serializable{
	
	private static final long serialVersionUID = -6352578754667723087L;
	
	private static final String TAG = "DriveInfo";
	
	private String mDriveId;
	private long mDbId;                // id of the drive in the database
	
	// scores
	private float mTotalScore;         
	private float mEnvironmentScore;  
	private float mSafeScore;      
	private float mEconomyScore;   
	private float mSmoothScore;   
	private float mFocusScore;  
	
	// realtime value
	private float mCurrAcDeceleration;
	private float mCurrECO;
	
	// state
	private LocationPoint mCurrLocationPoint; 
	
	// average info
	private float mAverageSpeed;       
	private float mMaxSpeed;    
	private long mDriveTimes;
	private float mDriveDistances;
	
	// locate info
	private String mStartLocationPointName;
	private String mEndLocationPointName;
	private DriveLocationInfo mDriveLocationInfo;
	
	/**
	 * Filled on the first start lookup and never refreshed, so later database changes to the start
	 * point are not seen.
	 */
	private LocationPointEntity mStartLocationPointEntity = null;
	/**
	 * Last end point read from the database; isFinished reuses it and queries again only once it
	 * is older than five minutes.
	 */
	private LocationPoint mTmpEndLocationPoint = null;
	
	
	
	public String getDriveId() {
		return mDriveId;
	}
	
	public void setDriveId(String driveId) {
		this.mDriveId = driveId;
	}
	
	public long getDbId() {
		return mDbId;
	}
	
	public void setDbId(long dbId) {
		this.mDbId = dbId;
	}
	
	public float getTotalScore() {
		return mTotalScore;
	}
	
	public void setTotalScore(float totalScore) {
		this.mTotalScore = totalScore;
	}
	
	public float getEnvironmentScore() {
		return mEnvironmentScore;
	}
	
	public void setEnvironmentScore(float environmentScore) {
		this.mEnvironmentScore = environmentScore;
	}
	
	public float getSafeScore() {
		return mSafeScore;
	}
	
	public void setSafeScore(float safeScore) {
		this.mSafeScore = safeScore;
	}
	
	public float getEconomyScore() {
		return mEconomyScore;
	}
	
	public void setEconomyScore(float economyScore) {
		this.mEconomyScore = economyScore;
	}
	
	public float getSmoothScore() {
		return mSmoothScore;
	}
	
	public void setSmoothScore(float smoothScore) {
		this.mSmoothScore = smoothScore;
	}
	
	public float getFocusScore() {
		return mFocusScore;
	}
	
	public void setFocusScore(float focusScore) {
		this.mFocusScore = focusScore;
	}
	
	public float getCurrAcDeceleration() {
		return mCurrAcDeceleration;
	}
	
	public void setCurrAcDeceleration(float currAcDeceleration) {
		this.mCurrAcDeceleration = currAcDeceleration;
	}
	
	public float getCurrECO() {
		return mCurrECO;
	}
	
	public void setCurrECO(float currECO) {
		this.mCurrECO = currECO;
	}
	
	public LocationPoint getCurrLocationPoint() {
		return mCurrLocationPoint;
	}
	
	public void setCurrLocationPoint(LocationPoint currLocationPoint) {
		this.mCurrLocationPoint = currLocationPoint;
	}
	
	public float getAverageSpeed() {
		return mAverageSpeed;
	}
	
	public void setAverageSpeed(float averageSpeed) {
		this.mAverageSpeed = averageSpeed;
	}
	
	public float getMaxSpeed() {
		return mMaxSpeed;
	}
	
	public void setMaxSpeed(float maxSpeed) {
		this.mMaxSpeed = maxSpeed;
	}
	
	public long getDriveTimes() {
		return mDriveTimes;
	}
	
	public void setDriveTimes(long driveTimes) {
		this.mDriveTimes = driveTimes;
	}
	
	public float getDriveDistances() {
		return mDriveDistances;
	}
	
	public void setDriveDistances(float driveDistances) {
		this.mDriveDistances = driveDistances;
	}

	
	// a drive counts as finished when its last location point is older than 5 minutes
	public boolean isFinished(){
		boolean ret = true;
		
		if(mTmpEndLocationPoint != null){
			// 5*60*1000 is 300000 milliseconds; a gap of exactly that still counts as unfinished
			// because the test is <=.
			if((System.currentTimeMillis() - mTmpEndLocationPoint.getTime()) <= (5*60*1000)){
				ret = false;
			}else{
				// getEndLocationPoint itself stores the fetched point in mTmpEndLocationPoint, so
				// the next call compares against it.
				mTmpEndLocationPoint = getEndLocationPoint();
				if(mTmpEndLocationPoint != null){
					if((System.currentTimeMillis() - mTmpEndLocationPoint.getTime()) <= (5*60*1000)){
						ret = false;
					}
				}
			}
		}else{
			mTmpEndLocationPoint = getEndLocationPoint();
			if(mTmpEndLocationPoint != null){
				if((System.currentTimeMillis() - mTmpEndLocationPoint.getTime()) <= (5*60*1000)){
					ret = false;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Converts this drive's stored start or end entity, keyed by mDbId, into a LocationPoint.
	 * Returns null when DBCore or the entity is missing.
	 */
	private LocationPoint getLocationPointById(boolean isStart){
		LocationPoint locationPoint = null;
		
		DBCore dbCore = DBCore.getInstance(ZennoroSDK.getInstance().getContext());
		if(dbCore != null){
			LocationPointEntity lpe =  null;
			Log.e(TAG, "getLocationPointById" + isStart + "mDbId:" + mDbId);
			if(isStart){
				if(mStartLocationPointEntity != null){
					lpe = mStartLocationPointEntity;
				}else{
					lpe = dbCore.getStartLocationPointEntity(mDbId);
					mStartLocationPointEntity = lpe;
				}							
			}else{
				// The end entity is not cached, so each call reflects the latest stored row.
				lpe = dbCore.getEndLocationPointEntity(mDbId);
			}
			
			if(lpe != null){
				locationPoint = lpe.toLocationPoint();
			}
		}
		
		return locationPoint;
	}
	
	public LocationPoint getStartLocationPoint(){
		return getLocationPointById(true);
	}
	
	/**
	 * Besides returning it, refreshes mTmpEndLocationPoint, which isFinished reads.
	 */
	public LocationPoint getEndLocationPoint(){
		mTmpEndLocationPoint = getLocationPointById(false);
		
		return mTmpEndLocationPoint;
	}
	
	public String getStartLocationPointName() {
		return mStartLocationPointName;
	}

	public void setStartLocationPointName(String startLocationPointName) {
		this.mStartLocationPointName = startLocationPointName;
	}

	public String getEndLocationPointName() {
		return mEndLocationPointName;
	}

	public void setEndLocationPointName(String endLocationPointName) {
		this.mEndLocationPointName = endLocationPointName;
	}

	/**
	 * Builds DriveLocationInfo on the first call and keeps it only when its location list is
	 * non-null. Otherwise it returns null and leaves the field null, so the next call builds it
	 * again.
	 */
	public DriveLocationInfo getDriveLocationInfo() { 
		if(mDriveLocationInfo == null){
			// get DriveLocationInfo
			mDriveLocationInfo = new DriveLocationInfo(mDriveId, mDbId);
			if(mDriveLocationInfo != null
					&& mDriveLocationInfo.getDriveLocationList() != null){
				return mDriveLocationInfo;
			}
		}else{
			return mDriveLocationInfo;
		}
		
		mDriveLocationInfo = null;
		return mDriveLocationInfo;		
	}
	
	// delete the drive data from the database
	public void delete(){
		// Removes the stored data keyed by mDbId; the fields of this object are left unchanged.
		DBCore dbCore = DBCore.getInstance(ZennoroSDK.getInstance().getContext());
		dbCore.deleteDriveData(mDbId);
	}
}
