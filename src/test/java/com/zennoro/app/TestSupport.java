package com.zennoro.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import cn.smssdk.SMSSDK;

import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import stubserver.Users;

/**
 * What the tests share: the stub server (started before any app class reads its address) and
 * waiting on the main looper for replies.
 */
public final class TestSupport {
	private TestSupport() {
	}

	public static StubServer stub() {
		return StubServer.start();
	}

	/** The app's stored login, as the app loads it, with the external storage mounted. */
	public static LoginConfig config() {
		LoginConfig config = LoginConfig.getInstance();
		config.loadConfig(RuntimeEnvironment.getApplication(), Constants.LOGIN_CONFIG);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return config;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on the main looper");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** A new user of the stub, logged in as the login screen stores it. */
	public static Users.User loggedIn(StubServer stub, LoginConfig config) {
		Users.User user = stub.users.create();
		config.setAccessToken(user.token);
		config.setMemberId(user.id);
		config.setMemberType(user.type);
		config.setNickName(user.nickname);
		return user;
	}

	/** Forgets the last SMS code sent to the phone, so that the next one can be waited for. */
	public static void clearSmsCode(String phone) {
		new File(SMSSDK.codeDir(), "86-" + phone).delete();
	}

	/** The SMS code sent to the phone, once the SMS stand-in has written it. */
	public static String smsCode(String phone) {
		final File file = new File(SMSSDK.codeDir(), "86-" + phone);
		idleUntil(() -> file.length() > 0);
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
