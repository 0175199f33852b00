/*
 * Shows the guide images in a ViewPager with an indicator, followed by one extra page whose button
 * finishes the activity. Opening this screen marks the guide as seen in the login config.
 * WelcomeActivity checks that flag to decide whether a user without a token is sent here.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.view.indicator.Indicator;
import com.zennoro.app.view.indicator.IndicatorViewPager;

/**
 * The guide pages, swiped through; the last page's button closes them onto the screen below (the
 * login screen on the first run, the about screen when opened from there with wheresfrom).
 */
public class GuidePagesActivity extends BaseActivity {
	private static final int[] PAGES = { R.drawable.guidepage1, R.drawable.guidepage2, R.drawable.guidepage3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		// The flag is set when the screen opens, not when it finishes, so leaving with Back also
		// counts as guided. apply() saves it in the background.
		getSharedPreferences(Constants.LOGIN_CONFIG, Context.MODE_PRIVATE).edit()
				.putBoolean(WelcomeActivity.KEY_GUIDED, true).apply();

		final LayoutInflater inflater = LayoutInflater.from(this);
		IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
				(Indicator) findViewById(R.id.guide_indicator), (ViewPager) findViewById(R.id.guide_viewPager));
		indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorViewPagerAdapter() {
			@Override
			public int getCount() {
				// There is one page per image plus the button page. With three images, positions 0
				// to 2 show images and position 3 is the button page.
				return PAGES.length + 1;
			}

			@Override
			public View getViewForTab(int position, View convertView, ViewGroup container) {
				// Tabs have no per-position content, so a recycled tab view is returned unchanged.
				return convertView != null ? convertView : inflater.inflate(R.layout.tab_guide, container, false);
			}

			@Override
			public View getViewForPage(int position, View convertView, ViewGroup container) {
				if (position < PAGES.length) {
					ImageView page = (ImageView) inflater.inflate(R.layout.tab_guide_page, container, false);
					page.setImageResource(PAGES[position]);
					return page;
				}
				View last = inflater.inflate(R.layout.guidepages, container, false);
				last.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Finishing reveals the screen that started this one; no new screen is
						// started.
						finish();
					}
				});
				return last;
			}
		});
	}
}
