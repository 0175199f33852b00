/*
 * Drives the login screens against StubServer: the first start through the splash and guide pages,
 * login by SMS code, guest and social login, and phone binding. LoginActivity, BindActivity and
 * the others are created with Robolectric, their views are filled and clicked by ID, and replies
 * are awaited through TestSupport.idleUntil. The results are checked in LoginConfig, which setUp
 * reloads from the app's preferences, and in the server's Users. The type, click and nextStarted
 * helpers are package-visible, and ProfileTest uses them as well.
 */
package com.zennoro.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zennoro.app.R;
import com.zennoro.app.TestSupport;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Users;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
	private StubServer stub;
	private LoginConfig config;

	@Before
	public void setUp() {
		// The server must be running before LoginConfig or any activity reads its address.
		stub = TestSupport.stub();
		config = LoginConfig.getInstance();
		config.loadConfig(RuntimeEnvironment.getApplication(), Constants.LOGIN_CONFIG);
	}

	@After
	public void tearDown() {
		// Clears the property so that only the test that sets it sees a WeChat account.
		System.clearProperty("zennoro.sns.Wechat");
	}

	/**
	 * Throws ClassCastException if the ID is not an EditText.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Waits until the activity starts another one and gives that intent. */
	static Intent nextStarted(Activity activity) {
		// A one-element array, because the lambda cannot assign a local variable. Each poll
		// removes the intent it reads, and after 10 s without one the helper fails.
		final Intent[] next = new Intent[1];
		TestSupport.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	private LoginActivity loginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Takes the splash intent that LoginActivity starts on creation, as the first test shows,
		// so a later nextStarted sees only what the test's clicks start.
		shadowOf(login).getNextStartedActivity();
		return login;
	}

	private static boolean progressShown() {
		// The latest dialog may belong to an earlier step; before any dialog exists it is null,
		// and this returns false.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void firstStartShowsSplashThenGuideThenTheLoginScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// LoginActivity starts WelcomeActivity but stays open behind it.
		Intent splash = shadowOf(login).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), splash.getComponent().getClassName());
		assertFalse(login.isFinishing());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, splash).setup().get();
		// Two seconds of main-looper time lets the welcome screen's delayed step run.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(GuidePagesActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		GuidePagesActivity guide = Robolectric.buildActivity(GuidePagesActivity.class).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.guide_viewPager);
		// Jumps to page index 3 without smooth scrolling. Idling the looper lets the page change
		// settle before the button is clicked.
		pager.setCurrentItem(3, false);
		ShadowLooper.idleMainLooper();
		click(guide, R.id.button);
		assertTrue(guide.isFinishing());

		// the guide shows once
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Once the guide button has been clicked, a new welcome screen starts nothing and just
		// finishes.
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void smsCodeLoginStoresTheUserAndOpensTheTabs() {
		LoginActivity login = loginScreen();
		// Seven digits are not a valid phone number, so asking for a code only shows a toast.
		type(login, R.id.username, "1380013");
		click(login, R.id.code_btn);
		assertEquals(login.getString(R.string.need_right_phonenum), ShadowToast.getTextOfLatestToast());

		// With a phone number but an empty code, the code message appears; after the username is
		// cleared, the username message appears.
		click(login, R.id.login_btn);
		assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.username, "");
		click(login, R.id.login_btn);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());

		String phone = "13800138000";
		// Deletes any code file from an earlier run, so smsCode waits for this run's code.
		TestSupport.clearSmsCode(phone);
		type(login, R.id.username, phone);
		click(login, R.id.code_btn);
		assertFalse(login.findViewById(R.id.code_btn).isEnabled());
		String code = TestSupport.smsCode(phone);

		// Any code other than the one sent will do: "1111" if the sent code happens to be "0000",
		// otherwise "0000".
		type(login, R.id.password, code.equals("0000") ? "1111" : "0000");
		click(login, R.id.login_btn);
		// The wrong code comes back as server error 40012, shown in a toast, and no token is
		// stored.
		TestSupport.idleUntil(() -> login.getString(R.string.request_error_40012).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", config.getAccessToken());

		type(login, R.id.password, code);
		click(login, R.id.login_btn);
		// A correct code opens the tabs and stores the server's token, ID, member type and phone
		// for that user.
		assertEquals(TabMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		Users.User user = stub.users.byPhone(phone);
		assertEquals(user.token, config.getAccessToken());
		assertEquals(user.id, config.getMemberId());
		assertEquals("member", config.getMemberType());
		assertEquals(phone, config.getMobliePhone());
		assertTrue(login.isFinishing());
	}

	@Test
	public void guestLoginUsesTheDeviceId() {
		LoginActivity login = loginScreen();
		// Guest login needs no input; the stored member ID must match the server user behind the
		// stored token.
		click(login, R.id.rem_btn);
		assertEquals(TabMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("guest", config.getMemberType());
		assertEquals(config.getMemberId(), stub.users.byToken(config.getAccessToken()).id);
	}

	@Test
	public void wechatSignsInTheGivenAccountAndAnErrorHidesTheProgress() {
		LoginActivity login = loginScreen();
		// With no account given for QQ, the progress dialog shows and then hides, and nothing is
		// started.
		click(login, R.id.qq_btn);
		assertTrue(progressShown());
		TestSupport.idleUntil(() -> !progressShown());
		assertNull(shadowOf(login).getNextStartedActivity());

		// The account is given as open ID, nickname and avatar URL, separated by "|".
		System.setProperty("zennoro.sns.Wechat", "wx-open-1|微信车友|http://img.example/a.png");
		click(login, R.id.wechat_btn);
		assertEquals(TabMainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertEquals("wx-open-1", config.getWxOpenId());
		assertEquals("微信车友", config.getNickName());
		// The server keeps that user under the "wechat" provider and the given open ID.
		assertEquals(stub.users.byOpenId("wechat", "wx-open-1").token, config.getAccessToken());
	}

	@Test
	public void bindActivityBindsThePhoneOfAGuestOrLogsInAnotherAccount() {
		// A server-side guest with no phone, stored as the current login.
		Users.User guest = stub.users.create();
		guest.deviceId = "bind-device";
		config.setAccessToken(guest.token);
		config.setMemberType("guest");
		config.setMobliePhone("");

		BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		String phone = "13900139000";
		TestSupport.clearSmsCode(phone);
		type(bind, R.id.username, phone);
		click(bind, R.id.code_btn);
		type(bind, R.id.password, TestSupport.smsCode(phone));
		click(bind, R.id.login_btn);
		// Binding finishes the screen; the server's guest now has the phone, and the stored login
		// changes to a member with that phone.
		TestSupport.idleUntil(bind::isFinishing);
		assertEquals(phone, guest.phone);
		assertEquals(phone, config.getMobliePhone());
		assertEquals("member", config.getMemberType());

		// As a guest again, the commit action starts ReLoginActivity instead of binding.
		config.setMemberType("guest");
		bind = Robolectric.buildActivity(BindActivity.class).setup().get();
		click(bind, R.id.commit_layout);
		Intent relogin = shadowOf(bind).getNextStartedActivity();
		assertNotNull(relogin);
		assertEquals(ReLoginActivity.class.getName(), relogin.getComponent().getClassName());
	}
}
