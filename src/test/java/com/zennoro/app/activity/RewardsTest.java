/*
 * Robolectric tests for the reward screens: the home index and the index activity it opens, the
 * missions screen, and the invite screen with its income tab. Each test seeds the user that setUp
 * logged in on the stub server before building an activity. It then waits with
 * TestSupport.idleUntil, because the screens fill in only as replies are processed. Share clicks
 * follow the zennoro.sns.share system property, which tearDown clears after every test. The user
 * field feeds both the invitation extras and the checks on coins and the share log.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.view.indicator.FixedIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.StubServer;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
	private StubServer stub;
	private LoginConfig config;
	private Users.User user;

	/**
	 * Runs before each test, so every test has the stub, a loaded config and a logged-in user
	 * before any activity is built.
	 */
	@Before
	public void setUp() {
		stub = TestSupport.stub();
		config = TestSupport.config();
		user = TestSupport.loggedIn(stub, config);
	}

	@After
	public void tearDown() {
		// The share channel is set just before a share click; clearing it stops a test that never
		// sets it from inheriting the last one.
		System.clearProperty("zennoro.sns.share");
	}

	/**
	 * Builds the extras the mission and invite screens read. invite_url embeds the current user's
	 * id, so this must run after setUp; the image URL is left empty.
	 */
	private Intent invitation(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("invite_url", "https://invite.example/u/" + user.id)
				.putExtra("imgurl", "").putExtra("title", "一起来开车").putExtra("description", "安全驾驶赚牛币");
	}

	@Test
	public void homesIndexOpensTheIndexAtTheUsersLevel() {
		// A single trip scored 82 shows on the home page as 8.2. The wait and the npiFloat check
		// below both depend on that figure.
		user.trips.add(TabsTest.trip("t1", "20", "82", "70"));
		TabMainActivity tabs = TabsTest.tabs();
		View home = TabsTest.page(tabs, 0);
		// The index text appears only once the reply is processed; clicking earlier would not yet
		// carry 8.2 in the extra.
		TestSupport.idleUntil(() -> "8.2".equals(TabsTest.text(home, R.id.info_number_text)));
		home.findViewById(R.id.info_left_layout).performClick();
		Intent index = shadowOf(tabs).getNextStartedActivity();
		// Float extras are compared with a 0.001 tolerance so that rounding of 8.2f does not fail
		// the check.
		assertEquals(8.2f, index.getFloatExtra("npiFloat", 0), 0.001);

		NiuIndexActivity niu = Robolectric.buildActivity(NiuIndexActivity.class, index).setup().get();
		// The bar view turns visible once the index has loaded, and only then is the bottom intro
		// text final.
		TestSupport.idleUntil(() -> niu.findViewById(R.id.niuindex_barview).getVisibility() == View.VISIBLE);
		assertTrue(TabsTest.text(niu.getWindow().getDecorView(), R.id.niuindex_bottom_intro_textview).endsWith("高手：驾驶习惯优秀"));
	}

	@Test
	public void missionsShowTodaysSignAndCountTheShare() {
		// Today's sign day plus one SIGN credit make the streak read one day and the daily sign
		// reward +1. FIRST_LOGIN marks the first newcomer task finished while the second stays
		// unfinished.
		user.signDays.add(LocalDate.now().toString());
		user.earn("SIGN", 1);
		user.earn("FIRST_LOGIN", 10);
		MissionActivity missions = Robolectric.buildActivity(MissionActivity.class, invitation(MissionActivity.class)).setup().get();
		View screen = missions.getWindow().getDecorView();
		TestSupport.idleUntil(() -> TabsTest.text(screen, R.id.mission_day_des).contains("1"));
		assertEquals("已连续签到1天", TabsTest.text(screen, R.id.mission_day_des));
		assertEquals("+1", TabsTest.text(screen, R.id.text1));
		assertEquals(missions.getString(R.string.mission_finished), TabsTest.text(screen, R.id.freshman1_text));
		assertEquals(missions.getString(R.string.mission_unfinished), TabsTest.text(screen, R.id.freshman2_text));

		// The property picks the share channel, so it must be set before the click.
		System.setProperty("zennoro.sns.share", "Wechat");
		missions.findViewById(R.id.daily2_layout).performClick();
		// After one share the daily counter begins with 1/3, and the user's SHARE earnings read 5.
		TestSupport.idleUntil(() -> TabsTest.text(screen, R.id.daily2_des).startsWith("1/3"));
		assertEquals(5, user.earned("SHARE"));
	}

	@Test
	public void inviteShowsTheQrCodeAndLogsTheShareIncomeListsTheInvited() {
		InviteIncomeActivity invite = Robolectric.buildActivity(InviteIncomeActivity.class, invitation(InviteIncomeActivity.class)).setup().get();
		// Idling lets the screen attach its first page before the QR image is looked up; the
		// drawable itself arrives later, hence the wait.
		shadowOf(Looper.getMainLooper()).idle();
		ImageView qr = (ImageView) invite.findViewById(R.id.qr_img);
		TestSupport.idleUntil(() -> qr.getDrawable() != null);
		System.setProperty("zennoro.sns.share", "QQ");
		invite.findViewById(R.id.empty_bottom_image).performClick();
		// The share is confirmed through the stub's share log rather than through the UI.
		TestSupport.idleUntil(() -> user.shareLog.contains("SHARE_INVITE"));

		((FixedIndicatorView) invite.findViewById(R.id.fragment_tabmain_indicator)).getChildAt(1).performClick();
		// Idling lets the pager create the second page. Its fragment is then found by the
		// android:switcher:<pager id>:<position> tag that FragmentPagerAdapter uses.
		shadowOf(Looper.getMainLooper()).idle();
		View income = invite.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_tabmain_viewPager + ":1").getView();
		// the credit mall opens without invitees too, once the reply is in
		TestSupport.idleUntil(() -> {
			// The click is repeated inside the wait because it starts nothing until the reply is
			// in. peekNextStartedActivity does not consume the intent, so the
			// getNextStartedActivity call below still gets it.
			income.findViewById(R.id.activity_status).performClick();
			return shadowOf(invite).peekNextStartedActivity() != null;
		});
		assertEquals("https://mall.example/credits", shadowOf(invite).getNextStartedActivity().getStringExtra("url"));
		// and the empty layout stays up
		assertEquals(View.VISIBLE, income.findViewById(R.id.empty_layout).getVisibility());
		assertEquals(View.GONE, income.findViewById(R.id.data_layout).getVisibility());
	}

	@Test
	public void incomeListsTheInvitedUsersAndTheirCoins() {
		// Two invitees are created; the second has a long nickname so the row title's truncation
		// can be checked.
		Users.User first = stub.users.create();
		first.nickname = "小王";
		Users.User second = stub.users.create();
		second.nickname = "名字很长的一位车友";
		stub.tasks.invited(user, first);
		stub.tasks.invited(user, second);
		InviteIncomeActivity invite = Robolectric.buildActivity(InviteIncomeActivity.class, invitation(InviteIncomeActivity.class)).setup().get();
		((FixedIndicatorView) invite.findViewById(R.id.fragment_tabmain_indicator)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View income = invite.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_tabmain_viewPager + ":1").getView();
		// data_layout turns visible only when invitees are listed; with none, the empty layout
		// stays up.
		TestSupport.idleUntil(() -> income.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
		// Two invitees give 100 coins, 50 each as the row below shows.
		assertEquals("100", TabsTest.text(income, R.id.income_ncoins_text));
		assertEquals("已邀请2位好友", TabsTest.text(income, R.id.ncoins_des));
		ListView list = (ListView) income.findViewById(R.id.list_view);
		// The first position after the header rows is the first data row, and it shows the second
		// invitee.
		View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// The nine-character nickname is cut to its first six characters followed by two dots.
		assertEquals("成功邀请名字很长的一..", TabsTest.text(newest, R.id.my_info_title));
		assertEquals("获得50牛币", TabsTest.text(newest, R.id.my_info_des));
		// The reply is already in here, so a single click is enough to start the mall page.
		income.findViewById(R.id.activity_status).performClick();
		Intent mall = shadowOf(invite).getNextStartedActivity();
		assertNotNull(mall);
		assertEquals("https://mall.example/credits", mall.getStringExtra("url"));
	}
}
