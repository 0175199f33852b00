package com.zennoro.sdk;

import java.io.Serializable;

/**
 * One point of a trip as the SDK hands it to the app. Speed is in km/h, time in ms. It travels
 * inside STMTrip as an Intent extra, so it is Serializable.
 */
public class STMLocation implements Serializable {

	private static final long serialVersionUID = 4521309876543210123L;

	private double latitude;
	private double longitude;
	private float speed;
	private float bearing;
	private float accuracy;
	private double altitude;
	private long time;
	private STMLocationAnalysis mSTMLocationAnalysis;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setBearing(float bearing) {
		this.bearing = bearing;
	}

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public STMLocationAnalysis getSTMLocationAnalysis() {
		return mSTMLocationAnalysis;
	}

	public void setSTMLocationAnalysis(STMLocationAnalysis analysis) {
		mSTMLocationAnalysis = analysis;
	}
}
