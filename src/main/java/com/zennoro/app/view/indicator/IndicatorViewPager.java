/*
 * Couples an Indicator and a ViewPager in both directions: page changes set the indicator's
 * current tab, and tab taps turn the pager without animation. setAdapter gives the pager its
 * PagerAdapter and the indicator its IndicatorAdapter. Both come from one IndicatorPagerAdapter
 * and share its getCount, so the tab and page counts match. Two base adapters are provided, one
 * making a plain view per page and one making a fragment per page.
 */
package com.zennoro.app.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Joins an Indicator to a ViewPager: the indicator shows the pager's page, and a tap on a tab
 * turns the pager to it. One adapter gives both the tabs and the pages.
 */
public class IndicatorViewPager {
    private final Indicator mIndicator;
    private final ViewPager mViewPager;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        // setOnPageChangeListener replaces any single listener already on the pager; this one
        // keeps the indicator in step with swipes.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setCurrentItem(position);
            }
        });
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // false turns the pager without the scroll animation; when the page changes,
                // onPageSelected sets the indicator to the same tab again.
                mViewPager.setCurrentItem(select, false);
            }
        });
    }

    public void setAdapter(IndicatorPagerAdapter adapter) {
        // Only the view-based adapter is told its indicator, so that its notifyDataSetChanged can
        // rebuild the tabs.
        if (adapter instanceof IndicatorViewPagerAdapter) {
            ((IndicatorViewPagerAdapter) adapter).mIndicator = mIndicator;
        }
        mViewPager.setAdapter(adapter.getPagerAdapter());
        mIndicator.setAdapter(adapter.getIndicatorAdapter());
        // Adapters are set first and the tab is then copied from the pager's page, because setting
        // the indicator's adapter may reset its own selection.
        mIndicator.setCurrentItem(mViewPager.getCurrentItem());
    }

    /** Gives the tabs and the pages. */
    public interface IndicatorPagerAdapter {
        PagerAdapter getPagerAdapter();

        Indicator.IndicatorAdapter getIndicatorAdapter();

        void notifyDataSetChanged();
    }

    /** Tabs with a view for each page. */
    public static abstract class IndicatorViewPagerAdapter implements IndicatorPagerAdapter {
        /**
         * Each page view comes from getViewForPage with no view to reuse. It is added to the
         * container and is itself the key object the pager tracks, which isViewFromObject and
         * destroyItem depend on.
         */
        private final PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getViewForPage(position, null, container);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // pages are made again on every change
                return POSITION_NONE;
            }
        };

        /**
         * Tabs are routed to getViewForTab, which receives the indicator's old view for reuse.
         */
        private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorViewPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        /** The indicator this adapter is shown in, whose tabs follow the page count. */
        Indicator mIndicator;

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract View getViewForPage(int position, View convertView, ViewGroup container);

        @Override
        public PagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return mIndicatorAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            // Pages are rebuilt first. Then, if the adapter is attached, the indicator adapter is
            // set again so the tabs are rebuilt for the new count; FixedIndicatorView refreshes on
            // setAdapter.
            mPagerAdapter.notifyDataSetChanged();
            if (mIndicator != null) {
                mIndicator.setAdapter(mIndicatorAdapter);
            }
        }
    }

    /** Tabs with a fragment for each page. */
    public static abstract class IndicatorFragmentPagerAdapter implements IndicatorPagerAdapter {
        /**
         * Built in the constructor because a FragmentPagerAdapter needs the FragmentManager.
         */
        private final FragmentPagerAdapter mPagerAdapter;

        private final Indicator.IndicatorAdapter mIndicatorAdapter = new Indicator.IndicatorAdapter() {
            @Override
            public int getCount() {
                return IndicatorFragmentPagerAdapter.this.getCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return getViewForTab(position, convertView, parent);
            }
        };

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // FragmentPagerAdapter keeps the fragments it creates in the manager and calls getItem
            // only for a position that has no fragment there yet.
            mPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);

        @Override
        public PagerAdapter getPagerAdapter() {
            return mPagerAdapter;
        }

        @Override
        public Indicator.IndicatorAdapter getIndicatorAdapter() {
            return mIndicatorAdapter;
        }

        @Override
        public void notifyDataSetChanged() {
            // Only the pager adapter is notified here; this call does not rebuild the tabs.
            mPagerAdapter.notifyDataSetChanged();
        }
    }
}
