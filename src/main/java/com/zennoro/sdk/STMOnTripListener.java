package com.zennoro.sdk;

/**
 * Trip events, delivered on the main looper by STMEngine's handler.
 */
public interface STMOnTripListener {
	void onTripStart(STMTrip trip);

	void onTripChanged(STMTrip trip);

	void onTripStop(STMTrip trip);

	void onError(int resultCode, String description);
}
