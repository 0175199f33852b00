/*
 * Adds pull-to-refresh and load-more to a ListView. The header is hidden by a negative top padding
 * equal to its height, and the padding shrinks as the finger moves down. Releasing past the full
 * height starts a refresh. Stopping with the footer row visible shows the footer and asks for
 * more. Flags block either action from firing again until hideHeaderView or hideFooterView clears
 * them.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoro.app.R;

/**
 * A list that refreshes when pulled down past its header and loads more when scrolled to its end.
 * The listener is told once per gesture; hideHeaderView and hideFooterView end the state.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private final View mHeaderView;
	private final View mFooterView;
	private final TextView mHeaderState;
	private final int mHeaderHeight;
	private OnRefreshListener mListener;
	private float mDownY = -1;
	private boolean mRefreshing = false;
	private boolean mLoadingMore = false;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.listview_header, this, false);
		mHeaderState = (TextView) mHeaderView.findViewById(R.id.tv_listview_header_state);
		mFooterView = inflater.inflate(R.layout.listview_footer, this, false);
		mHeaderView.measure(0, 0);
		// measure(0, 0) measures with no constraint, giving the header's natural height; the
		// minimum of 1 keeps the release threshold above 0.
		mHeaderHeight = Math.max(mHeaderView.getMeasuredHeight(), 1);
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		mFooterView.setVisibility(View.GONE);
		addHeaderView(mHeaderView, null, false);
		addFooterView(mFooterView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0) {
				// Uses half the finger travel, for resistance: a 120 px move pulls 60 px, so a 100
				// px header's padding goes from -100 to -40.
				int pulled = (int) (ev.getY() - mDownY) / 2;
				if (pulled > 0) {
					mHeaderView.setPadding(0, Math.min(pulled, mHeaderHeight) - mHeaderHeight, 0, 0);
					mHeaderState.setText(pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Uses the same halved distance as the move, so a 100 px header needs 200 px of finger
			// travel to trigger.
			if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0
					&& (ev.getY() - mDownY) / 2 >= mHeaderHeight) {
				mRefreshing = true;
				mHeaderView.setPadding(0, 0, 0, 0);
				mHeaderState.setText("正在刷新...");
				if (mListener != null) {
					mListener.onDownPullRefresh();
				}
			} else if (!mRefreshing) {
				mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			}
			// Reset so that moves without a new down gesture are ignored.
			mDownY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !mLoadingMore && !mRefreshing
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			mLoadingMore = true;
			mFooterView.setVisibility(View.VISIBLE);
			// Scrolls to the end so that the newly shown footer is in view.
			setSelection(getCount() - 1);
			if (mListener != null) {
				mListener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void hideHeaderView() {
		mRefreshing = false;
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		mHeaderState.setText("下拉刷新");
	}

	public void hideFooterView() {
		mLoadingMore = false;
		mFooterView.setVisibility(View.GONE);
	}
}
