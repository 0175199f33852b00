package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennoro.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items with offset blank rows above and below, one item selected in the
 * middle. Scrolling snaps to an item; a tap selects it. The listener gets the selected row's index
 * counted with the blank rows (item index + offset) and its text.
 */
public class WheelView extends ScrollView {
	/** Told which item is selected. */
	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private final LinearLayout mViews;
	private final List<String> mItems = new ArrayList<String>();
	private OnWheelViewListener mListener;
	private int mOffset = 1;
	private int mItemHeight = 0;
	private int mSelectedIndex = 1;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		mViews = new LinearLayout(context);
		mViews.setOrientation(LinearLayout.VERTICAL);
		addView(mViews);
	}

	public void setOffset(int offset) {
		mOffset = offset;
	}

	public void setmHeight(int height) {
		mItemHeight = height;
	}

	public void setItems(List<String> items) {
		mItems.clear();
		for (int i = 0; i < mOffset; i++) {
			mItems.add("");
		}
		mItems.addAll(items);
		for (int i = 0; i < mOffset; i++) {
			mItems.add("");
		}
		mViews.removeAllViews();
		for (int i = 0; i < mItems.size(); i++) {
			final int index = i;
			TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.wheel_item_view, mViews, false);
			view.setText(mItems.get(i));
			if (mItemHeight > 0) {
				view.getLayoutParams().height = mItemHeight;
			}
			if (!"".equals(mItems.get(i))) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setSeletion(index - mOffset);
						onSeletedCallBack();
					}
				});
			}
			mViews.addView(view);
		}
		mSelectedIndex = mOffset;
		refreshItemView();
	}

	/**
	 * Selects the item at position (counted without the blank rows) and scrolls it to the middle.
	 */
	public void setSeletion(int position) {
		mSelectedIndex = position + mOffset;
		smoothScrollTo(0, position * mItemHeight);
		refreshItemView();
	}

	public void onSeletedCallBack() {
		if (mListener != null && mSelectedIndex < mItems.size()) {
			mListener.onSelected(mSelectedIndex, mItems.get(mSelectedIndex));
		}
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && mItemHeight > 0) {
			int position = Math.round(getScrollY() / (float) mItemHeight);
			position = Math.max(0, Math.min(position, mItems.size() - 2 * mOffset - 1));
			setSeletion(position);
			onSeletedCallBack();
		}
		return handled;
	}

	private void refreshItemView() {
		for (int i = 0; i < mViews.getChildCount(); i++) {
			((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex ? Color.parseColor("#0288ce")
					: Color.parseColor("#bbbbbb"));
		}
	}
}
