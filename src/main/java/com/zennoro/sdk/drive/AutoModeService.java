package com.zennoro.sdk.drive;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zennoro.sdk.STMEngine;

/**
 * Keeps the trip detection running in the background. Its statics wire TripManager into
 * AutoModeManager and forward the engine's calls; they work before the service is created.
 */
public class AutoModeService extends Service {

	private static AutoModeManager getManager(Context context) {
		AutoModeManager manager = AutoModeManager.getInstance(context.getApplicationContext());
		TripManager tripManager = TripManager.getInstance(context.getApplicationContext());
		manager.setTripManager(tripManager);
		manager.setAutoModeListener(tripManager);
		return manager;
	}

	/**
	 * In automatic mode (0) the phone-state watch starts, which starts trips by itself.
	 */
	public static void startAutoModeService(Context context) {
		AutoModeManager manager = getManager(context);
		if (STMEngine.getInstance().getTripMode() == 0) {
			manager.startSensorListener();
		}
		context.startService(new Intent(context, AutoModeService.class));
	}

	public static void stopAutoModeService(Context context) {
		AutoModeManager manager = getManager(context);
		manager.stopSensorListener();
		manager.stopTrip();
		context.stopService(new Intent(context, AutoModeService.class));
	}

	public static void startTrip(int tripMode) {
		Context context = STMEngine.getInstance().getContext();
		if (context != null) {
			getManager(context).startTrip(tripMode);
		}
	}

	public static void stopTrip() {
		Context context = STMEngine.getInstance().getContext();
		if (context != null) {
			getManager(context).stopTrip();
		}
	}

	public static void stopSensor() {
		Context context = STMEngine.getInstance().getContext();
		if (context != null) {
			getManager(context).stopSensorListener();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
