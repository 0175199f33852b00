package com.zennoro.app.activity;

import android.app.Activity;
import android.app.Dialog;

import com.zennoro.app.R;

/**
 * Base of the app's screens: a progress dialog that may be shown or hidden from any thread, any
 * number of times, and is left alone once the screen is finishing.
 */
public class BaseActivity extends Activity {
	private final Dialog[] mProgressDialog = new Dialog[1];

	public void showProgressBar() {
		showProgressBar(this, mProgressDialog);
	}

	public void hideProgressBar() {
		hideProgressBar(this, mProgressDialog);
	}

	@Override
	protected void onDestroy() {
		hideProgressBar();
		super.onDestroy();
	}

	/** Shows the progress dialog kept in holder[0] for the activity, making it on first use. */
	public static void showProgressBar(final Activity activity, final Dialog[] holder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (holder[0] == null) {
					holder[0] = new Dialog(activity, R.style.ProgressBarTheme);
					holder[0].setContentView(R.layout.dialog_progressbar);
				}
				if (!holder[0].isShowing()) {
					holder[0].show();
				}
			}
		});
	}

	public static void hideProgressBar(Activity activity, final Dialog[] holder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (holder[0] != null && holder[0].isShowing()) {
					holder[0].dismiss();
				}
			}
		});
	}
}
