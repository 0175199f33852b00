/*
 * Hosts the main five-tab screen: an indicator bound to a pager whose pages come from MyAdapter,
 * plus a bottom button that opens the dashboard when GPS is on or offers to open location
 * settings. Creation loads LoginConfig, starts MainService, reports device details to the server
 * and starts a version check. A static reference to the live instance lets other screens reach it,
 * for example to finish it on logout. Back has to be pressed twice within two seconds to leave.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.fragments.DiscoverLayerFragment;
import com.zennoro.app.fragments.HomeLayerFragment;
import com.zennoro.app.fragments.MyLayerFragment;
import com.zennoro.app.fragments.TravelListLayerFragment;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.service.MainService;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.utils.VersionUpdate;
import com.zennoro.app.view.indicator.Indicator;
import com.zennoro.app.view.indicator.IndicatorViewPager;
import com.zennoro.app.view.viewpager.SViewPager;
import com.zennoro.app.views.widgets.PopDialog;
import com.umeng.analytics.MobclickAgent;

public class TabMainActivity extends FragmentActivity {
	
	/**
	 * Set in onCreate and cleared in onDestroy; getInstance returns null once the screen is gone,
	 * so callers must check for null.
	 */
	private static TabMainActivity mSelf;
	private Context mContext;
	/**
	 * Time of the last back press; it starts at 0, so the first press always shows the toast.
	 */
	private long mExitTime;
	private IndicatorViewPager indicatorViewPager;
	private RelativeLayout bottom_nav_layout;
	private ImageView bottom_nav_icon;
	private VersionUpdate mVersionUpdate;
	private LoginConfig loginConfig = LoginConfig.getInstance();

	@Override
	protected void onDestroy() {
		// Cleared only when it still points at this instance, so destroying an older instance
		// cannot wipe a newer one's reference.
		if (mSelf == this) {
			mSelf = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tabmain);
		// Assigned before anything else runs, because getInstance, changeBottomBtnBackground and
		// mContext all rely on it.
		mSelf = this;
		mContext = mSelf;
		// Must come before sendModelVersion, which reads the access token from this config.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		Intent intent = new Intent(mContext,MainService.class);
		startService(intent);
		
		SViewPager viewPager = (SViewPager)this.findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator)this.findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		
		bottom_nav_layout=(RelativeLayout) findViewById(R.id.bottom_nav_layout);
		bottom_nav_icon=(ImageView) findViewById(R.id.bottom_nav_icon);
		bottom_nav_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(isGPSEnabled()){
					startActivity(new Intent(getApplicationContext(), (DashBoardActivity.class)));
				}else {
					new PopDialog(mContext,0, 
							TabMainActivity.this.getString(R.string.gps_open_title),getString(R.string.gps_open_msg))
								.setAutodismiss()
								.setButton(R.string.confirm_confirm, new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
									}
								})
							.show();
				}
			}
		});
		
		viewPager.setCanScroll(false);
		viewPager.setOffscreenPageLimit(5);
		sendModelVersion();
		checkVersion();
	}

	@Override
	protected void onPause() {
		super.onPause();
		String className = this.getClass().toString();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		String className = this.getClass().toString();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int flags = intent.getFlags();
		// An intent delivered with CLEAR_TOP closes this screen instead of reusing it.
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) !=0) {
			finish();
		}
	}
	
	public static TabMainActivity getInstance(){
		return mSelf;
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter{
		
		/**
		 * tabNames and tabIcons are indexed by the same position, and getCount uses
		 * tabNames.length, so both arrays must stay five long; slot 2 has an empty title and the
		 * launcher icon.
		 */
		private String[] tabNames = {"首页","行程","","发现","我的"};
		private int[] tabIcons = {R.drawable.maintab_1_selector,R.drawable.maintab_2_selector
									,R.drawable.ic_launcher,R.drawable.maintab_3_selector
									,R.drawable.maintab_4_selector};
		private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// Reuses the tab view when one is passed in and inflates one only when it is null.
			TextView textView = (TextView) convertView;
			if (convertView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position){
			Fragment fragment = null;
			Bundle bundle = null;
			// Every call builds a new fragment with an empty Bundle; position 2 repeats the travel
			// list fragment, and any position outside 0–4 returns null.
			switch(position){
				case 0: fragment = new HomeLayerFragment();
						bundle = new Bundle();
						fragment.setArguments(bundle);
					break;
				case 1:fragment = new TravelListLayerFragment();
						bundle = new Bundle();
						fragment.setArguments(bundle);
					break;
				case 2:fragment = new TravelListLayerFragment();
						bundle = new Bundle();
						fragment.setArguments(bundle);
					break;	
				case 3: fragment = new DiscoverLayerFragment();
						bundle = new Bundle();
						fragment.setArguments(bundle);		
					break;
				case 4: fragment = new MyLayerFragment();
						bundle = new Bundle();
						fragment.setArguments(bundle);		
					break;
				default:break;
			}
			return fragment;
		}
	}
	
	public void changeBottomBtnBackground(boolean isStarted){
		if(isStarted){
				// Green background when isStarted is true and blue otherwise; it reads resources
				// through mSelf, so it must be called while that instance is alive.
				bottom_nav_icon.setBackgroundDrawable(mSelf.getResources().getDrawable(R.drawable.bottomnavbtngreen));
		}else {
				bottom_nav_icon.setBackgroundDrawable(mSelf.getResources().getDrawable(R.drawable.bottomnavbtnblue));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The menu key is consumed so it has no effect.
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Example: a press at 10000 ms with mExitTime 0 differs by more than 2000, so it shows
			// the toast and stores 10000; a press at 11500 differs by 1500 and finishes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private boolean isGPSEnabled(){
		// Only the GPS provider counts; network-based location being on does not let the dashboard
		// open.
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		}
		return false;
	}
	
	private void checkVersion() {
		// Created once and reused, so calling checkVersion again restarts the same updater.
		if(mVersionUpdate == null){
			mVersionUpdate = new VersionUpdate(this);
		}
		mVersionUpdate.start();
	}
	
	/**
	 * Reports the token, OS type, brand and OS release once per creation; both callbacks are
	 * empty, so the outcome is ignored.
	 */
	private void sendModelVersion(){
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/setDeviceInfo"))
				   .addParam(new StrPair("access_token",loginConfig.getAccessToken()))
				   .addParam(new StrPair("os_type","android"))
				   .addParam(new StrPair("phone_brand",Build.BRAND))
				   .addParam(new StrPair("os_version",Build.VERSION.RELEASE))
				   .build()
				   .asynExecute(new ObjectCallback<String>(String.class){
			@Override
			public void onFailure(ResultCode resultCode, Exception e) {
			}
			@Override
			public void onSuccess(String response) {
		}
	});
}
}
