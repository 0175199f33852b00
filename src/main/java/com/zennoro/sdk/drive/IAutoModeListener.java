/*
 * Callbacks AutoModeManager fires as a drive starts (drive), continues (running) and ends (stop);
 * stop's result decides whether its status becomes STOP.
 */
package com.zennoro.sdk.drive;

import android.location.Location;

import com.zennoro.jni.TripTrack;

public interface IAutoModeListener {
	void running(TripTrack ndkTrack,Location location,Location rawLocation);
	boolean stop();
	boolean drive(TripTrack ndkTrack,Location location);
}
