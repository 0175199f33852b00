/*
 * Stand-in for the ShareSDK sign-in and share service: one social platform. showUser signs in the
 * account that the system property zennoro.sns.<Name> gives ("openid|nickname|avatar") and reports
 * its profile, with the platform's own keys, to the listener on a worker thread; without an
 * account it reports onError.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 8;
	public static final int SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context) {
	}

	public abstract String getName();

	/** The profile map of the platform for an account. */
	protected abstract HashMap<String, Object> profile(String openId, String nickname, String avatar);

	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount(boolean removeCookie) {
		db.setUserId("");
	}

	public void SSOSetting(boolean disable) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void showUser(String account) {
		final String setting = System.getProperty("zennoro.sns." + getName());
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				String[] parts = setting == null ? new String[0] : setting.split("\\|", -1);
				if (parts.length < 3 || parts[0].isEmpty()) {
					listener.onError(Platform.this, ACTION_USER_INFOR,
							new IllegalStateException("no " + getName() + " account signed in"));
					return;
				}
				db.setUserId(parts[0]);
				listener.onComplete(Platform.this, ACTION_USER_INFOR, profile(parts[0], parts[1], parts[2]));
			}
		}, "sns-" + getName()).start();
	}
}
