package com.zennoro.sdk.drive;

import android.location.Location;

/**
 * Receives each GPS tick: the corrected fix and the fix as read (both null when there is none).
 */
public interface IGetGPSListener {
	void getGPS(Location location, Location rawLocation);
}
