/*
 * Checks how the SDK reads stored trips back and encodes them. A trip saved through DBCore is read
 * by STMTripManager with its counts and end points, and TripInfoDataUploader encodes it into a
 * header and body that decode to the same values. Its pending accelerometer rows are filtered by
 * drive. Two more tests build a data-server reply header and push fixes through TripManager, so a
 * braking point's safe type reaches the trip listener. setUp makes u1 the user through the
 * preferences and sets tenant 42 directly, and the encoded body must carry both.
 */
package com.zennoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zennoro.jni.TripTrack;
import com.zennoro.sdk.db.AccelerometerEntity;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;
import com.zennoro.sdk.drive.TripManager;
import com.zennoro.sdk.network.TripInfoDataUploader;
import com.zennoro.sdk.network.entity.Message;
import com.zennoro.sdk.network.entity.MessageHeader;
import com.zennoro.sdk.network.entity.body.TripInfo;
import com.zennoro.sdk.network.entity.body.TripInfoMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripStoreTest {
	private DBCore db;
	/**
	 * One-element arrays let the anonymous listeners store what they receive; the tests read them
	 * right after the call, so delivery has to be synchronous.
	 */
	private final STMTrip[] found = new STMTrip[1];
	private final int[] failure = new int[1];

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("SDKPreferences", Context.MODE_PRIVATE).edit()
				.putString("userId", "u1").putInt("driveMode", 1).commit();
		STMEngine engine = STMEngine.getInstance();
		engine.clearLoginUserInfo();
		engine.init(app, "key", "secret");
		engine.mTenantId = 42;
		db = DBCore.getInstance(app);
	}

	private static LocationPointEntity point(double lat, double lng, float speed, long time, int safeType) {
		LocationPointEntity p = new LocationPointEntity();
		p.setLatitude(lat);
		p.setLongitude(lng);
		p.setSpeed(speed);
		p.setTime(time);
		p.setSafeType(safeType);
		return p;
	}

	/**
	 * Stores one trip for u1 with four points at times 1000 to 4000 and safe types 0, 2, 2 and 1;
	 * each point gets the row id from saveDriveInfoEntity before saveDriveData, which is given a
	 * copy in an ArrayList.
	 */
	private String storeTrip(String tripId) {
		DriveInfoEntity drive = new DriveInfoEntity();
		drive.setDriveId(tripId);
		drive.setUserId("u1");
		drive.setSafeScore(87.9f);
		drive.setDriveDistances(1.5f);
		drive.setDriveTimes(300L);
		drive.setAverageSpeed(18f);
		drive.setMaxSpeed(52f);
		drive.setUploadStatus(0);
		drive.setValid(0);
		long id = db.saveDriveInfoEntity(drive);
		List<LocationPointEntity> points = Arrays.asList(point(30.1, 120.1, 20, 1000, 0),
				point(30.2, 120.2, 40, 2000, 2), point(30.3, 120.3, 10, 3000, 2), point(30.4, 120.4, 0, 4000, 1));
		for (LocationPointEntity p : points) {
			p.setDriveInfoEntityId(id);
		}
		db.saveDriveData(drive, new ArrayList<LocationPointEntity>(points), null, null);
		return tripId;
	}

	@Test
	public void storedTripIsReadBackWithCountsAndEnds() {
		new STMTripManager().getTripById(storeTrip("trip-a"), new STMOnResultListener<STMTrip>() {
			public void onSuccess(STMTrip trip) {
				found[0] = trip;
			}

			public void onFailure(int code, String msg) {
				failure[0] = code;
			}
		});
		STMTrip trip = found[0];
		assertNotNull(trip);
		// The two safe type 2 points count as aggressive braking and the one safe type 1 point as
		// hard acceleration; start and end are the first and last points.
		assertEquals(2, trip.getAggressiveBreakingNum());
		assertEquals(1, trip.getHardAccelerationNum());
		assertEquals(0, trip.getHighSpeedTurningNum());
		assertEquals(30.1, trip.getStartSTMLocation().getLatitude(), 1e-9);
		assertEquals(120.4, trip.getEndSTMLocation().getLongitude(), 1e-9);
		assertEquals(1.5f, trip.getTripDistance(), 0);

		new STMTripManager().getTripById("unknown", new STMOnResultListener<STMTrip>() {
			public void onSuccess(STMTrip trip) {
			}

			public void onFailure(int code, String msg) {
				failure[0] = code;
			}
		});
		// An id with no stored trip is reported through onFailure with 1996.
		assertEquals(1996, failure[0]);
	}

	@Test
	public void tripInfoMessageDecodesToTheStoredTrip() throws Exception {
		storeTrip("trip-b");
		// The token given here is the one expected back in the header, and the message is built
		// from the trip just stored.
		Message message = new TripInfoDataUploader(0, db, "0123456789abcdef0123456789abcdef").getUnloadDataMessage();
		byte[] bytes = message.toByteArray();

		MessageHeader header = new MessageHeader();
		// The first 48 bytes hold the header, whose total length covers the whole array and whose
		// type is 5; the body is decoded from the rest, with the header passed in.
		header.fromByteArray(Arrays.copyOf(bytes, 48));
		assertEquals(bytes.length, header.getTotalLength());
		assertEquals(5, header.getType());
		assertEquals("0123456789abcdef0123456789abcdef", header.getAccessToken());
		TripInfoMessageBody body = new TripInfoMessageBody();
		body.fromByteArray(Arrays.copyOfRange(bytes, 48, bytes.length), header);
		assertEquals(42, body.getTenantID());
		assertEquals("u1", body.getDriverID());
		assertEquals("trip-b", body.getTripID());
		TripInfo info = (TripInfo) body.get(0);
		assertEquals(1000, info.getStartTime());
		assertEquals(4000, info.getEndTime());
		assertEquals(120.4f, info.getEndLongitude(), 0);
		assertEquals(1.5f, info.getDistance(), 0);
		assertEquals(300, info.getTripTime());
		assertEquals(2, info.getDecelerateNum());
		assertEquals(1, info.getAccelerateNum());
		// The style goal 87 is the stored safe score 87.9 with its fraction dropped; the
		// decelerate and accelerate counts follow the points' safe types 2, 2 and 1.
		assertEquals(87, info.getDrivingstyleGoal());
		assertEquals(1, body.getSize());
	}

	@Test
	public void pendingSensorRowsAreOnlyThoseOfTheAskedDrive() {
		long[] ids = new long[2];
		for (int i = 0; i < 2; i++) {
			// Each drive is stored through storeTrip and read back to learn its row id.
			DriveInfoEntity drive = db.getDriveInfoEntityById("u1", storeTrip("trip-s" + i));
			ids[i] = drive.getId();
			// its trip info is sent, its sensor rows are not
			drive.setUploadStatus(3);
			db.saveDriveData(drive, new ArrayList<LocationPointEntity>(), null,
					Arrays.asList(new AccelerometerEntity(null, 5000 + i, 0.2f, 9.8f, 0.1f, ids[i], 0)));
		}
		// Asked for the second drive, the query returns only that drive's row, though the first
		// drive's row is pending too.
		List<AccelerometerEntity> rows = db.getUnUploadAccelerometerEntityList(ids[1], 0, 10);
		assertEquals(1, rows.size());
		assertEquals(ids[1], rows.get(0).getAccDriveInfoEntityId());
	}

	@Test
	public void theDataServersReplyHeaderCountsItsOneBody() throws Exception {
		MessageHeader sent = new MessageHeader();
		sent.setType(8);
		sent.setMessageCount(2);
		sent.setAccessToken("0123456789abcdef0123456789abcdef");
		Message reply = new Message();
		// The reply is built from the sent header bytes with a status and a text; its header, read
		// from 16 bytes, has type 2 and counts one message, while the sent header counted 2.
		reply.generateReturnMessage(sent.toByteArray(), "200", "ok");
		byte[] bytes = reply.toByteArray();
		MessageHeader header = new MessageHeader();
		header.fromByteArray(Arrays.copyOf(bytes, 16));
		assertEquals(2, header.getType());
		assertEquals(1, header.getMessageCount());
		assertEquals(bytes.length, header.getTotalLength());
	}

	/**
	 * Speed is given in km/h and stored in m/s: 108 km/h becomes 30 m/s.
	 */
	private static Location fix(double lat, float kmh, long time) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(120.1);
		fix.setSpeed(kmh / 3.6f);
		fix.setTime(time);
		return fix;
	}

	@Test
	public void aBrakingPointReachesTheListenerWithItsOwnSafeType() {
		final int[] safeType = { -1 };
		// Only onTripChanged records anything, so safeType ends up holding the safe type of the
		// newest current point.
		STMEngine.setTripListener(new STMOnTripListener() {
			public void onTripStart(STMTrip trip) {
			}

			public void onTripChanged(STMTrip trip) {
				safeType[0] = trip.getCurrSTMLocation().getSTMLocationAnalysis().getSafeType();
			}

			public void onTripStop(STMTrip trip) {
			}

			public void onError(int code, String description) {
			}
		});
		// The user id is set directly instead of through a login.
		STMEngine.getInstance().mUserId = "u-brake";
		TripManager trips = TripManager.getInstance(RuntimeEnvironment.getApplication());
		long t = System.currentTimeMillis();
		trips.drive(new TripTrack(120.1, 30.100, t, 108), fix(30.100, 108, t));
		// drive starts the trip at the first point, and each running call passes a track point and
		// two fixes; this second point keeps 108 km/h, so it brings no speed change.
		trips.running(new TripTrack(120.1, 30.101, t + 1000, 108), fix(30.101, 108, t + 1000), fix(30.101, 108, t + 1000));
		// from 108 to 36 km/h in a second: hard braking on this point
		trips.running(new TripTrack(120.1, 30.102, t + 2000, 36), fix(30.102, 36, t + 2000), fix(30.102, 36, t + 2000));
		// Idling after stop delivers listener calls posted to the main looper; the last must carry
		// safe type 2, from the drop from 108 to 36 km/h, 20 m/s in one second.
		trips.stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, safeType[0]);
	}
}
