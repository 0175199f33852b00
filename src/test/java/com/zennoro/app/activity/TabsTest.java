/*
 * Robolectric tests for the main tabbed screen, plus package-level static helpers that RewardsTest
 * and TripsTest reuse. The helpers build trip records in the stub's form, start the main activity,
 * switch tabs, find a tab's page through the pager's fragment tag and read text views. The tests
 * cover the home, discover and my tabs, a locale with a comma decimal separator and an expired
 * access token. Each waits on stub replies with TestSupport.idleUntil; only some tests log a user
 * in, so setUp just fetches the stub and config.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.view.indicator.FixedIndicatorView;
import com.zennoro.app.views.widgets.PopDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	private StubServer stub;
	private LoginConfig config;

	@Before
	public void setUp() {
		stub = TestSupport.stub();
		config = TestSupport.config();
	}

	/**
	 * Builds one trip in the string-keyed form the stub serves. start_time is in Unix seconds, one
	 * hour ago, and callers may add further keys such as road_points.
	 */
	static Map<String, String> trip(String token, String mileage, String scores, String economy) {
		Map<String, String> trip = new LinkedHashMap<>();
		trip.put("trip_token", token);
		trip.put("start_time", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
		trip.put("mileage", mileage);
		trip.put("scores", scores);
		trip.put("economy_points", economy);
		trip.put("trip_time", "1800");
		return trip;
	}

	static TabMainActivity tabs() {
		TabMainActivity tabs = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		// Idling once lets the pager create its first pages so that page() can find them.
		shadowOf(Looper.getMainLooper()).idle();
		return tabs;
	}

	/**
	 * Clicks the indicator child at the position, then idles so the selected page's fragment
	 * exists.
	 */
	static void openTab(TabMainActivity tabs, int position) {
		((FixedIndicatorView) tabs.findViewById(R.id.tabmain_indicator)).getChildAt(position).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view of the tab's page. */
	static View page(TabMainActivity tabs, int position) {
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>. The
		// fragment must already be created, which is why tabs and openTab idle first.
		return tabs.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":" + position).getView();
	}

	static String text(View root, int id) {
		// Casts to TextView, so the id must name a text view present under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheUsersFiguresAndTheVersionCheckOffersTheUpdate() {
		Users.User user = TestSupport.loggedIn(stub, config);
		// an average economy of exactly 60 is the lower bound of the 经济 rule
		user.trips.add(trip("t1", "12.5", "82", "60"));
		TabMainActivity tabs = tabs();
		View home = page(tabs, 0);
		TestSupport.idleUntil(() -> "8.2".equals(text(home, R.id.info_number_text)));
		// The right-hand label is waited for separately, since it may land after the index.
		TestSupport.idleUntil(() -> "经济".equals(text(home, R.id.info_right_text)));
		// A one-element array lets the lambda record the dialog, because a lambda cannot assign a
		// captured local.
		final PopDialog[] shown = new PopDialog[1];
		TestSupport.idleUntil(() -> {
			for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Keeps the last PopDialog among the shown dialogs and skips the other kinds.
				shown[0] = dialog instanceof PopDialog ? (PopDialog) dialog : shown[0];
			}
			return shown[0] != null;
		});
		PopDialog update = shown[0];
		// The title is the new-version string followed by the version the stub reports, 1.1.0.
		assertEquals(tabs.getString(R.string.download_find_newversion) + "1.1.0", text(update.getWindow().getDecorView(),
				R.id.popdialog_title));
		assertEquals(tabs.getString(R.string.download_updatenow), text(update.getWindow().getDecorView(), R.id.popdialog_okview));
		// the device facts go in a request of their own
		TestSupport.idleUntil(() -> android.os.Build.BRAND.equals(user.phoneBrand));
	}

	@Test
	public void homeShowsTheIndexWhereTheDecimalSeparatorIsAComma() {
		// The default locale is process-wide, so it is restored in finally for the tests that
		// follow.
		java.util.Locale before = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			Users.User user = TestSupport.loggedIn(stub, config);
			user.trips.add(trip("t1", "12.5", "82", "60"));
			View home = page(tabs(), 0);
			// The German locale formats 8.2 with a comma, giving 8,2.
			TestSupport.idleUntil(() -> "8,2".equals(text(home, R.id.info_number_text)));
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	@Test
	public void anExpiredTokenReturnsToTheLoginScreen() {
		// The test expects startup with this token to clear it to an empty string, set the logout
		// flag and finish on the login screen.
		config.setAccessToken("expired-token");
		TabMainActivity tabs = tabs();
		Intent login = LoginFlowTest.nextStarted(tabs);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(tabs.isFinishing());
		assertEquals("", config.getAccessToken());
		assertTrue(config.getLogout());
	}

	/** The rows of Discover's lists, in order. */
	private static ViewGroup discoverRow(TabMainActivity tabs, int group, int row) {
		// Discover is tab 3, and its data_layout holds one ListView per group. group picks the
		// child and row is the adapter position, with no header offset.
		ViewGroup data = (ViewGroup) page(tabs, 3).findViewById(R.id.data_layout);
		ListView list = (ListView) data.getChildAt(group);
		return (ViewGroup) list.getAdapter().getView(row, null, list);
	}

	@Test
	public void discoverListsTheEntriesAndEachOpensItsScreen() {
		TestSupport.loggedIn(stub, config);
		TabMainActivity tabs = tabs();
		openTab(tabs, 3);
		// Rows are read only after both groups are present.
		TestSupport.idleUntil(() -> ((ViewGroup) page(tabs, 3).findViewById(R.id.data_layout)).getChildCount() == 2);
		ViewGroup insurance = discoverRow(tabs, 0, 0);
		assertEquals("车险服务", text(insurance, R.id.my_info_title));
		assertEquals("优惠", text(insurance, R.id.des_txt));
		insurance.findViewById(R.id.ad_item_info_layout).performClick();
		assertEquals(ServiceMainActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		discoverRow(tabs, 0, 1).findViewById(R.id.ad_item_info_layout).performClick();
		assertEquals(ActivityMainActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		// Group 1, row 1 is the credit mall, which opens in ADWebViewActivity.
		discoverRow(tabs, 1, 1).findViewById(R.id.ad_item_info_layout).performClick();
		Intent mall = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ADWebViewActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("https://mall.example/credits", mall.getStringExtra("url"));
	}

	@Test
	public void mySignInIsRecordedAndOpensTheMissions() {
		Users.User user = TestSupport.loggedIn(stub, config);
		TabMainActivity tabs = tabs();
		openTab(tabs, 4);
		View my = page(tabs, 4);
		// the invite url comes in a reply of its own; the invitation entry hands it on once it is in
		TestSupport.idleUntil(() -> {
			// Each pass clicks and consumes the started intent; invite_url stays null until the
			// invite reply is in.
			my.findViewById(R.id.my_friend_layout).performClick();
			return shadowOf(tabs).getNextStartedActivity().getStringExtra("invite_url") != null;
		});
		my.findViewById(R.id.my_mission_layout).performClick();
		Intent missions = LoginFlowTest.nextStarted(tabs);
		assertEquals(MissionActivity.class.getName(), missions.getComponent().getClassName());
		assertEquals("https://invite.example/u/" + user.id, missions.getStringExtra("invite_url"));
		// Today's date as the first sign day and a SIGN credit of 1 show that the sign-in reached
		// the stub.
		assertEquals(LocalDate.now().toString(), user.signDays.get(0));
		assertEquals(1, user.earned("SIGN"));
	}
}
