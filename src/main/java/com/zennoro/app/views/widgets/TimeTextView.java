/*
 * Shows the time left as days plus hh:mm:ss. Once run is called or posted, it redraws and counts
 * down by one second each second by reposting itself, until zero or setRun(false).
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down the time left (days, hours, minutes, seconds, as Options.printDifference gives it)
 * once a second while it runs.
 */
public class TimeTextView extends TextView implements Runnable {
	private long mSeconds;
	private boolean mRun = false;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTimes(long[] times) {
		// Folds the four parts back into seconds: {1, 2, 3, 4} gives 86400 + 7200 + 180 + 4 =
		// 93784.
		mSeconds = times[0] * 86400 + times[1] * 3600 + times[2] * 60 + times[3];
		showTime();
	}

	public boolean isRun() {
		return mRun;
	}

	public void setRun(boolean run) {
		mRun = run;
		if (!run) {
			removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		mRun = true;
		// Removes any pending post first, so a second start doesn't create two chains counting
		// down twice as fast.
		removeCallbacks(this);
		showTime();
		if (mSeconds > 0) {
			mSeconds--;
			postDelayed(this, 1000);
		} else {
			mRun = false;
		}
	}

	private void showTime() {
		setText(String.format("剩余%d天%02d:%02d:%02d", mSeconds / 86400, mSeconds % 86400 / 3600,
				mSeconds % 3600 / 60, mSeconds % 60));
	}
}
