/*
 * Robolectric tests for trip history, the trip detail and its map, and trip analysis, on a 360x640
 * dp screen. setUp logs the member in on the stub and in the SDK engine, so trips that
 * recordedTrip writes to the SDK's database carry the same user id the app lists and uploads.
 * recordedTrip stores one drive with twelve location points, one of them a sharp deceleration. The
 * tests then show an empty history and the pending trip's upload on refresh, open the detail from
 * the list, switch each analysis dimension and close the instructions screen. Share clicks read
 * the zennoro.sns.share property, which is cleared after each test.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.db.DBHelp;
import com.zennoro.app.db.TripEntity;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.views.widgets.EcoBottombarView;
import com.zennoro.app.views.widgets.EnvironmentBottombarView;
import com.zennoro.app.views.widgets.FocusBottombarView;
import com.zennoro.app.views.widgets.SafeBottombarView;
import com.zennoro.app.views.widgets.SlideCurveView;
import com.zennoro.app.views.widgets.WheelView;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMOnResultListener;
import com.zennoro.sdk.db.DBCore;
import com.zennoro.sdk.db.DriveInfoEntity;
import com.zennoro.sdk.db.LocationPointEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TripsTest {
	private StubServer stub;
	private LoginConfig config;
	private Users.User user;

	@Before
	public void setUp() {
		stub = TestSupport.stub();
		config = TestSupport.config();
		user = TestSupport.loggedIn(stub, config);
		// the SDK logged in as the member, as MainService does it
		STMEngine engine = STMEngine.getInstance();
		// driveMode 1 is committed to the SDK's preferences before init and login run.
		RuntimeEnvironment.getApplication().getSharedPreferences("SDKPreferences", 0).edit().putInt("driveMode", 1).commit();
		engine.init(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", "YOUR_APP_SECRET");
		// The callback sets this flag and the wait below polls it; a failed login throws with the
		// SDK's code.
		final boolean[] done = new boolean[1];
		engine.login(user.id, new STMOnResultListener<Integer>() {
			public void onSuccess(Integer obj) {
				done[0] = true;
			}

			public void onFailure(int code, String msg) {
				throw new AssertionError("SDK login " + code);
			}
		});
		TestSupport.idleUntil(() -> done[0]);
	}

	@After
	public void tearDown() {
		System.clearProperty("zennoro.sns.share");
	}

	/** A trip the SDK recorded for the user; it ended ten minutes ago. */
	private String recordedTrip(String tripId) {
		DBCore db = DBCore.getInstance(RuntimeEnvironment.getApplication());
		DriveInfoEntity drive = new DriveInfoEntity();
		drive.setDriveId(tripId);
		drive.setUserId(user.id);
		drive.setUploadStatus(0);
		drive.setValid(0);
		drive.setDriveDistances(6.4f);
		// just under 15 minutes
		drive.setDriveTimes(890L);
		drive.setTotalScore(86f);
		drive.setSafeScore(90f);
		// The saved drive's row id links each location point to this drive.
		long id = db.saveDriveInfoEntity(drive);
		// end is ten minutes ago. Points are a minute apart with the last at end, so the first is
		// eleven minutes before it.
		long end = System.currentTimeMillis() - 600000;
		List<LocationPointEntity> points = new ArrayList<LocationPointEntity>();
		for (int i = 0; i < 12; i++) {
			LocationPointEntity p = new LocationPointEntity();
			p.setDriveInfoEntityId(id);
			p.setLatitude(30.25 + i * 0.002);
			p.setLongitude(120.15 + i * 0.001);
			// Speed rises 20, 30 … 70 over points 0 to 5, then falls from 60 at point 6 to 35 at
			// point 11.
			p.setSpeed(i < 6 ? 20 + i * 10 : 90 - i * 5);
			// Only point 7 has acceleration -4 and safe type 2; the analysis test counts it as one
			// deceleration.
			p.setAcceleration(i == 7 ? -4 : 0.5);
			p.setSafeType(i == 7 ? 2 : 0);
			p.setTime(end - (11 - i) * 60000L);
			points.add(p);
		}
		db.saveDriveData(drive, points, null, null);
		return tripId;
	}

	@Test
	public void emptyHistoryShowsTheEmptyLayoutAndRefreshPostsThePendingTrip() {
		TabMainActivity tabs = TabsTest.tabs();
		View trips = TabsTest.page(tabs, 1);
		// the history's reply hides the progress bars; an empty one leaves the empty layout up
		TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(dialog -> dialog.isShowing() && dialog.findViewById(R.id.progress_dialog_image) != null));
		assertEquals(View.VISIBLE, trips.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, trips.findViewById(R.id.data_layout).getVisibility());

		String tripId = recordedTrip("pending-trip");
		// A row in the app's own trip table marks the drive finished (1) and not uploaded (0); the
		// refresh is expected to post it.
		TripEntity row = new TripEntity();
		row.setDriveId(tripId);
		row.setUserId(user.id);
		row.setUploadStatus(0);
		row.setFinishStatus(1);
		DBHelp db = DBHelp.getInstance(RuntimeEnvironment.getApplication());
		db.insertTripEntity(row);
		// The history fragment is found by its pager tag so that the refresh can be called on it
		// directly.
		com.zennoro.app.fragments.TravelListLayerFragment list = (com.zennoro.app.fragments.TravelListLayerFragment) tabs
				.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":1");
		list.onDownPullRefresh();
		TestSupport.idleUntil(() -> !user.trips.isEmpty());
		// The posted mileage comes from the SDK drive's 6.4.
		assertEquals("6.4", user.trips.get(0).get("mileage"));
		// The loop returns false until the row is found, so the wait ends only once the local row
		// shows upload status 1.
		TestSupport.idleUntil(() -> {
			for (TripEntity stored : db.getAllTripEntity()) {
				if (tripId.equals(stored.getDriveId())) {
					return stored.getUploadStatus() == 1;
				}
			}
			return false;
		});
	}

	@Test
	public void theListOpensTheDetailWhichDrawsTheRouteAndSharesIt() {
		String tripId = recordedTrip("listed-trip");
		// Extra dimension scores and ncoins are added to the stub's trip; the list row shows
		// ncoins 6 as its cash figure.
		Map<String, String> trip = TabsTest.trip(tripId, "6.4", "86", "70");
		trip.put("road_points", "80");
		trip.put("control_points", "75");
		trip.put("focus_points", "95");
		trip.put("safe_points", "90");
		trip.put("ncoins", "6");
		user.trips.add(trip);
		TabMainActivity tabs = TabsTest.tabs();
		View trips = TabsTest.page(tabs, 1);
		TestSupport.idleUntil(() -> trips.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
		// With one trip, the total mileage equals that trip's 6.4.
		assertEquals("6.4", TabsTest.text(trips, R.id.totalmiletext));
		ListView list = (ListView) trips.findViewById(R.id.list_view);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("6", TabsTest.text(row, R.id.content_cash));
		row.findViewById(R.id.travellist_item_layout).performClick();
		Intent detail = LoginFlowTest.nextStarted(tabs);
		assertEquals(tripId, detail.getStringExtra("driveid"));
		assertEquals(90f, detail.getFloatExtra("safeScore", 0), 0);

		TravelActivity travel = Robolectric.buildActivity(TravelActivity.class, detail).setup().get();
		com.amap.api.maps2d.AMap map = ((com.amap.api.maps2d.MapView) travel.findViewById(R.id.route_map)).getMap();
		// the start and end markers come with the route's line; the camera is put over the route to see them
		TestSupport.idleUntil(() -> {
			// The route spans 30.25 to 30.272 latitude and 120.15 to 120.161 longitude, so the
			// camera is centred near 30.26, 120.155 at zoom 10. The move is repeated on each pass.
			map.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps2d.model.LatLng(30.26, 120.155), 10));
			return map.getMapScreenMarkers().size() >= 2;
		});
		View screen = travel.getWindow().getDecorView();
		// Mileage is split over two views; joined, they read 6.4.
		assertEquals("6.4", TabsTest.text(screen, R.id.text_mile) + TabsTest.text(screen, R.id.text_mile_s));
		// The drive's 890 seconds show as 15, not 14.
		assertEquals("15", TabsTest.text(screen, R.id.text_time));
		travel.findViewById(R.id.text_layout).performClick();
		Intent analysis = shadowOf(travel).getNextStartedActivity();
		assertEquals(TravelAnalyzeActivity.class.getName(), analysis.getComponent().getClassName());
		assertEquals(tripId, analysis.getStringExtra("driveid"));
		// The share channel must be set before the share click.
		System.setProperty("zennoro.sns.share", "Wechat");
		travel.findViewById(R.id.share_layout).performClick();
		TestSupport.idleUntil(() -> user.shareLog.contains("SHARE_SINGLE_TRIP"));
	}

	@Test
	public void eachAnalysisDimensionDrawsItsMapAndBar() {
		String tripId = recordedTrip("analysed-trip");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TravelAnalyzeActivity.class);
		intent.putExtra("driveid", tripId);
		intent.putExtra("index", 0);
		intent.putExtra("height", 1000);
		TravelAnalyzeActivity analyze = Robolectric.buildActivity(TravelAnalyzeActivity.class, intent).setup().get();
		LinearLayout bottom = (LinearLayout) analyze.findViewById(R.id.bottomview);
		// the safety bar shows while the trip loads; the environment bar replaces it once the map data is ready
		TestSupport.idleUntil(() -> bottom.getChildAt(0) instanceof EnvironmentBottombarView);
		// Only one bar is kept at a time, so each switch replaces child 0.
		assertEquals(1, bottom.getChildCount());
		// Wheel items start at child 2; children 2 to 6 map in order to the environment, focus,
		// safety, eco and curve bars.
		ViewGroup wheel = (ViewGroup) ((WheelView) analyze.findViewById(R.id.main_wv)).getChildAt(0);
		Class<?>[] bars = { EnvironmentBottombarView.class, FocusBottombarView.class, SafeBottombarView.class,
				EcoBottombarView.class, SlideCurveView.class };
		for (int i = 0; i < bars.length; i++) {
			wheel.getChildAt(2 + i).performClick();
			// Idling lets the click's bar replacement happen before child 0 is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(bars[i], bottom.getChildAt(0).getClass());
		}
		SafeBottombarView safe = null;
		// Child 4 is the safety item; the one deceleration point from recordedTrip shows as 1.
		wheel.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		safe = (SafeBottombarView) bottom.getChildAt(0);
		assertEquals("1", TabsTest.text(safe, R.id.tv_decelerate));
	}

	@Test
	public void dimensionInstructionsShowAndClose() {
		DimensionInstructionActivity instructions = Robolectric.buildActivity(DimensionInstructionActivity.class).setup().get();
		assertEquals(View.VISIBLE, instructions.findViewById(R.id.image).getVisibility());
		instructions.findViewById(R.id.back_layout).performClick();
		assertTrue(instructions.isFinishing());
	}
}
