/*
 * Holds one run of location points together with a type code, a total time and a total distance.
 * Region builders set the type, append points in order and set the totals when the run closes. The
 * point list is created with the object and returned itself by getLocationPointList, so changes
 * made through it alter the region.
 */
package com.zennoro.sdk;

import java.util.ArrayList;
import java.util.List;

public class LocationRegion {
	
	private int mRegionType;
	private long mTotalTimes;
	private float mTotalDistances;
	
	private List<LocationPoint> mPointList = new ArrayList<LocationPoint>();

	public LocationRegion() {
		
	}
	
	public LocationRegion(int type) {
		mRegionType = type;
	}
	
	public LocationRegion(int type, long totalTimes, float totalDistances) {
		mRegionType = type;
		mTotalTimes = totalTimes;
		mTotalDistances = totalDistances;
	}
	
	public void setType(int type) {
		mRegionType = type;
	}
	
	public int getType() {
		return mRegionType;
	}
	
	public void setTotalTimes(long time) {
		mTotalTimes = time;
	}
	
	public long getTotalTimes() {
		return mTotalTimes;
	}
	
	public float getTotalDistances() {
		return mTotalDistances;
	}
	
	public void setTotalDistances(float distances) {
		mTotalDistances = distances;
	}
	
	public List<LocationPoint> getLocationPointList() {
		return mPointList;
	}
	
	public void addLocationPoint(LocationPoint locationPoint) {
		mPointList.add(locationPoint);
	}
	
}
