/*
 * Drives the app end to end on Robolectric. The first test logs a user in against the stub server
 * and starts MainService and the dashboard. It then feeds GPS fixes and accelerometer events
 * through drive until the trip is stored, shown, scored, ended, posted and marked uploaded.
 * Finally it checks that a short drive ends invalid and is not posted. drive keeps lat and lastFix
 * across calls, so each phase continues the track where the last one stopped, and the second test
 * checks that a connectivity broadcast starts MainService.
 */
package com.zennoro.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.activity.DashBoardActivity;
import com.zennoro.app.activity.TabsTest;
import com.zennoro.app.db.DBHelp;
import com.zennoro.app.db.TripEntity;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.views.widgets.PopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.Users;

/**
 * A drive as the phone sees it: accelerometer events show the phone moving, GPS fixes come at
 * driving speed, then the car stands still. Real time passes, as the SDK polls on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingTest {
	private Application app;
	private LocationManager locationManager;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Latitude of the simulated car at a fixed longitude; each step of drive moves it north,
	 * matching the bearing 0 of every fix.
	 */
	private double lat = 30.20;
	/**
	 * Wall-clock time of the last fix sent; it is 0 before the first one, which makes the first
	 * step count a full 250 ms of travel.
	 */
	private long lastFix;

	/** Runs the main looper while feeding a fix every 250 ms at the speed (m/s) and a shaking phone. */
	private void drive(float speed, BooleanSupplier until, long timeoutMs) {
		// until is checked before each step, so a condition that already holds sends no fix at
		// all, and the deadline turns an endless wait into a failed assertion.
		long end = System.currentTimeMillis() + timeoutMs;
		while (!until.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the drive did not get there in time");
			}
			long now = System.currentTimeMillis();
			// Metres moved since the last fix, capped at 250 ms of travel, turned into degrees at
			// about 111320 m per degree of latitude: at 30 m/s one step is 7.5 m, about 0.0000674
			// degrees.
			lat += speed * (now - Math.max(lastFix, now - 250)) / 1000.0 / 111320.0;
			lastFix = now;
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(120.10);
			fix.setSpeed(speed);
			fix.setBearing(0);
			fix.setAccuracy(5);
			fix.setTime(now);
			// Elapsed-realtime nanos and the sensor timestamp below are both taken from the same
			// wall-clock millis, so fixes and sensor events share one time base.
			fix.setElapsedRealtimeNanos(now * 1000000L);
			shadowOf(locationManager).simulateLocation(fix);
			// The vertical value flips between 9.8 and 11.5 with each 250 ms window, so
			// consecutive readings never match.
			float shake = (now / 250) % 2 == 0 ? 9.8f : 11.5f;
			shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 0.2f, shake, 0.1f }).setTimestamp(now * 1000000).build());
			// Runs what the fix and sensor event posted to the main looper; the real sleep after
			// it gives the SDK's own threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Reads the current text of a dashboard TextView; the conditions passed to drive use it to
	 * watch the displayed figures.
	 */
	private static String text(DashBoardActivity dashboard, int id) {
		return ((TextView) dashboard.findViewById(id)).getText().toString();
	}

	@Test
	public void aDriveIsRecordedShownAndPostedAndAShortOneIsNot() {
		// The stub server and the login config must be set up before loggedIn, which returns the
		// user whose id and received trips are checked later.
		StubServer stub = TestSupport.stub();
		app = RuntimeEnvironment.getApplication();
		LoginConfig config = LoginConfig.getInstance();
		config.loadConfig(app, Constants.LOGIN_CONFIG);
		Users.User user = TestSupport.loggedIn(stub, config);
		locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled and an accelerometer registered before MainService starts, since drive
		// sends its fixes and events to whatever listens on these managers.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensorManager).addSensor(accelerometer);

		// Only the service is created and started by hand; the dashboard goes through a full setup
		// so its views can be read.
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		DBHelp db = DBHelp.getInstance(app);

		// moving at 108 km/h: the trip starts, is stored once it is under way, and shows its figures
		drive(30, () -> !db.getAllTripEntity().isEmpty() && !"0".equals(text(dashboard, R.id.text_mile)), 90000);
		// The first stored row is kept so its user id and drive id can be compared with what
		// reaches the server.
		TripEntity row = db.getAllTripEntity().get(0);
		// the location setting changes with GPS on: the icon shows the on state, nothing drawn over it
		app.getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), null);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView gps = (ImageView) dashboard.findViewById(R.id.gps_icon1);
		assertNull(gps.getDrawable());
		assertEquals(0xff66bb6a, ((GradientDrawable) gps.getBackground()).getColor().getDefaultColor());
		assertEquals(user.id, row.getUserId());
		// text_mile and text_mile_s are joined into one string before parsing, so the second view
		// continues the number the first one begins; the shown mileage must reach 0.6.
		drive(30, () -> Float.parseFloat(text(dashboard, R.id.text_mile) + text(dashboard, R.id.text_mile_s)) >= 0.6f, 30000);
		// After the sustained 30 m/s the dashboard's max speed is no longer 0.
		assertNotEquals("0", text(dashboard, R.id.text_max));
		// braking from 108 to 36 km/h within a second is counted as a bad event
		drive(10, () -> !"0".equals(text(dashboard, R.id.bad_score)), 20000);
		// The sound setting is read first so the click is checked as a toggle, whatever state it
		// starts in.
		boolean sound = config.getSoundIsOpen();
		dashboard.findViewById(R.id.sound_icon).performClick();
		assertEquals(!sound, config.getSoundIsOpen());

		// standing still ends it: notified, posted to the server, the row marked uploaded
		drive(0, () -> !user.trips.isEmpty(), 30000);
		// The server got the trip under the stored row's drive id, with a mileage of at least the
		// 0.6 the dashboard showed.
		assertEquals(row.getDriveId(), user.trips.get(0).get("trip_token"));
		assertTrue(Float.parseFloat(user.trips.get(0).get("mileage")) >= 0.6f);
		// The row's upload status reaches 1 only after the post, so it is waited for rather than
		// asserted at once.
		drive(0, () -> db.getAllTripEntity().get(0).getUploadStatus() == 1, 10000);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification exists after the whole drive, and the finished-trip dialog is
		// up.
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(shown(R.string.trip_finished));

		// a short drive ends invalid and is not posted
		int rows = db.getAllTripEntity().size();
		// isTripRun is the condition for the second drive, so the 5 m/s driving stops as soon as
		// the SDK reports a trip running.
		com.zennoro.sdk.drive.TripManager trips = com.zennoro.sdk.drive.TripManager.getInstance(app);
		drive(5, trips::isTripRun, 30000);
		// Standing still until the invalid-trip dialog shows; the server must still hold one trip
		// and the local row count must not grow.
		drive(0, () -> shown(R.string.trip_invalid), 30000);
		assertEquals(1, user.trips.size());
		assertEquals(rows, db.getAllTripEntity().size());
	}

	/**
	 * True when any dialog shown so far is a PopDialog, still showing, whose message view holds
	 * the given string resource; the isShowing check skips dialogs already dismissed.
	 */
	private boolean shown(int message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof PopDialog && dialog.isShowing() && app.getString(message)
					.equals(((TextView) dialog.findViewById(R.id.popdialog_msg)).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theNetworkComingBackStartsTheService() {
		Application application = RuntimeEnvironment.getApplication();
		// A bare connectivity broadcast, with no extras, has to be enough for the app to start
		// MainService.
		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Only the first service start recorded is checked, and it must be MainService.
		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(MainService.class.getName(), started.getComponent().getClassName());
	}
}
