/*
 * Robolectric tests for local storage: a trip row stored and updated through DBHelp, and
 * LoginConfig values that survive a reload.
 */
package com.zennoro.app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

	@Test
	public void tripRowIsStoredAndUpdated() {
		DBHelp db = DBHelp.getInstance(RuntimeEnvironment.getApplication());
		TripEntity trip = new TripEntity();
		trip.setDriveId("t-1");
		trip.setUserId("7");
		trip.setStartTime(1000L);
		trip.setUploadStatus(0);
		// The id returned by the insert is set on the entity so that the update targets the same
		// row.
		trip.setId(db.insertTripEntity(trip));
		trip.setUploadStatus(1);
		trip.setFinishStatus(1);
		db.updateTripEntity(trip);

		TripEntity stored = null;
		// Keeps the last row whose drive id is t-1; stored stays null if none matches.
		for (TripEntity row : db.getAllTripEntity()) {
			stored = "t-1".equals(row.getDriveId()) ? row : stored;
		}
		assertEquals("t-1", stored.getDriveId());
		assertEquals(1, stored.getUploadStatus());
		// Finish status is set only by the update, so its value shows that the update reached the
		// stored row.
		assertEquals(Integer.valueOf(1), stored.getFinishStatus());
	}

	@Test
	public void loginConfigKeepsEachValueAndGivesEmptyWhenUnset() {
		Context context = RuntimeEnvironment.getApplication();
		LoginConfig config = LoginConfig.getInstance();
		config.loadConfig(context, Constants.LOGIN_CONFIG);
		assertEquals("", config.getAccessToken());
		config.setAccessToken("tok");
		config.setLogout(true);

		// Loading again reads from storage, so the values must have been saved by the setters and
		// not just held in memory.
		config.loadConfig(context, Constants.LOGIN_CONFIG);
		assertEquals("tok", config.getAccessToken());
		assertEquals(true, config.getLogout());
		// The signed flag was never set and reads false.
		assertFalse(config.isSigned());
	}
}
