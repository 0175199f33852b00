package com.zennoro.app.views.mapsdk;

import com.zennoro.sdk.STMLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of consecutive track points sharing one driving condition. DriveLocationInfo fills in its
 * totals when the run ends.
 */
public class LocationRegion {
	/** 1 = low speed, 2 = high speed, 3 = normal speed */
	private int mRegionType;
	/**
	 * getLocationPointList returns this list itself, so changes made by callers alter the region.
	 */
	private List<STMLocation> mPointList = new ArrayList<STMLocation>();
	/**
	 * Time and distance stay 0 until set. The no-argument and type-only constructors leave them
	 * there, and the type stays 0 until setType is called.
	 */
	private long mTotalTimes;
	private float mTotalDistances;

	
	public LocationRegion() {
		super();
	}
	
	public LocationRegion(int mRegionType) {
		this.mRegionType = mRegionType;
	}
	public LocationRegion(int mRegionType,long totalTimes,float totalDistances) {
		this.mRegionType = mRegionType;
		this.mTotalTimes = totalTimes;
		this.mTotalDistances = totalDistances;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(int type) {
		this.mRegionType = type;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType() {
		return mRegionType;
	}

	/**
	 * Sets the total times.
	 *
	 * @param time the new total times
	 */
	public void setTotalTimes(long time) {
		this.mTotalTimes = time;
	}

	/**
	 * Gets the total times.
	 *
	 * @return the total times
	 */
	public long getTotalTimes() {
		return mTotalTimes;
	}

	/**
	 * Gets the total distances.
	 *
	 * @return the total distances
	 */
	public float getTotalDistances() {
		return mTotalDistances;
	}

	/**
	 * Sets the total distances.
	 *
	 * @param distances the new total distances
	 */
	public void setTotalDistances(float distances) {
		this.mTotalDistances = distances;
	}

	/**
	 * Gets the location point list.
	 *
	 * @return the location point list
	 */
	public List<STMLocation> getLocationPointList() {
		return mPointList;
	}

	/**
	 * Adds the location point.
	 *
	 * @param lp the lp
	 */
	public void addLocationPoint(STMLocation lp) {
		this.mPointList.add(lp);
	}
}
