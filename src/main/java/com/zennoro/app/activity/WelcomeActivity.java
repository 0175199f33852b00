package com.zennoro.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;

import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

/**
 * Splash shown over the login screen at start. After a moment it routes: a stored token opens the
 * tabs; the first run shows the guide pages; otherwise it just closes onto the login screen.
 */
public class WelcomeActivity extends BaseActivity {
	/** Key in the login config that records that the guide pages were shown. */
	static final String KEY_GUIDED = "guided";
	private static final long SPLASH_TIME = 1500;

	private LoginConfig loginConfig = LoginConfig.getInstance();
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		loginConfig.loadConfig(this, Constants.LOGIN_CONFIG);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				route();
			}
		}, SPLASH_TIME);
	}

	private void route() {
		SharedPreferences preferences = getSharedPreferences(Constants.LOGIN_CONFIG, Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(loginConfig.getAccessToken())) {
			startActivity(new Intent(this, TabMainActivity.class));
		} else if (!preferences.getBoolean(KEY_GUIDED, false)) {
			startActivity(new Intent(this, GuidePagesActivity.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
