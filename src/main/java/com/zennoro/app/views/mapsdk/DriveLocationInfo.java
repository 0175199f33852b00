/*
 * Splits a recorded track of location fixes into runs of consecutive fixes that share one driving
 * condition, judged per step from each fix's speed or from the acceleration between it and the
 * previous fix. getDriveRegionList picks one of eight scanners by status code. Each scanner walks
 * locationPointlist once, opens a LocationRegion when a step matches, extends it while steps keep
 * matching, and closes it on the first non-matching step or at the end of the list. Closing stamps
 * the region with its accumulated distance and with the time span between its first and last
 * stored fix, both computed through GPSHelper.
 */
package com.zennoro.app.views.mapsdk;

import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.util.GPSHelper;

import java.util.ArrayList;
import java.util.List;

public class DriveLocationInfo {

	/**
	 * Shared by every scanner and read fresh on each getDriveRegionList call; being public, it can
	 * be replaced or edited between calls, and the next call sees the change.
	 */
	public List<STMLocation> locationPointlist;

	/**
	 * Instantiates a new drive location info.
	 *
	 * @param lps the lps
	 */
	public DriveLocationInfo(List<STMLocation> lps) {
		// Stores the caller's list reference as is, so later changes the caller makes to that list
		// also change what the scanners read.
		locationPointlist = lps;
	}

	/**
	 * Gets the drive region list.
	 *
	 * @param driveStatus the drive status
	 * @return the drive region list
	 */
	public List<LocationRegion> getDriveRegionList(int driveStatus) {
		// Result is null when the track is null or empty, or when driveStatus is outside 1 to 8.
		// Otherwise it is the scanner's list, possibly empty, and each region in it carries the
		// status number as its type, e.g. status 5 yields regions of type 5.
		List<LocationRegion> driveStatusList = null;
		if (locationPointlist != null && locationPointlist.size() > 0) {
			driveStatusList = new ArrayList<LocationRegion>();
			switch (driveStatus) {
			case 1:
				driveStatusList = getLowSpeedRegion();
				break;
			case 2:
				driveStatusList = getHighSpeedRegion();
				break;
			case 3:
				driveStatusList = getNormalSpeedRegion();
				break;
			case 4:
				driveStatusList = getConsSpeedRegion();
				break;
			case 5:
				driveStatusList = getGlideRegion();
				break;
			case 6:
				driveStatusList = getNonPrejudgeRegion();
				break;
			case 7:
				driveStatusList = getSmoothSpeedRegion();
				break;
			case 8:
				driveStatusList = getCongestionSpeedRegion();
				break;
			default:
				driveStatusList = null;
				break;
			}
		}

		return driveStatusList;
	}

	/**
	 * Gets the low speed region.
	 *
	 * @return the low speed region
	 */
	private List<LocationRegion> getLowSpeedRegion() {
		// Low-speed runs: a step matches when the current fix's speed is at most 15. Example with
		// speeds 20, 10, 12, 30, 5: step 1 opens a region holding fixes 0 and 1, step 2 adds fix
		// 2, step 3 (30) closes it with distance d(0,1)+d(1,2), and step 4 opens a second region
		// with fixes 3 and 4, which the final check closes.
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		LocationRegion mLocationRegion = null;
		double distance = 0;
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			// Fix 0 only serves as the previous point of step 1 and its own speed is never tested,
			// so a track of a single fix yields an empty list.
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				// The bound is inclusive, and a speed of exactly 15 also passes the normal-speed
				// test, so the same step can fall in both a low and a normal region.
				if (curlp.getSpeed() <= 15.0F) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(1);
						// The previous fix is stored as the region's first point, so the region
						// spans its whole first matching step and its time span is measured from
						// where that step began.
						mLocationRegion.addLocationPoint(prelp);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					// A non-matching step closes any open region; the null reset makes the next
					// matching step start a fresh region with distance zeroed.
					if (mLocationRegion != null) {
						// Distance narrows from double to float, and the long cast truncates the
						// time span to a whole number, e.g. 12.9 becomes 12.
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		// A region still open when the list ends would otherwise be lost, so it is closed here the
		// same way.
		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}
		return mLocationRegions;
	}

