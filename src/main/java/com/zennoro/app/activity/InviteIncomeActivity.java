/*
 * Two-tab pager. The tab strip shows the two titles. Page 0 is an InviteLayerFragment that
 * receives the invitation extras from the starting Intent, and page 1 is an
 * IncomeListLayerFragment. The adapter creates each fragment when its position is first asked for,
 * and the extras are read from the Intent at that moment.
 */
package com.zennoro.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.fragments.IncomeListLayerFragment;
import com.zennoro.app.fragments.InviteLayerFragment;
import com.zennoro.app.view.indicator.Indicator;
import com.zennoro.app.view.indicator.IndicatorViewPager;

/**
 * Invite & income: a tab with the invitation (QR code, share) and a tab with the income log. The
 * invitation's extras (invite_url, imgurl, title, description) are handed to the invite tab.
 */
public class InviteIncomeActivity extends FragmentActivity {
	/**
	 * Each extra is copied into the invite fragment's arguments under the same key.
	 * MissionActivity forwards all of its own extras when it opens this screen.
	 */
	private static final String[] KEYS = { "invite_url", "imgurl", "title", "description" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_inviteincome);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final String[] titles = { getString(R.string.inviteincome_invite_title),
				getString(R.string.inviteincome_income_title) };
		final LayoutInflater inflater = LayoutInflater.from(this);
		IndicatorViewPager indicatorViewPager = new IndicatorViewPager(
				(Indicator) findViewById(R.id.fragment_tabmain_indicator),
				(ViewPager) findViewById(R.id.fragment_tabmain_viewPager));
		indicatorViewPager.setAdapter(new IndicatorViewPager.IndicatorFragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public View getViewForTab(int position, View convertView, ViewGroup container) {
				// A recycled tab view is reused and only its text is reset. The cast needs
				// tab_top's root view to be a TextView.
				TextView tab = (TextView) (convertView != null ? convertView
						: inflater.inflate(R.layout.tab_top, container, false));
				tab.setText(titles[position]);
				return tab;
			}

			@Override
			public Fragment getFragmentForPage(int position) {
				// Only position 1 is the income list; every other position, which here is only 0,
				// gets the invite fragment.
				if (position == 1) {
					return new IncomeListLayerFragment();
				}
				Bundle arguments = new Bundle();
				for (String key : KEYS) {
					// A missing extra reads as null and is stored as null under its key.
					arguments.putString(key, getIntent().getStringExtra(key));
				}
				Fragment invite = new InviteLayerFragment();
				invite.setArguments(arguments);
				return invite;
			}
		});
	}
}
