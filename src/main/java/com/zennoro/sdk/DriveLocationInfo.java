/*
 * Loads one drive's stored location points from the local database and returns them as a point
 * list, as points grouped by safe-type value, or as regions: consecutive runs of points passing a
 * speed or acceleration test. The constructors resolve the drive record once through DBCore and
 * keep its point entities; each query converts them to LocationPoint objects again. Every region
 * builder walks consecutive pairs, opens a region when the current point passes, sums the
 * GPSHelper distance of each pair, and closes the region with its distance and time span when a
 * point fails or the points end.
 */
package com.zennoro.sdk;

import android.content.Context;
import android.util.SparseArray;

import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.util.GPSHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DriveLocationInfo implements Serializable{

	private static final long serialVersionUID = -1505785441079314210L;
	/**
	 * Marked transient, so Java serialization skips it and a deserialized copy holds null here; it
	 * is only read during construction, by getDataFromDb.
	 */
	private transient Context mContext = null;
	/**
	 * Points of the resolved drive, in the order the database returned them; stays null when no
	 * drive record was found, and every public query then returns null.
	 */
	private List<LocationPointEntity> mLocationPointEntityList = null;

	private List<LocationPoint> mHurryAccList = null;
	private List<LocationPoint> mHurryDecList = null;
	private List<LocationPoint> mHighSpeedTurnList = null;
	private List<LocationPoint> mTurnHurryAccList = null;
	private List<LocationPoint> mGoodTurnList = null;
	
	
	private List<LocationPoint> mSmoothStartList = null;
	private List<LocationPoint> mSmoothStopList = null;
	
	private String mDriveId = null;
	/**
	 * Stays -1 until a drive record is found; checkParameter treats any value below 1 as an
	 * unresolved drive.
	 */
	private long mDbId = -1;
	
	private boolean mDataParseDone = false;
	
	/**
	 * Looks the drive up by the current user id and this drive id; a drive found gives mDbId.
	 */
	public DriveLocationInfo(String driveId){
		// The context and, for lookups by drive id, the user id both come from the ZennoroSDK
		// singleton at construction time.
		mContext = ZennoroSDK.getInstance().getContext();
		mDriveId = driveId;
		getDataFromDb();
	}
	
	/**
	 * A positive dbId is used for the lookup instead of the user and drive id; with a dbId of 0 or
	 * less this behaves like the single-argument constructor.
	 */
	public DriveLocationInfo(String driveId, long dbId) {
		mContext = ZennoroSDK.getInstance().getContext();
		mDriveId = driveId;
		mDbId = dbId;
		getDataFromDb();
	}
	
	/**
	 * Fails when no record id was resolved or the drive id is null, and then stores ERR_PARAMETER
	 * in the shared ErrorResult code; on success the code is left unchanged.
	 */
	private boolean checkParameter() {
		if (mDbId<1 || mDriveId==null) {
			ErrorResult.setErrorCode(ErrorResult.ERR_PARAMETER);
			return false;
		}
		return true;
	}
	
	private void getDataFromDb() {
		DBCore dbCore = DBCore.getInstance(mContext);
		
		DriveInfoEntity driveInfoEntity = null;
		// The database id takes precedence; the user and drive id pair is used only when no
		// positive id is known, and with neither nothing is loaded.
		if (mDbId>0) {
			driveInfoEntity= dbCore.getDriveInfoEntityById(mDbId);
		} else if (mDriveId!=null) {
			driveInfoEntity = dbCore.getDriveInfoEntityById(ZennoroSDK.getInstance().getUserId(), mDriveId);
		}
		
		// When no record matches, mDbId and the point list keep their earlier values, so mDbId
		// stays at its starting value.
		if (driveInfoEntity!=null) {
			// Storing the found id is what lets checkParameter pass for a drive located by its
			// drive id.
			mDbId = driveInfoEntity.getId();
			mLocationPointEntityList = driveInfoEntity.getLocationPointEntityList();
		}
	}
	
	private void parseSafeType(LocationPoint lp) {
		if (mHurryAccList==null) {
			mHurryAccList = new ArrayList<LocationPoint>();
		}
		if (mHurryDecList==null) {
			mHurryDecList = new ArrayList<LocationPoint>();
		}
		if (mHighSpeedTurnList==null) {
			mHighSpeedTurnList = new ArrayList<LocationPoint>();
		}
		if (mTurnHurryAccList==null) {
			mTurnHurryAccList = new ArrayList<LocationPoint>();
		}
		if (mGoodTurnList==null) {
			mGoodTurnList = new ArrayList<LocationPoint>();
		}
		if (mSmoothStartList==null) {
			mSmoothStartList = new ArrayList<LocationPoint>();
		}
		if (mSmoothStopList==null) {
			mSmoothStopList = new ArrayList<LocationPoint>();
		}

		// each bit of the safe type flags one kind of driving event
		int safeType = lp.getSafeType();
		
		if ((safeType&0x01)==0x01) {
			mHurryAccList.add(lp);
		}

		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mHurryDecList.add(lp);
		}

		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mHighSpeedTurnList.add(lp);
		}

		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mTurnHurryAccList.add(lp);
		}

		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mGoodTurnList.add(lp);
		}
		
		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mSmoothStartList.add(lp);
		}
		
		safeType = safeType >> 1;
		if ((safeType&0x01)==0x01) {
			mSmoothStopList.add(lp);
		}
		
	}
	
	/**
	 * Converts every entity to a LocationPoint in stored order into a list presized to the entity
	 * count; returns null rather than an empty list when there are no points.
	 */
	private List<LocationPoint> parseData4List() {
		if (mLocationPointEntityList!=null && mLocationPointEntityList.size()>0) {
			Iterator<LocationPointEntity> iter = mLocationPointEntityList.iterator();
			List<LocationPoint> list = new ArrayList<LocationPoint>(mLocationPointEntityList.size());
			while (iter.hasNext()) {
				LocationPointEntity entity = iter.next();
				
				LocationPoint lp = entity.toLocationPoint();
				
				list.add(lp);
				
			}
			
			return list;
		} else {
			return null;
		}
	}

	private void parseData() {
		if (mDataParseDone) {
			return;
		}
		mDataParseDone = true;
		if (mLocationPointEntityList!=null && mLocationPointEntityList.size()>0) {
			Iterator<LocationPointEntity> iter = mLocationPointEntityList.iterator();
			while (iter.hasNext()) {
				LocationPointEntity entity = iter.next();
				
				LocationPoint lp = entity.toLocationPoint();
				
				parseSafeType(lp);
			}
		}
	}
	
	/**
	 * Returns null in two cases: an unresolved drive, which also sets ERR_PARAMETER, and a
	 * resolved drive with no points, which sets no code. Each call converts the entities again and
	 * returns a new list.
	 */
	public List<LocationPoint> getDriveLocationList() {
		if (!checkParameter()) {
			return null;
		}
		return parseData4List();
	}
	
	private List<LocationPoint> getDriveLocationList(int safeType) {
		if (mLocationPointEntityList!=null && mLocationPointEntityList.size()>0) {
			List<LocationPoint> list = new ArrayList<LocationPoint>();
			Iterator<LocationPointEntity> iter = mLocationPointEntityList.iterator();
			while (iter.hasNext()) {
				LocationPointEntity entity = iter.next();
				LocationPoint lp = entity.toLocationPoint();
				if (lp.getSafeType()==safeType) {
					list.add(lp);
				}
			}
			
			return list;
		} else {
			return null;
		}
		
	}
	
	/**
	 * Groups points by their exact safe-type value rather than by bit, skipping value 0. Example:
	 * values 1, 3, 1, 0 give key 1 with the first and third points and key 3 with the second.
	 * Returns null when there are no points and an empty array when all values are 0; no parameter
	 * check is done.
	 */
	public SparseArray<List<LocationPoint>> getDriveLocationMapList() {
		if (mLocationPointEntityList!=null && mLocationPointEntityList.size()>0) {
			SparseArray<List<LocationPoint>> map = new SparseArray<List<LocationPoint>>();
			List<LocationPoint> lpList = null;
			Iterator<LocationPointEntity> iter = mLocationPointEntityList.iterator();
			while (iter.hasNext()) {
				LocationPointEntity entity = iter.next();
				LocationPoint lp = entity.toLocationPoint();
				int safeType = lp.getSafeType();
				if (safeType!=0) {
					// The first occurrence of a value creates its list with the point already
					// added; later points with that value append to it.
					lpList = map.get(safeType);
					if (lpList==null) {
						lpList = new ArrayList<LocationPoint>();
						lpList.add(lp);
						map.append(safeType, lpList);
					} else {
						lpList.add(lp);
					}
				}
			}
			
			return map;
		} else {
			return null;
		}
	}
	
	/**
	 * Types 1 to 8 select low, high, normal, constant, glide, non-prejudge, smooth and congestion
	 * runs; any other type, or a drive without points, yields null. A valid type with no
	 * qualifying run yields an empty list.
	 */
	public List<LocationRegion> getDriveRegionList(int type) {
		List<LocationRegion> list = null;
		if (mLocationPointEntityList!=null && mLocationPointEntityList.size()>0) {
			list = new ArrayList<LocationRegion>();
			switch (type) {
			case 1: {
				list = getLowSpeedRegion();
				break;
			}
			case 2: {
				list = getHighSpeedRegion();
				break;
			}
			case 3: {
				list = getNormalSpeedRegion();
				break;
			}
			case 4: {
				list = getConsSpeedRegion();
				break;
			}
			case 5: {
				list = getGlideRegion();
				break;
			}
			case 6: {
				list = getNonPrejudgeRegion();
				break;
			}
			case 7: {
				list = getSmoothSpeedRegion();
				break;
			}
			case 8: {
				list = getCongestionSpeedRegion();
				break;
			}
			default: {
				list = null;
				break;
			}
			}
			
		}
		return list;
	}
	
	/**
	 * Runs of points with speed 15 or below, type 1. The point before the first matching one is
	 * added as a seed, so distance and time start there. Example: speeds 30, 10, 12, 40 give one
	 * region with points 0, 1 and 2 and distance d(0,1)+d(1,2), closed when speed 40 fails the
	 * test.
	 */
	private List<LocationRegion> getLowSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		int l = mLocationPointEntityList.size();
		// Each step tests only the pair (i-1, i), so point 0 is never tested itself and a drive
		// with a single point yields an empty region list.
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				if (curlp.getSpeed()<=15.0f) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						// The distance variable is shared across regions, so it is reset whenever
						// a new region opens.
						distance = 0f;
						mLocationRegion.setType(1);
						mLocationRegion.addLocationPoint(prelp);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						// Totals are set only when a region closes: the summed distance narrowed
						// to float, and the time span from the region's first to its last point
						// truncated to long.
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						// Closed regions are added in the order their runs occur in the stored
						// points.
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		// A run still open after the last point is closed the same way, so a drive ending at low
		// speed still yields its final region.
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Same seeded pattern as low-speed runs, for speed 80 or above, with type 2.
	 */
	private List<LocationRegion> getHighSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				if (curlp.getSpeed()>=80.0f) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(2);
						mLocationRegion.addLocationPoint(prelp);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}

	/**
	 * Same seeded pattern for speeds from 15 to 80 with both ends included, type 3; a point at
	 * exactly 15 or 80 therefore also counts in a low- or high-speed run.
	 */
	private List<LocationRegion> getNormalSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				if (curlp.getSpeed()<=80.0f && curlp.getSpeed()>=15.0f) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(3);
						mLocationRegion.addLocationPoint(prelp);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Collects runs of moving points whose acceleration from the previous point stays below 0.1 in
	 * magnitude. No seed point is added here. Distance therefore includes the gap before the first
	 * stored point, while the time span covers only stored points, and a one-point region has time
	 * 0. A run still open at the last point is also added.
	 */
	private List<LocationRegion> getConsSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		double acc = 0;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				// The acceleration between the pair decides the match; it is 0 when GPSHelper
				// throws ParseException, so such a pair counts as constant speed whenever the
				// current point is moving.
				acc = calculateAcceleration(prelp, curlp);
				
				// Example: acceleration 0.05 or -0.05 at speed 30 matches; 0.1 or -0.1 does not,
				// nor does any pair whose current speed is 0.
				if (Math.abs(acc)<0.1 && curlp.getSpeed()>0) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(4);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Runs where acceleration lies strictly between -1.0 and -0.1 while moving, type 5, built like
	 * constant-speed runs with no seed point. Example: -0.5 at speed 20 matches; -0.1 and -1.0 do
	 * not and fall to type 6 instead.
	 */
	private List<LocationRegion> getGlideRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		double acc = 0;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				acc = calculateAcceleration(prelp, curlp);
				
				if (acc>-1.0 && acc<-0.1 && curlp.getSpeed()>0) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(5);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Type 6 covers every interval that is neither constant-speed nor gliding, including
	 * standstill. As in those two cases, no seed point is added and a run open at the end is also
	 * added.
	 */
	private List<LocationRegion> getNonPrejudgeRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		double acc = 0;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				acc = calculateAcceleration(prelp, curlp);
				
				// points at constant speed or gliding end a region, all others extend it
				if (Math.abs(acc)<0.1 && curlp.getSpeed()>0
						|| acc>-1.0 && acc<-0.1 && curlp.getSpeed()>0) {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				} else {
					// Example: acceleration 0.5, -1.0 or -1.5, or any pair ending at speed 0,
					// lands here and extends a type 6 region; a pair at acceleration 0.05 while
					// moving closes it.
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(6);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} 
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Collects runs at speed 20 or above. They are stored with type 7.
	 */
	private List<LocationRegion> getSmoothSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				// Compared against 20 with the same seeded pattern as low-speed runs, so the
				// region starts at the point before the first match.
				if (curlp.getSpeed()>=20) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(7);
						mLocationRegion.addLocationPoint(prelp);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Collects runs at speed 20 or below, stored with type 8. A point at exactly 20 belongs
	 * to both this run and a smooth-speed run.
	 */
	private List<LocationRegion> getCongestionSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		
		LocationRegion mLocationRegion = null;
		LocationPoint curlp = null;
		LocationPoint prelp = null;
		
		double distance = 0f;
		
		int l = mLocationPointEntityList.size();
		for (int i=0; i<l; i++) {
			curlp = mLocationPointEntityList.get(i).toLocationPoint();
			if (i>0) {
				prelp = mLocationPointEntityList.get(i-1).toLocationPoint();
				// Seeded like the other speed runs; pairs ending at standstill, speed 0, are
				// included here as well.
				if (curlp.getSpeed()<=20) {
					if (mLocationRegion==null) {
						mLocationRegion = new LocationRegion();
						distance = 0f;
						mLocationRegion.setType(8);
						mLocationRegion.addLocationPoint(prelp);
					}
					
					distance += calculateDistance(prelp, curlp);
					
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion!=null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion.setTotalTimes((long) calculateTimeSpan(
								mLocationRegion.getLocationPointList().get(0),
								mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		
		if (mLocationRegion!=null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(mLocationRegion.getLocationPointList().size()-1)));
			mLocationRegions.add(mLocationRegion);
		}
		
		return mLocationRegions;
		
	}
	
	/**
	 * Delegates to GPSHelper with both speeds and times; a ParseException is printed and 0
	 * returned instead of being passed on.
	 */
	private double calculateAcceleration(LocationPoint pre, LocationPoint cur) {
		double acc = 0;
		try {
			acc = GPSHelper.GetAcceleration(pre.getSpeed(), cur.getSpeed(), pre.getTime(), cur.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return acc;
	}
	
	/**
	 * Distance between the two points' coordinates as GPSHelper computes it; region builders sum
	 * these per consecutive pair.
	 */
	private double calculateDistance(LocationPoint pre, LocationPoint cur) {
		return GPSHelper.GetDistance(pre.getLatitude(), pre.getLongitude(), cur.getLatitude(), cur.getLongitude());
	}
	
	/**
	 * Time span between the two points' times as GPSHelper computes it; 0 when it throws
	 * ParseException, so such a region reports a total time of 0.
	 */
	private double calculateTimeSpan(LocationPoint pre, LocationPoint cur) {
		double timespan = 0;
		try {
			timespan = GPSHelper.GetTimeSpan(pre.getTime(), cur.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timespan;
	}

}
