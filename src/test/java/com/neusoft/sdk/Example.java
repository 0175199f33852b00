package com.neusoft.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The statistics SDK as an app uses it, against the stub statistics server: an activity reports
 * its resume and pause, a page and an event and the signed-in account; the next start uploads
 * that session, then a recommendation is asked for. Prints what the server holds and answers.
 * Run: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/** An app's activity: the SDK's calls go in its onResume and onPause. */
	public static class ExampleActivity extends Activity {
		@Override
		protected void onResume() {
			super.onResume();
			NeuService.onResume(this);
		}

		@Override
		protected void onPause() {
			NeuService.onPause(this);
			super.onPause();
		}
	}

	/** The application's meta-data, as its manifest would declare them (alternating keys and values). */
	public static void declare(Object... keysAndValues) {
		Bundle metaData = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			if (keysAndValues[i + 1] instanceof Boolean) {
				metaData.putBoolean((String) keysAndValues[i], (Boolean) keysAndValues[i + 1]);
			} else {
				metaData.putString((String) keysAndValues[i], (String) keysAndValues[i + 1]);
			}
		}
		String packageName = RuntimeEnvironment.getApplication().getPackageName();
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(packageName).applicationInfo;
		info.metaData = metaData;
		RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
	}

	/** Runs what the SDK has queued on its worker thread. */
	public static void drain() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if ("SessionAnalysisThread".equals(looper.getThread().getName())) {
				shadowOf(looper).idle();
			}
		}
	}

	@Test
	public void example() throws Exception {
		ShadowLog.stream = System.out;
		StubServer stub = StubServer.start();
		declare("NeuSoftSDK_APP_ID", "example-app", "NeuSoftSDK_CHANNEL", "example",
				"NeuSoftSDK_SERVICE_URL", stub.statsAddress(), "NeuSoftSDK_SEND_STRATEGY", "APP_START",
				"NeuSoftSDK_DEBUG_FLAG", true);

		ActivityController<ExampleActivity> first = Robolectric.buildActivity(ExampleActivity.class).setup();
		NeuService.setAccount(first.get(), "driver", false);
		NeuService.onPageStart(first.get(), "map");
		NeuService.onEvent(first.get(), "share", "wechat");
		NeuService.onPageEnd(first.get(), "map");
		first.pause().stop().destroy();
		drain();
		NeuService.onExit();

		Robolectric.buildActivity(ExampleActivity.class).setup();
		drain();
		System.out.println("uploaded: " + stub.statistics.sessions);

		final List<String> answers = new ArrayList<String>();
		RecResultCallback callback = new RecResultCallback() {
			@Override
			public void resultHandle(String result) {
				answers.add(result);
			}
		};
		NeuService.queryRec(RuntimeEnvironment.getApplication(), "home", callback);
		drain();
		System.out.println("recommended for " + NeuService.getRecUID(RuntimeEnvironment.getApplication()) + ": " + answers);
		System.out.println("UDID: " + NeuService.getUDID(RuntimeEnvironment.getApplication()));
	}
}
