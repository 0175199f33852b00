/*
 * Receives location updates for a GPSCollectionThread and keeps its mLastLocation current, which
 * run() checks before forwarding a polled fix. Callbacks run on the main looper, so they write the
 * thread's fields from another thread.
 */
package com.zennoro.sdk.drive;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.zennoro.sdk.util.ConsoleLog;

public class GpsLocationListener implements LocationListener {
	
	private static final String TAG = "GPSCollection";
	
	final GPSCollectionThread thread;
	
	protected GpsLocationListener(GPSCollectionThread thread) {
		this.thread=thread;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		ConsoleLog.i(TAG, "onLocationChanged:"+location+" getLatitude"+location.getLatitude());
		if(thread.mLastLocation!=null){
			// A gap over five intervals re-registers updates, e.g. over 25000 ms at a 5000 ms
			// frequence.
			if(location.getTime()-thread.mLastLocation.getTime()>thread.frequence*5){
				thread.mLocationManager.requestLocationUpdates(thread.mProvider, thread.frequence, 0,thread.gpsListener,Looper.getMainLooper());
			}
			// Copies into the existing object rather than replacing the reference.
			thread.mLastLocation.set(location);
		}else{
			thread.mLastLocation=location;
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		ConsoleLog.v(TAG, "onProviderDisabled:provider:"+provider);
		// Clearing it makes run() report null fixes until a new update arrives.
		thread.mLastLocation=null ;
	}

	@Override
	public void onProviderEnabled(String provider) {
		ConsoleLog.v(TAG, "onProviderEnabled:provider:"+provider);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		if(status==LocationProvider.OUT_OF_SERVICE){
			thread.mLastLocation=null ;
		}
		switch (status) {
		case LocationProvider.AVAILABLE:
			Log.v(TAG, "GPS-AVAILABLE");
			break;
		case LocationProvider.OUT_OF_SERVICE:
			Log.v(TAG, "GPS-OUT_OF_SERVICE");
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.v(TAG, "GPS-TEMPORARILY_UNAVAILABLE");
			break;
		}
	}
}
