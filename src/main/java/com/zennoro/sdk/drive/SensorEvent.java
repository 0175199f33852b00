/*
 * Singleton listener that feeds accelerometer and gyroscope readings into a bounded in-memory
 * buffer, shared with callers of getmSensorList. startSensorListener registers for both sensors at
 * game rate. onSensorChanged appends each reading with a wall-clock time and drops the oldest once
 * the buffer passes MAX_SIZE. stopSensorListener unregisters and empties the buffer, so a later
 * start begins with no old samples.
 */
package com.zennoro.sdk.drive;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects accelerometer and gyroscope samples into one shared list, which callers lock while
 * they read it. The list keeps the newest MAX_SIZE samples.
 */
public class SensorEvent implements SensorEventListener {
	static final int MAX_SIZE = 500;
	private static SensorEvent instance;

	private final SensorManager mSensorManager;
	private final List<SensorData> mSensorList = Collections.synchronizedList(new ArrayList<SensorData>());
	private boolean mListening = false;

	private SensorEvent(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * Synchronized so two threads cannot build two instances. It keeps the application context,
	 * never the caller's.
	 */
	public static synchronized SensorEvent getInstance(Context context) {
		if (instance == null) {
			instance = new SensorEvent(context.getApplicationContext());
		}
		return instance;
	}

	public List<SensorData> getmSensorList() {
		return mSensorList;
	}

	/**
	 * True while at least one of the two sensors is being listened to.
	 */
	public boolean sensorEnable() {
		return mListening;
	}

	public synchronized void startSensorListener() {
		// A repeated start does nothing. It also does nothing when the system returned no sensor
		// service.
		if (mListening || mSensorManager == null) {
			return;
		}
		for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE }) {
			Sensor sensor = mSensorManager.getDefaultSensor(type);
			if (sensor != null) {
				// The |= keeps mListening true if either registration succeeds, so a device with
				// only an accelerometer still counts as listening.
				mListening |= mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public synchronized void stopSensorListener() {
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
		mListening = false;
		// Readers that hold the list see it empty after a stop.
		mSensorList.clear();
	}

	@Override
	public void onSensorChanged(android.hardware.SensorEvent event) {
		// Any sensor other than the gyroscope is labelled as an accelerometer.
		int type = event.sensor.getType() == Sensor.TYPE_GYROSCOPE ? SensorData.TYPE_GYROSCOPE
				: SensorData.TYPE_ACCELEROMETER;
		// Locks the list so each add and its trim happen together. The 501st sample evicts index
		// 0, so the size never stays above 500.
		synchronized (mSensorList) {
			// Uses wall-clock milliseconds, not event.timestamp, which counts nanoseconds on
			// another clock.
			mSensorList.add(new SensorData(type, System.currentTimeMillis(), event.values[0], event.values[1],
					event.values[2]));
			if (mSensorList.size() > MAX_SIZE) {
				mSensorList.remove(0);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
