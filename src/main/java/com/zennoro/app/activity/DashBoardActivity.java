/*
 * Shows a live driving dashboard. onCreate loads the shared LoginConfig, inflates the layout into
 * a FrameLayout and sets up two dial gauges, the score area and the trip statistic fields. Other
 * code reaches the running instance through getInstance() and pushes each STMTrip update into
 * initData, which redraws the gauges, statistics and event banner and can play a sound or show a
 * trip-end dialog. Between onResume and onPause, a ContentObserver watches the system
 * location-provider setting and keeps the GPS icon in step with it through mHandler.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.view.indicator.IndicatorViewPager;
import com.zennoro.app.views.widgets.DialChart05View;
import com.zennoro.app.views.widgets.PopDialog;
import com.zennoro.app.views.widgets.RoundImageView;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMTrip;

import java.util.HashMap;
import java.util.List;

public class DashBoardActivity extends BaseActivity {
	private RoundImageView dashboard_bg;
	private Context mContext;
	/**
	 * Shown in the score area until initData replaces it with the rounded total score, or with 0
	 * if reading that score throws.
	 */
	private int textScore = 100;
	private DialChart05View circle_view1, circle_view2;
	private ImageView sound_icon, gps_icon1;
	private TextView text_score, text_des, text_content;
	private int leftScore = 10;
	private int rightScore = 0;
	private TextView text_mile,text_mile_s, text_time, text_average,text_time_s,text_average_s, text_max,text_max_s;
	private TextView nice_score, bad_score;
	/**
	 * sp and spMap are filled only by InitSound, with keys 1 and 2 mapped to the loaded sample ids
	 * that playSound uses.
	 */
	private SoundPool sp;
	private HashMap<Integer, Integer> spMap;
	private List<STMTrip> driveList;

	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private LinearLayout layout5;

	/**
	 * Read in onCreate before initView runs, because initView sizes the five statistic columns as
	 * fractions of displayWidth.
	 */
	private int displayWidth;
	private int displayHeight;
	private STMEngine mysensteer;
	private RelativeLayout bottom_nav_layout;
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Static handle returned by getInstance(); it is null before the first onCreate and after the
	 * owning instance is destroyed.
	 */
	public static DashBoardActivity mSelf;
	private FrameLayout frame;
	private LayoutInflater inflate;
	private Activity activity;
	private LoginConfig loginConfig = LoginConfig.getInstance();
	private LocationManager mLocationManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (Build.VERSION.SDK_INT >= 19) {
		}
		mSelf = this;
		mContext = this;
		activity = this;
		// Loaded before initView, which reads the sound flag to pick the speaker icon.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		frame = new FrameLayout(mContext);
		setContentView(frame);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the observer only runs while the screen is
		// in the foreground.
		unregisterGPSSignal();
	}

	@Override
	protected void onDestroy() {
		// Cleared only if the field still points here, so a newer instance that has already
		// replaced mSelf keeps its handle.
		if (mSelf == this) {
			mSelf = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		// The icon is refreshed right after registering because the observer fires only on later
		// changes, not on the current state.
		registerGPSSignal();
		setupGpsSignalView();
	}

	public static DashBoardActivity getInstance() {
		return mSelf;
	}

	/**
	 * Truncates rather than rounds: 12.345f becomes "12.345", so t1 shows "12" and t2 shows ".34".
	 * For 150.5f the integer part is over 100, so t2 is empty.
	 */
	public void setTextViewValue(float value,TextView t1,TextView t2){
		try {
			String main = value+"";
			int index = main.indexOf(".");
			String main_text = main.substring(0,index);
			String small_text = main.substring(index+1,Math.min(index+3, main.length()));
			t1.setText(main_text);
			if(Integer.parseInt(main_text)>100){
				t2.setText("");
			}else{
				t2.setText("."+small_text);
			}
		} catch (Exception e) {
			t1.setText("0");
			t2.setText("");
		}
	}
	
	/**
	 * tripStatus 1 marks a finished trip and adds the end dialog. context is used for the sound
	 * and the banner strings, while mContext is used for the dialog.
	 */
	public void initData(int tripStatus, STMTrip driveInfo, Context context) {
		//自由行程
		//里程
		setTextViewValue(driveInfo.getTripDistance(), text_mile,text_mile_s);
		//平均速度 km/h
		setTextViewValue(driveInfo.getAverageSpeed(), text_average,text_average_s);
		//最大速度
		setTextViewValue(driveInfo.getMaxSpeed(), text_max,text_max_s);
		//持续时间 分
		int timeMinute = 0;
		try {
			// Rounded to minutes, as the trip detail shows them. If reading the time throws, 0 is
			// shown.
			timeMinute = Math.round(driveInfo.getTripTime() / 60f);
		} catch (Exception e) {
			
		}
		text_time.setText(timeMinute + "");
		// Converts acceleration to g and clamps it to [-1, 1]. For example, 4.9 gives 0.5 and 19.6
		// is capped at 1.0.
		float curAcdeceleration = driveInfo.getCurrSTMLocation()
				.getSTMLocationAnalysis().getAcceleration() / 9.8f;
		if (curAcdeceleration > 1.0f) {
			curAcdeceleration = 1.0f;
		} else if (curAcdeceleration < -1.0f) {
			curAcdeceleration = -1.0f;
		}
		// Scales ECO before mapping it to the dial. An ECO of 8 gives 8*10*10/16 = 50, and
		// getScoreF(50) = 35*50/100/100 = 0.175.
		circle_view1.setCurrentStatus(getScoreF(driveInfo.getCurrECO() * 10
				       * 10 / 16));
		circle_view1.invalidate();
		circle_view2.setCurrentStatus(getSpeedG(curAcdeceleration));
		circle_view2.invalidate();
		try {
			textScore = Math.round(driveInfo.getTotalScore());
		} catch (Exception e) {
			textScore = 0;
		}
		String safeStr = "";
		try {
			// If the location analysis throws, safeStr stays empty and the code takes the final
			// branch, which shows the score.
			safeStr = getSafeTypeToString(driveInfo.getCurrSTMLocation()
					.getSTMLocationAnalysis().getSafeType());
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			bad_score.setText(loginConfig.getBadNum() + "");
			nice_score.setText(loginConfig.getGreatNum() + "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// These literals must match the labels from getSafeTypeToString for masks 0x01 to 0x08
		// exactly. A match switches the background to type 1 and shows the label instead of the
		// score.
		if ("急加速".equals(safeStr) || "急减速".equals(safeStr)
				|| "高速过弯".equals(safeStr) || "转换急加速".equals(safeStr)) {
			dashboard_bg.setmType(1);
			dashboard_bg.invalidate();
			text_score.setVisibility(View.GONE);
			text_des.setVisibility(View.GONE);
			text_content.setVisibility(View.VISIBLE);
			text_content.setText(safeStr);
			try {
				if (loginConfig.getSoundIsOpen()) {
					// A new MediaPlayer is created for each event, only while the sound flag is
					// on, and it releases itself when playback completes.
					final MediaPlayer mMediaPlayer = MediaPlayer.create(context,
							Uri.parse("android.resource://" + getPackageName()
									+ "/2131099648"));
					mMediaPlayer.setLooping(false);
					mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
					});
					mMediaPlayer.start();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("好的转弯".equals(safeStr) || "平稳启动".equals(safeStr)
				|| "平稳停车".equals(safeStr)) {
			// Masks 0x10 to 0x40 use background type 2 and show the label in place of the score.
			dashboard_bg.setmType(2);
			dashboard_bg.invalidate();
			text_score.setVisibility(View.GONE);
			text_des.setVisibility(View.GONE);
			try {
				text_des.setText(context.getResources().getString(R.string.waiting_trip));
			} catch (Exception e) {
				e.printStackTrace();
			}
			text_content.setVisibility(View.VISIBLE);		
			text_content.setText(safeStr);
		} else {
			// Covers the "no special behaviour" label and an empty safeStr; it restores background
			// type 0 and the numeric score.
			dashboard_bg.setmType(0);
			dashboard_bg.invalidate();
			text_score.setText(textScore + "");
			text_score.setVisibility(View.VISIBLE);
			text_des.setVisibility(View.VISIBLE);
			try {
				text_des.setText(context.getResources().getString(R.string.score_trip));
			} catch (Exception e) {
				e.printStackTrace();
			}
			text_content.setVisibility(View.GONE);
		}
		// The title is always trip_finished. The body says finished or invalid depending on
		// driveInfo.isValid().
		if (tripStatus == 1) {
			try {
				String finishedStr;
				if (driveInfo.isValid()) {
					finishedStr = mContext.getResources().getString(R.string.trip_finished);
				} else {
					finishedStr = mContext.getResources().getString(R.string.trip_invalid);
				}
				PopDialog temp = new PopDialog(mContext,
						0, getString(R.string.trip_finished),
						finishedStr);
				temp.setAutodismiss()
						.setButton(R.string.confirm_confirm, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						}).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void initView() {
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewList = mInflater.inflate(R.layout.activity_dashboard, null);
		layout1 = (LinearLayout) viewList.findViewById(R.id.layout1);
		layout2 = (LinearLayout) viewList.findViewById(R.id.layout2);
		layout3 = (LinearLayout) viewList.findViewById(R.id.layout3);
		layout4 = (LinearLayout) viewList.findViewById(R.id.layout4);
		layout5 = (LinearLayout) viewList.findViewById(R.id.layout5);
		circle_view1 = (DialChart05View) viewList
				.findViewById(R.id.circle_view1);
		circle_view2 = (DialChart05View) viewList
				.findViewById(R.id.circle_view2);
		// At startup the first dial gets getScoreF(0) = -0.01 and the second gets getSpeedG(0) =
		// 0.835.
		circle_view1.setCurrentStatus(getScoreF(0.0f));
		circle_view1.invalidate();
		circle_view2.setCurrentStatus(getSpeedG(0.0f));
		circle_view2.invalidate();

		sound_icon = (ImageView) viewList.findViewById(R.id.sound_icon);
		if (loginConfig.getSoundIsOpen()) {
			sound_icon.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.sound));
		} else {
			sound_icon.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.soundoff));
		}
		gps_icon1 = (ImageView) viewList.findViewById(R.id.gps_icon1);
		// Kept for setupGpsSignalView; onResume always runs after onCreate, so it is set before
		// first use.
		mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		dashboard_bg = (RoundImageView) viewList
				.findViewById(R.id.dashboard_bg);
		dashboard_bg.setmType(0);
		dashboard_bg.invalidate();
		nice_score = (TextView) viewList.findViewById(R.id.nice_score);
		bad_score = (TextView) viewList.findViewById(R.id.bad_score);
		text_score = (TextView) viewList.findViewById(R.id.text_score);
		text_des = (TextView) viewList.findViewById(R.id.text_des);
		text_content = (TextView) viewList.findViewById(R.id.text_content);
		text_score.setText(textScore + "");
		text_score.setVisibility(View.VISIBLE);
		text_des.setVisibility(View.VISIBLE);
		text_content.setVisibility(View.GONE);
		nice_score.setText("0");
		bad_score.setText("0");
		bottom_nav_layout = (RelativeLayout) viewList
				.findViewById(R.id.bottom_nav_layout);

		bottom_nav_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		//自由行程部分
		text_mile = (TextView) viewList.findViewById(R.id.text_mile);
		text_mile_s = (TextView) viewList.findViewById(R.id.text_mile_s);
		
		text_time = (TextView) viewList.findViewById(R.id.text_time);
		text_time_s = (TextView) viewList.findViewById(R.id.text_time_s);
		
		text_average = (TextView) viewList.findViewById(R.id.text_average);
		text_average_s = (TextView) viewList.findViewById(R.id.text_average_s);
		
		text_max = (TextView) viewList.findViewById(R.id.text_max);
		text_max_s = (TextView) viewList.findViewById(R.id.text_max_s);
		
		// The columns take 4 × 0.215 + 0.14 = 1.0 of the width. On a 1080-pixel display that is
		// 232 pixels each, plus 151 pixels for the middle column.
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				(int)(displayWidth*0.14f),LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams layoutParam2 = new LinearLayout.LayoutParams(
				(int)(displayWidth*0.215f),LinearLayout.LayoutParams.WRAP_CONTENT);
		layout1.setLayoutParams(layoutParam2);
		layout2.setLayoutParams(layoutParam2);
		layout3.setLayoutParams(layoutParam);
		layout4.setLayoutParams(layoutParam2);
		layout5.setLayoutParams(layoutParam2);
		// Flips the shared sound flag, which initData reads before each event sound.
		sound_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!loginConfig.getSoundIsOpen()) {
					loginConfig.setSoundIsOpen(true);
					sound_icon.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.sound));
				} else {
					loginConfig.setSoundIsOpen(false);
					sound_icon.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.soundoff));
				}

			}
		});
		frame.addView(viewList);
	}

	/**
	 * Maps f into the dial range. Values of 100 or more give 0.34, and 0 or less gives -0.01. In
	 * between it is linear, for example 0.175 at 50.
	 */
	private float getScoreF(float f) {
		float score = (35 * f / 100 / 100);
		if (f >= 100) {
			score = 0.34f;
		} else if (f <= 0) {
			score = -0.01f;
		}
		return score;

	}

	/**
	 * The formula equals (1 - fg) * 17.5 + 66, and the result is divided by 100. fg = 1 gives 66,
	 * clamped to 0.66; fg = 0 gives 0.835; fg = -1 gives 101, clamped to 1.0.
	 */
	private float getSpeedG(float fg) {
		float score = ((1 - fg) * 45 * 35 / 90 + 66);
		if (score >= 100) {
			score = 1.0f;
		} else if (score <= 66) {
			score = 0.66f;
		} else {
			score /= 100;
		}
		return score;
	}

	/**
	 * Tests bits from 0x01 upward and returns the label of the lowest set one. 0x11 yields the
	 * 0x01 label, and 0 or only higher bits yield the default label.
	 */
	public String getSafeTypeToString(int safetype) {
		String safetypeStr = "";
		if ((safetype & 0x01) == 0x01) {
			safetypeStr = "急加速";
		} else if ((safetype & 0x02) == 0x02) {
			safetypeStr = "急减速";
		} else if ((safetype & 0x04) == 0x04) {
			safetypeStr = "高速过弯";
		} else if ((safetype & 0x08) == 0x08) {
			safetypeStr = "转换急加速";
		} else if ((safetype & 0x10) == 0x10) {
			safetypeStr = "好的转弯";
		} else if ((safetype & 0x20) == 0x20) {
			safetypeStr = "平稳启动";
		} else if ((safetype & 0x40) == 0x40) {
			safetypeStr = "平稳停车";
		} else {
			safetypeStr = "当前无特殊行为";
		}
		return safetypeStr;

	}

	/**
	 * Creates a pool of up to five streams and loads the two raw samples under keys 1 and 2.
	 */
	public void InitSound() {
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 2);

		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(mContext, R.raw.great, 1));
		spMap.put(2, sp.load(mContext, R.raw.bad, 1));

	}

	/**
	 * Needs InitSound to have run first, and sound must be 1 or 2. The volume is the current music
	 * volume divided by the maximum, so 6 of 15 plays at 0.4. number is passed as the loop count.
	 */
	public void playSound(int sound, int number) {
		// 获取Android设备中音频管理器
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// 获取当前音频的最大音量
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前音量
		float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 当前音量与最大音量之比
		float volumnRatio = volumnCurrent / audioMaxVolumn;
		// 第一个float为左声道，第二个float为右声道， 1为优先级
		sp.play(spMap.get(sound), volumnRatio, volumnRatio, 1, number, 1);

		System.out.println(" audioMaxVolumn " + audioMaxVolumn
				+ " volumnCurrent " + volumnCurrent + " volumnRatio "
				+ volumnRatio);

	}

	/**
	 * register gps provider setting monitor
	 */
	private void registerGPSSignal() {
		// Passing false watches only this exact settings URI, not its descendants.
		getContentResolver().registerContentObserver(
				Settings.Secure
						.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED),
				false, mGpsMonitor);
	}

	/**
	 * unregister gps provider setting monitor
	 */
	private void unregisterGPSSignal() {
		getContentResolver().unregisterContentObserver(mGpsMonitor);
	}

	/**
	 * gps provider setting monitor
	 */
	private final ContentObserver mGpsMonitor = new ContentObserver(null) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			setupGpsSignalView();
		}

	};

	/**
	 * setup signal view
	 */
	private void setupGpsSignalView() {
		// Message 0 means GPS is enabled and 1 means it is disabled; mHandler turns these into the
		// on or off icon.
		boolean isGPSProviderEnabled = mLocationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGPSProviderEnabled) {
			mHandler.sendEmptyMessageDelayed(0, 0);
		} else {
			mHandler.sendEmptyMessageDelayed(1, 0);
		}
	}

	/**
	 * Constructed along with the activity on the main thread, so handleMessage runs there and can
	 * touch gps_icon1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				gps_icon1.setBackgroundResource(R.drawable.gpssignalon);
			} else if (msg.what == 1) {
				gps_icon1.setBackgroundResource(R.drawable.gpssignaloff);
			}
		}
	};

}