	/**
	 * Gets the high speed region.
	 *
	 * @return the high speed region
	 */
	private List<LocationRegion> getHighSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		LocationRegion mLocationRegion = null;
		double distance = 0;
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				// High-speed runs use the same scan with an inclusive lower bound of 80, so a
				// speed of exactly 80 also counts as normal speed.
				if (curlp.getSpeed() >= 80.0F) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(2);
						mLocationRegion.addLocationPoint(prelp);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the normal speed region.
	 *
	 * @return the normal speed region
	 */
	private List<LocationRegion> getNormalSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		LocationRegion mLocationRegion = null;
		double distance = 0;
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				// Normal speed is the closed range 15 to 80, which overlaps both the low-speed and
				// the high-speed bounds at its ends.
				if (curlp.getSpeed() <= 80.0F
						&& curlp.getSpeed() >= 15.0F) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(3);
						mLocationRegion.addLocationPoint(prelp);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the cons speed region.
	 *
	 * @return the cons speed region
	 */
	private List<LocationRegion> getConsSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();

		LocationRegion mLocationRegion = null;
		double distance = 0, acceleration = 0;

		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				// Acceleration comes from the speeds and times of the two fixes. If GPSHelper
				// throws, calculateAcceleration yields 0, which passes the constant test below
				// whenever the current speed is positive.
				acceleration = calculateAcceleration(prelp, curlp);
				// A constant-speed step needs acceleration strictly between -0.1 and 0.1 and a
				// moving current fix; a current speed of 0 breaks the run even when acceleration
				// is near zero.
				if (Math.abs(acceleration) < 0.1
						&& curlp.getSpeed() > 0) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						// Unlike the speed scanners, this scanner does not store the previous fix
						// as the first point. The point list therefore starts at the current fix,
						// while distance still includes the step from the previous fix, and a
						// one-point region's time span is taken between that same fix at both
						// ends.
						mLocationRegion.setType(4);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}

		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the glide region.
	 *
	 * @return the glide region
	 */
	private List<LocationRegion> getGlideRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();

		LocationRegion mLocationRegion = null;
		double distance = 0, acceleration = 0;

		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);

				acceleration = calculateAcceleration(prelp, curlp);
				// A glide step needs acceleration strictly between -1.0 and -0.1 and a moving fix.
				// An acceleration of exactly -0.1 matches neither this test nor the constant test,
				// and decelerations of -1.0 or harsher are excluded.
				if (acceleration > -1.0
						&& acceleration < -0.1
						&& curlp.getSpeed() > 0) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(5);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(mLocationRegion
										.getLocationPointList().get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}

		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the non prejudge region.
	 *
	 * @return the non prejudge region
	 */
	private List<LocationRegion> getNonPrejudgeRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();

		LocationRegion mLocationRegion = null;
		double distance = 0, acceleration = 0;

		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				acceleration = calculateAcceleration(prelp, curlp);
				// The test is the union of the constant and glide conditions, and the branches are
				// swapped: matching steps close the region and every other step extends it, e.g.
				// acceleration 0.5, -1.2 or -0.1, or any step whose current speed is 0 or less.
				if ((Math.abs(acceleration) < 0.1 && curlp
						.getSpeed() > 0)
						|| (acceleration > -1.0
								&& acceleration < -0.1 && curlp
								.getSpeed() > 0)) {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				} else {
					// As in the other acceleration scanners, the region begins with the current
					// fix only.
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(6);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				}
			}
		}

		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the smooth speed region.
	 *
	 * @return the smooth speed region
	 */
	private List<LocationRegion> getSmoothSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		LocationRegion mLocationRegion = null;
		double distance = 0;
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {
				STMLocation prelp = locationPointlist.get(i - 1);
				// Smooth runs use speed at least 20 while congestion uses at most 20, so a speed
				// of exactly 20 lands in both.
				if (curlp.getSpeed() >= 20.0F) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(7);
						mLocationRegion.addLocationPoint(prelp);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}

		return mLocationRegions;
	}

	/**
	 * Gets the congestion speed region.
	 *
	 * @return the congestion speed region
	 */
	private List<LocationRegion> getCongestionSpeedRegion() {
		List<LocationRegion> mLocationRegions = new ArrayList<LocationRegion>();
		LocationRegion mLocationRegion = null;
		double distance = 0;
		int l = locationPointlist.size();
		for (int i = 0; i < l; i++) {
			STMLocation curlp = locationPointlist.get(i);
			if (i > 0) {// from second location point
				STMLocation prelp = locationPointlist.get(i - 1);
				// Congestion follows the low-speed scan with the bound raised to 20 inclusive, and
				// it also anchors each region on the previous fix.
				if (curlp.getSpeed() <= 20.0F) {
					if (mLocationRegion == null) {
						mLocationRegion = new LocationRegion();
						distance = 0;
						mLocationRegion.setType(8);
						mLocationRegion.addLocationPoint(prelp);
					}
					distance += calculateDistance(prelp, curlp);
					mLocationRegion.addLocationPoint(curlp);
				} else {
					if (mLocationRegion != null) {
						mLocationRegion.setTotalDistances((float) distance);
						mLocationRegion
								.setTotalTimes((long) calculateTimeSpan(
										mLocationRegion.getLocationPointList()
												.get(0),
										mLocationRegion.getLocationPointList()
												.get(mLocationRegion
														.getLocationPointList()
														.size() - 1)));
						mLocationRegions.add(mLocationRegion);
						mLocationRegion = null;
					}
				}
			}
		}
		if (mLocationRegion != null) {
			mLocationRegion.setTotalDistances((float) distance);
			mLocationRegion.setTotalTimes((long) calculateTimeSpan(
					mLocationRegion.getLocationPointList().get(0),
					mLocationRegion.getLocationPointList().get(
							mLocationRegion.getLocationPointList().size() - 1)));
			mLocationRegions.add(mLocationRegion);
		}
		return mLocationRegions;
	}

	/**
	 * Calculate acceleration.
	 *
	 * @param pre the pre
	 * @param cur the cur
	 * @return the double
	 */
	private double calculateAcceleration(STMLocation pre, STMLocation cur) {
		// Returns 0 when GPSHelper throws; the exception is printed and scanning continues instead
		// of aborting the whole region search.
		double acceleration = 0;
		try {
			acceleration = GPSHelper.GetAcceleration(pre.getSpeed(),
					cur.getSpeed(), pre.getTime(), cur.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return acceleration;
	}

	/**
	 * Calculate distance.
	 *
	 * @param pre the pre
	 * @param cur the cur
	 * @return the double
	 */
	private double calculateDistance(STMLocation pre, STMLocation cur) {
		// Nothing here catches exceptions, so a failure in GetDistance propagates out of the
		// scanner and out of getDriveRegionList.
		return GPSHelper.GetDistance(pre.getLatitude(), pre.getLongitude(),
				cur.getLatitude(), cur.getLongitude());
	}

	/**
	 * Calculate time span.
	 *
	 * @param pre the pre
	 * @param cur the cur
	 * @return the double
	 */
	private double calculateTimeSpan(STMLocation pre, STMLocation cur) {
		double timespan = 0;
		try {
			// A failing GetTimeSpan gives 0, so a region's total time can read 0 even when its
			// fixes differ in time.
			timespan = GPSHelper.GetTimeSpan(pre.getTime(), cur.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timespan;
	}
}
