/*
 * Drives RefreshListView with hand-made touches and scroll-state calls. A pull far enough down
 * must fire onDownPullRefresh once, and an idle scroll must fire onLoadingMore once, until the
 * header or footer is hidden again.
 */
package com.zennoro.app.views.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {
	private int refreshes;
	private int loads;

	/**
	 * Builds a single-pointer event at x 100 with equal down and event times and hands it straight
	 * to onTouchEvent, with no dispatch.
	 */
	private void touch(RefreshListView list, int action, float y) {
		long now = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	@Test
	public void pullPastTheHeaderRefreshesOnceAndTheEndLoadsMoreOnce() {
		RefreshListView list = new RefreshListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setOnRefreshListener(new OnRefreshListener() {
			public void onDownPullRefresh() {
				refreshes++;
			}

			public void onLoadingMore() {
				loads++;
			}
		});
		// Measured and laid out at 480 by 2000 so the header and rows have sizes for the pull
		// distance to be judged against.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);

		// a short pull springs back
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// A 20 px pull with no move event in between is too short to refresh.
		touch(list, MotionEvent.ACTION_UP, 30);
		assertEquals(0, refreshes);
		touch(list, MotionEvent.ACTION_DOWN, 10);
		// A move to 600 pulls 590 px, past the header, so the release refreshes.
		touch(list, MotionEvent.ACTION_MOVE, 600);
		touch(list, MotionEvent.ACTION_UP, 600);
		assertEquals(1, refreshes);
		// no second refresh until the first is done
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_UP, 600);
		assertEquals(1, refreshes);
		list.hideHeaderView();

		// Two idle states in a row give only one load while it is pending; hideFooterView ends it,
		// so the next idle state loads again.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, loads);
		list.hideFooterView();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, loads);
	}
}
