/*
 * Drives NeuService through Example's activity and its declare and drain helpers against
 * StubServer, then checks what the server holds, what the SDK's SQLite tables still hold, what a
 * recommendation query answers and which user ID recommendations use. Each test declares the app's
 * meta-data first, then creates and pauses activities, then calls Example.drain so the work queued
 * on the SDK's worker thread has run before anything is asserted. The server keys uploaded
 * sessions by app ID, so each test declares its own ID.
 */
package com.neusoft.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.neusoft.sdk.Example.ExampleActivity;
import com.neusoft.sdk.util.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.Json;
import stubserver.StubServer;

/** The statistics SDK against the stub statistics server, as Example drives it. */
@RunWith(RobolectricTestRunner.class)
public class NeuServiceTest {
	/**
	 * Each test instance calls StubServer.start(), before any test method runs.
	 */
	private final StubServer stub = StubServer.start();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity a test leaves resumed, or null if it opens none; closeActivity pauses it.
	 */
	private ActivityController<ExampleActivity> open;

	@Before
	public void newRun() {
		// Runs before each test, the same call twoStarts makes between its two starts.
		NeuService.onExit();
	}

	@After
	public void closeActivity() {
		if (open != null) {
			// Pausing sends the activity's onPause to NeuService, so that work is queued before
			// the drain below runs it.
			open.pause();
		}
		Example.drain();
	}

	/** One session with a page and an event, then the app starts again. */
	private void twoStarts() {
		// The first session reports three things: the page start and end, one event, and the
		// activity through its resume and pause.
		ActivityController<ExampleActivity> first = Robolectric.buildActivity(ExampleActivity.class).setup();
		NeuService.onPageStart(first.get(), "map");
		NeuService.onEvent(first.get(), "share", "wechat");
		NeuService.onPageEnd(first.get(), "map");
		first.pause();
		// The drain must come before onExit so that the pause's work has been run on the worker
		// thread first.
		Example.drain();
		NeuService.onExit();
		// The second start, which under the APP_START send strategy is expected to upload the
		// first session; the drain after it runs that upload.
		open = Robolectric.buildActivity(ExampleActivity.class).setup();
		Example.drain();
	}

	private int rows(String table) {
		SQLiteDatabase db = new DBHelper(app).getReadableDatabase();
		// count(*) always yields exactly one row, so moveToFirst succeeds even for an empty table;
		// try-with-resources closes the cursor and finally closes the database.
		try (Cursor cursor = db.rawQuery("select count(*) from " + table, null)) {
			cursor.moveToFirst();
			return cursor.getInt(0);
		} finally {
			db.close();
		}
	}

	@SuppressWarnings("unchecked")
	private List<String> names(Map<String, Object> session) {
		List<String> names = new ArrayList<String>();
		// Each record becomes "cl:na"; for example the event record gives "E:share".
		for (Map<String, Object> record : (List<Map<String, Object>>) session.get("Operate")) {
			names.add(record.get("cl") + ":" + record.get("na"));
		}
		return names;
	}

	@Test
	public void sessionIsUploadedAtNextStartAndItsRowsDeleted() {
		Example.declare("NeuSoftSDK_APP_ID", "app-plain", "NeuSoftSDK_SERVICE_URL", stub.statsAddress(),
				"NeuSoftSDK_SEND_STRATEGY", "APP_START");
		twoStarts();

		List<Map<String, Object>> sessions = stub.statistics.sessions.get("app-plain");
		assertEquals(1, sessions.size());
		// The session's records in stored order: the event, then the page, then the activity,
		// named by its nested class name.
		assertEquals(Arrays.asList("E:share", "V:map", "A:Example$ExampleActivity"), names(sessions.get(0)));
		assertEquals(NeuService.getUDID(app), sessions.get(0).get("UDID"));
		// After the upload the session's rows are gone from recordInfo, while userInfo keeps one
		// row.
		assertEquals(0, rows("recordInfo"));
		assertEquals(1, rows("userInfo"));
	}

	@Test
	public void withoutAppIdNothingIsUploaded() {
		Example.declare("NeuSoftSDK_SERVICE_URL", stub.statsAddress(), "NeuSoftSDK_SEND_STRATEGY", "APP_START");
		// Without an app ID there is no key to look up, so the total across every app is counted,
		// including sessions earlier tests left.
		int before = stub.statistics.sessions.values().stream().mapToInt(List::size).sum();
		twoStarts();

		assertEquals(before, stub.statistics.sessions.values().stream().mapToInt(List::size).sum());
		// Without an app ID not even the userInfo row is written.
		assertEquals(0, rows("userInfo"));
	}

	@Test
	public void recommendationByItemReachesTheCallback() {
		Example.declare("NeuSoftSDK_APP_ID", "app-rec", "NeuSoftSDK_SERVICE_URL", stub.statsAddress());
		String udid = NeuService.getUDID(app);
		// Four sessions are seeded: three for this device and one for another UDID. Only the first
		// two of this device's sessions contain "map"; garage's session has none.
		stub.statistics.sessions.put("app-rec", new ArrayList<Map<String, Object>>(Arrays.asList(
				session(udid, "map", "station", "station"), session(udid, "map", "wash"), session(udid, "garage"),
				session("someone-else", "map", "shop"))));
		final List<String> answers = new ArrayList<String>();
		RecResultCallback callback = new RecResultCallback() {
			@Override
			public void resultHandle(String result) {
				answers.add(result);
			}
		};
		NeuService.queryRecByItem(app, "nearby", "map", callback);
		Example.drain();

		// The expected answer has station once and wash, and neither garage nor shop.
		assertEquals(Collections.singletonList("[\"station\",\"wash\"]"), answers);
	}

	/**
	 * Builds a session in the server's format, with one record of type "P" and class "A" per page,
	 * in the given order, and an empty username.
	 */
	private static Map<String, Object> session(String udid, String... pages) {
		List<Object> operate = new ArrayList<Object>();
		for (String page : pages) {
			operate.add(Json.map("ty", "P", "cl", "A", "na", page));
		}
		return Json.map("UDID", udid, "username", "", "Operate", operate);
	}

	@Test
	public void recommendationUserIsTheAccountOnceSet() {
		String udid = NeuService.getUDID(app);
		open = Robolectric.buildActivity(ExampleActivity.class).setup();
		Example.drain();
		// Before any account is set, the recommendation ID equals the UDID.
		assertEquals(udid, NeuService.getRecUID(app));

		NeuService.setAccount(app, "driver", true);
		Example.drain();
		// Once the account is set, the recommendation ID changes to this fixed 32-digit hex value,
		// while the UDID stays the same.
		assertEquals("e2d45d57c7e2941b65c6ccd64af4223e", NeuService.getRecUID(app));
		assertEquals(udid, NeuService.getUDID(app));
		assertTrue(udid.matches("[0-9a-f]{32}"));
	}
}
