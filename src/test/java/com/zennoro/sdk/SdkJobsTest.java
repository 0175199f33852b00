/*
 * Exercises STMEngine and STMTripManager against the stub server: login and the trip sync it
 * starts, logout, login input and offline checks, upload of a locally recorded trip, trip listing
 * and deletion, and the checks startTrip makes. setUp resets the SDK preferences and login and
 * re-initialises the engine, so each test starts logged out in drive mode 1. Results that come
 * from other threads are collected in Result and awaited by idling. Waits on the sync and upload
 * threads keep background work from overlapping the next step.
 */
package com.zennoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.zennoro.app.TestSupport;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.network.DriveDataUpload;
import com.zennoro.sdk.network.entity.body.TripInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Platform;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
	private StubServer stub;
	private Application app;
	private STMEngine engine;
	private DBCore db;

	/** What a listener was told: [0] success value or list, [1] failure code. */
	static class Result<T> implements STMOnResultListener<T>, STMOnResultListListener<STMLocation> {
		/**
		 * One object serves both single-value and location-list listeners; the fields are volatile
		 * so a write from a callback thread is seen by the polling test thread.
		 */
		volatile Object value;
		volatile Integer code;

		public void onSuccess(T obj) {
			value = obj;
		}

		public void onSuccess(List<STMLocation> list) {
			value = list;
		}

		public void onFailure(int resultCode, String description) {
			code = resultCode;
		}

		/**
		 * Idles until either field is set, whichever callback fires, and returns the same object
		 * so calls can chain.
		 */
		Result<T> await() {
			TestSupport.idleUntil(() -> value != null || code != null);
			return this;
		}
	}

	@Before
	public void setUp() {
		stub = TestSupport.stub();
		app = RuntimeEnvironment.getApplication();
		// clear drops whatever an earlier test stored under SDKPreferences before driveMode 1 is
		// put back, and commit writes it before init runs.
		app.getSharedPreferences("SDKPreferences", Context.MODE_PRIVATE).edit().clear().putInt("driveMode", 1).commit();
		engine = STMEngine.getInstance();
		engine.clearLoginUserInfo();
		engine.init(app, "YOUR_APP_KEY", "YOUR_APP_SECRET");
		db = DBCore.getInstance(app);
	}

	private Result<Integer> login(String driver) {
		Result<Integer> result = new Result<Integer>();
		engine.login(driver, result);
		return result.await();
	}

	/** A trip the data server received from another device of the driver. */
	private void platformTrip(String driver, String tripId, float distance) {
		// The trip is stored under its id in the platform's trip map, so a repeated id would
		// replace the earlier trip.
		TripInfo info = new TripInfo();
		info.setStartLatiude(30.1f);
		info.setStartLongitude(120.1f);
		info.setStartTime(1000);
		info.setEndLatiude(30.2f);
		info.setEndLongitude(120.2f);
		info.setEndTime(1600000);
		info.setDistance(distance);
		info.setTripTime(600);
		info.setAverageSpeed(36);
		info.setDrivingstyleGoal(90);
		stub.platform.trips.put(tripId, new Platform.Trip(driver, tripId, info));
	}

	@Test
	public void loginGetsATokenAndSyncsTheDriversTripsLogoutRevokesIt() {
		// Two trips belong to driver-sync and one to someone else, so the sync must bring exactly
		// two rows and leave out p-trip-3.
		platformTrip("driver-sync", "p-trip-1", 12.5f);
		platformTrip("driver-sync", "p-trip-2", 3f);
		platformTrip("someone-else", "p-trip-3", 1f);
		Result<Integer> first = login("driver-sync");
		assertEquals("code " + first.code, Integer.valueOf(0), first.value);
		// A successful login reports 0 as its value and leaves a 32-character token and a non-zero
		// tenant id.
		assertEquals(32, engine.getToken().length());
		assertNotEquals(0, engine.getTenantId());

		// The sync runs on after login has reported, so the test idles until both rows are in the
		// local store.
		TestSupport.idleUntil(() -> db.getDriveInfoEntityListById("driver-sync", 0, 10).size() == 2);
		DriveInfoEntity synced = db.getDriveInfoEntityById("driver-sync", "p-trip-1");
		assertEquals(12.5f, synced.getDriveDistances(), 0);
		// Trips brought in by the sync carry upload status 10.
		assertEquals(Integer.valueOf(10), synced.getUploadStatus());
		assertNull(db.getDriveInfoEntityById("driver-sync", "p-trip-3"));

		// a platform-only trip: its track is fetched, corrected and stored
		Result<Integer> points = new Result<Integer>();
		synced.toSTMTrip().getLocationList(points);
		points.await();
		@SuppressWarnings("unchecked")
		List<STMLocation> track = (List<STMLocation>) points.value;
		// The track fetched for the synced trip is its start and its end, two points, the second
		// at end longitude 120.2; the stored end point's corrected latitude equals the end
		// latitude 30.2.
		assertEquals(2, track.size());
		assertEquals(120.2, track.get(1).getLongitude(), 1e-4);
		assertEquals(30.2, db.getEndLocationPointEntity(synced.getId()).getCorrectLatitude(), 1e-4);

		Result<Integer> logout = new Result<Integer>();
		engine.logout(logout);
		assertEquals(Integer.valueOf(0), logout.await().value);
		assertNull(engine.getToken());
		logout = new Result<Integer>();
		engine.logout(logout);
		// Read without await, so the second logout must fail before it returns, with the same 1104
		// that startTrip gives before any login.
		assertEquals(Integer.valueOf(1104), logout.code);
	}

	@Test
	public void loginChecksItsInputTheKeyAndTheNetwork() {
		// An empty driver id fails with 1102 and a secret the server does not accept fails with
		// 1101; init is then restored to the working secret.
		assertEquals(Integer.valueOf(1102), login("").code);
		assertEquals(Integer.valueOf(0), login("driver-key").value);
		engine.init(app, "YOUR_APP_KEY", "another-secret");
		assertEquals(Integer.valueOf(1101), login("driver-key").code);
		engine.init(app, "YOUR_APP_KEY", "YOUR_APP_SECRET");

		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, driver-key, which logged in earlier in this test, still gets 0,
		// while driver-other, never logged in, fails with 1200.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(Integer.valueOf(0), login("driver-key").value);
		assertEquals(Integer.valueOf(1200), login("driver-other").code);
	}

	/**
	 * Saves one unsent trip for the driver, then three points on it: latitudes 31, 31.01 and
	 * 31.02, times 5000, 6000 and 7000, the middle one with safe type 2.
	 */
	private String localTrip(String driver, String tripId) {
		DriveInfoEntity drive = new DriveInfoEntity();
		drive.setDriveId(tripId);
		drive.setUserId(driver);
		drive.setUploadStatus(0);
		drive.setDriveDistances(4.5f);
		drive.setDriveTimes(420L);
		drive.setAverageSpeed(38f);
		drive.setMaxSpeed(60f);
		drive.setSafeScore(88f);
		long id = db.saveDriveInfoEntity(drive);
		List<LocationPointEntity> points = new ArrayList<LocationPointEntity>();
		for (int i = 0; i < 3; i++) {
			LocationPointEntity p = new LocationPointEntity();
			p.setDriveInfoEntityId(id);
			p.setLatitude(31 + i * 0.01);
			p.setLongitude(121);
			p.setTime(5000 + i * 1000);
			p.setSafeType(i == 1 ? 2 : 0);
			points.add(p);
		}
		db.saveDriveData(drive, points, null, null);
		return tripId;
	}

	@Test
	public void finishedTripsAreUploadedToTheDataServerAndCanBeDeleted() {
		login("driver-up");
		// the sync that login starts is done before the trip is recorded
		TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof SyncThread));
		localTrip("driver-up", "up-trip-1");
		DriveDataUpload.getInstance().start();
		// Status 4 on the row shows the upload reached it; the test also waits for the
		// DriveDataUpload thread to end before reading what the server received.
		TestSupport.idleUntil(() -> Integer.valueOf(4).equals(db.getDriveInfoEntityById("driver-up", "up-trip-1").getUploadStatus()));
		TestSupport.idleUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("DriveDataUpload")));
		Platform.Trip received = stub.platform.trips.get("up-trip-1");
		assertEquals("driver-up", received.driverId);
		assertEquals(4.5f, received.info.getDistance(), 0);
		// End time 7000 is the last point's time, and the single decelerate comes from the one
		// point with safe type 2.
		assertEquals(7000, received.info.getEndTime());
		assertEquals(1, received.info.getDecelerateNum());

		List<STMTrip> list = new ArrayList<STMTrip>();
		// getTripList must deliver before it returns, since the list is read right after the call.
		new STMTripManager().getTripList(1, 10, new STMOnResultListListener<STMTrip>() {
			public void onSuccess(List<STMTrip> trips) {
				list.addAll(trips);
			}

			public void onFailure(int code, String msg) {
			}
		});
		assertEquals("up-trip-1", list.get(0).getTripId());

		Result<Integer> delete = new Result<Integer>();
		new STMTripManager().deleteTripList(Arrays.asList("up-trip-1", "never-uploaded"), delete);
		// A list holding an id the server never received fails with 1404, yet up-trip-1 is still
		// deleted on the platform and locally.
		assertEquals(Integer.valueOf(1404), delete.await().code);
		assertTrue(stub.platform.deleted.contains("up-trip-1"));
		assertNull(db.getDriveInfoEntityById("driver-up", "up-trip-1"));

		// A well-formed 32-character token the server did not issue makes the delete fail with
		// 401, and the local row stays.
		engine.mToken = "0123456789abcdef0123456789abcdef";
		delete = new Result<Integer>();
		new STMTripManager().deleteTripById(localTrip("driver-up", "up-trip-2"), delete);
		assertEquals(Integer.valueOf(401), delete.await().code);
		assertFalse(db.getDriveInfoEntityById("driver-up", "up-trip-2") == null);
	}

	@Test
	public void manualTripsCheckLoginModeAndGps() {
		// startTrip returns its code directly: 1104 before login, 1105 in trip mode 0, 1300 with
		// GPS off, and 0 once all three hold; stopTrip then returns 0.
		assertEquals(1104, engine.startTrip());
		login("driver-manual");
		engine.setTripMode(0);
		assertEquals(1105, engine.startTrip());
		engine.setTripMode(1);
		LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals(1300, engine.startTrip());
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		assertEquals(0, engine.startTrip());
		assertEquals(0, engine.stopTrip());
	}
}
