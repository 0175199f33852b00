/*
 * A LinearLayout indicator that asks its adapter for one view per tab, gives each tab an equal
 * share of the width and marks the current tab selected. refresh reuses children by position,
 * removes leftovers and attaches click listeners. Each listener moves the selection first and then
 * tells the listener the new and previous positions.
 */
package com.zennoro.app.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * An Indicator whose tabs share its width equally; the current tab is selected (for selector
 * drawables) and a tap on a tab makes it current.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private IndicatorAdapter mAdapter;
    private OnItemSelectedListener mListener;
    /**
     * Stays -1 until the first refresh, which clamps it into the tab range.
     */
    private int mCurrent = -1;

    public FixedIndicatorView(Context context) {
        super(context);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        mAdapter = adapter;
        refresh();
    }

    /** Builds the tabs again from the adapter, keeping views it can reuse. */
    public void refresh() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            // The child at the same index is offered for reuse; if the adapter returns it, the
            // child stays where it is.
            View tab = mAdapter.getView(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // A width of 0 with weight 1 splits the row equally among the tabs.
                LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                addView(tab, i, params);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem overwrites it, so the listener gets the tab that
                    // was current before the tap.
                    int previous = mCurrent;
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onItemSelected(v, position, previous);
                    }
                }
            });
        }
        // Drops the children beyond the adapter's count after the count shrinks.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // Clamps into range: -1 becomes 0, and with 5 tabs a current of 7 becomes 4. With no tabs
        // the result is 0.
        setCurrentItem(Math.max(0, Math.min(mCurrent, count - 1)));
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        mCurrent = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public int getCurrentItem() {
        return mCurrent;
    }
}
