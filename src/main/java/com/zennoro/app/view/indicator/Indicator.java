package com.zennoro.app.view.indicator;

import android.view.View;
import android.view.ViewGroup;

/**
 * A row of tab views that shows which page is current; implemented by views (FixedIndicatorView).
 */
public interface Indicator {
    /** Gives the tab views. */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }

    /** Told when a tab is tapped. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();
}
