/*
 * Shows the summary of one recorded trip. It reads distance, duration, speeds, five sub-scores, a
 * total, the date, the location and a tag from the launching Intent, and puts them into text views
 * and the radar chart. It then loads the trip's location list through STMTripManager and draws the
 * route on the map. onCreate builds the layout into a FrameLayout, starts the share-URL request
 * and then fills the data, showing a progress bar that the network callbacks hide. Tapping the
 * summary or a radar segment opens TravelAnalyzeActivity with the trip id and a tab index.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps2d.MapView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.ShareUrlInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.mapsdk.ZennoroMap;
import com.zennoro.app.views.widgets.RadarView;
import com.zennoro.app.views.widgets.RadarViewListener;
import com.zennoro.app.views.widgets.RoundBorderImageView;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMOnResultListListener;
import com.zennoro.sdk.STMOnResultListener;
import com.zennoro.sdk.STMTrip;
import com.zennoro.sdk.STMTripManager;

import java.util.HashMap;
import java.util.List;

public class TravelActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = TravelActivity.class.getSimpleName();

	private TextView text_mile;
	private TextView text_mile_s;
	private TextView text_time;
	private TextView text_time_s;
	private TextView text_average;
	private TextView text_average_s;
	private TextView text_max;
	private TextView text_max_s;
	private RadarView radarView;
	private MapView route_map;
	private RelativeLayout text_layout;
	private ImageView back;
	private TextView text_level;
	private RoundBorderImageView levelicon;

	/**
	 * Position of this trip in the caller's list. It is read from the Intent in initData, passed
	 * on unchanged to TravelAnalyzeActivity, and stays 0 if the extra is absent.
	 */
	private int driveInfoListIndex = 0;
	/**
	 * Radar segment last tapped, kept in the range 0 to 5. Value 5 opens
	 * DimensionInstructionActivity instead of the analysis screen.
	 */
	private int index = 0;
	private TextView height;
	private ImageView share;
	private RelativeLayout back_layout;
	private Context mContext;
	private Activity activity;
	private RelativeLayout share_layout;
	private String shareUrl;
	private String shareUrlTitle;
	private String shareUrlImage;
	/**
	 * Trip figures copied from Intent extras in initData. Each defaults to 0 when the caller does
	 * not supply it, so a missing extra shows as 0 rather than failing.
	 */
	private float driveDistances;
	private long driveTimes;
	private float averageSpeed;
	private float maxSpeed;
	private float roadScore;
	private float controlScore;
	private float focusScore;
	private float economyScore;
	private float safeScore;
	private float totalScore;
	private String date;
	private String location;
	private TextView content_location;
	private TextView content_date;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private String shareUrlDes;
	private LoginConfig loginConfig = LoginConfig.getInstance();

	/**
	 * Both fields are read from the same "driveinfo" extra in onCreate.
	 */
	private STMTrip driveinfo;
	private STMTrip driveinfo1;
	private String tripTagUrl;
	private String tripTagInfo;
	/**
	 * Trip token from the Intent. It keys the trip lookup and the share-URL request, and it is
	 * forwarded to TravelAnalyzeActivity.
	 */
	private String driveid;
	private ZennoroMap mymap;

	/**
	 * Root content view. initView adds the inflated layout to it, so it must be created before
	 * setContentView and initView.
	 */
	private FrameLayout frame;

	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// mContext and activity both point at this instance. The anonymous listeners and callbacks
		// below use them to reach the activity.
		mContext = this;
		activity = this;
		frame = new FrameLayout(mContext);
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		options = Options.getListOptions(1);
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
		// The shared ImageLoader singleton is initialised here with a default configuration,
		// before initData calls displayImage for the level icon.
		imageLoader.init(config);

		driveinfo = (STMTrip) getIntent().getSerializableExtra("driveinfo");
		driveinfo1 = (STMTrip) getIntent().getSerializableExtra("driveinfo");
		driveid = getIntent().getStringExtra("driveid");
		tripTagUrl = getIntent().getStringExtra("tripTagUrl");
		tripTagInfo = getIntent().getStringExtra("tripTagInfo");

		setContentView(frame);

		// The share request hides this bar on either outcome. The route load hides it once the
		// location list arrives.
		showProgressBar();

		// Order matters: initView must inflate and bind every widget before the share request's
		// callbacks touch share_layout and before initData writes into the text views and the
		// radar.
		initView(savedInstanceState);
		sendGetTripDetailShareUrlRequest();
		initData();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// MapView needs each activity lifecycle event forwarded to it. route_map is assigned in
		// initView during onCreate, so it is set by the time these callbacks run.
		route_map.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
		route_map.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Lets the MapView store its own state in the bundle that a later onCreate hands back to
		// route_map.onCreate through initView.
		route_map.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		route_map.onDestroy();
	}

	@SuppressWarnings("deprecation")
	public void initView(Bundle savedInstanceState) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent and then added to frame at the end of this method.
		View view = inflater.inflate(R.layout.activity_travel, null);
		route_map = (MapView) view.findViewById(R.id.route_map);
		route_map.onCreate(savedInstanceState);

		text_layout = (RelativeLayout) view.findViewById(R.id.text_layout);
		height = (TextView) view.findViewById(R.id.height);
		text_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TravelAnalyzeActivity.class);
				intent.putExtra("driveid", driveid);
				// The summary area always opens the analysis screen on tab 4, the same tab the
				// radar falls back to.
				intent.putExtra("index", 4);
				// Passes the measured pixel height of the height view at the moment of the tap.
				intent.putExtra("height", height.getHeight());
				intent.putExtra("driveInfoListIndex", driveInfoListIndex);
				startActivity(intent);

			}
		});

		back = (ImageView) view.findViewById(R.id.back);
		back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		share = (ImageView) view.findViewById(R.id.share);
		levelicon = (RoundBorderImageView) view.findViewById(R.id.levelicon);
		share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);
		share_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is offered only while a network is available; otherwise a long toast
				// explains the error.
				if (Options.isNetworkAvailable(activity)) {
					showShare();
				} else {
					Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
				}
			}
		});

		text_level = (TextView) view.findViewById(R.id.text_level);
		content_location = (TextView) view.findViewById(R.id.content_location);
		content_date = (TextView) view.findViewById(R.id.content_date);
		text_mile = (TextView) view.findViewById(R.id.text_mile);
		text_mile_s = (TextView) view.findViewById(R.id.text_mile_s);
		text_time = (TextView) view.findViewById(R.id.text_time);
		text_time_s = (TextView) view.findViewById(R.id.text_time_s);
		text_average = (TextView) view.findViewById(R.id.text_average);
		text_average_s = (TextView) view.findViewById(R.id.text_average_s);
		text_max = (TextView) view.findViewById(R.id.text_max);
		text_max_s = (TextView) view.findViewById(R.id.text_max_s);

		radarView = (RadarView) view.findViewById(R.id.radar);
		radarView.setRadarViewListener(new RadarViewListener() {

			@Override
			public void onRadarClick(int position) {
				// Positions 0 to 5 map to themselves and any other position falls back to 4. For
				// example, position 7 gives index 4 and opens TravelAnalyzeActivity.
				switch (position) {
				case 0:
					index = 0;
					break;
				case 1:
					index = 1;
					break;
				case 2:
					index = 2;
					break;
				case 3:
					index = 3;
					break;
				case 4:
					index = 4;
					break;
				case 5:
					index = 5;
					break;
				default:
					index = 4;
					break;
				}
				if (index != 5) {
					Intent intent = new Intent(mContext, TravelAnalyzeActivity.class);
					intent.putExtra("driveid", driveid);
					intent.putExtra("index", index);
					intent.putExtra("height", height.getHeight());
					intent.putExtra("driveInfoListIndex", driveInfoListIndex);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, DimensionInstructionActivity.class);
					startActivity(intent);
				}

			}
		});

		frame.addView(view);
	}

	public void initData() {
		// Reads the trip figures again from this activity's own Intent.
		driveInfoListIndex = activity.getIntent().getIntExtra("driveInfoListIndex", 0);
		driveDistances = activity.getIntent().getFloatExtra("driveDistances", 0);
		driveTimes = activity.getIntent().getLongExtra("driveTimes", 0);
		averageSpeed = activity.getIntent().getFloatExtra("averageSpeed", 0);
		maxSpeed = activity.getIntent().getFloatExtra("maxSpeed", 0);

		roadScore = activity.getIntent().getFloatExtra("roadScore", 0);
		controlScore = activity.getIntent().getFloatExtra("controlScore", 0);
		focusScore = activity.getIntent().getFloatExtra("focusScore", 0);
		economyScore = activity.getIntent().getFloatExtra("economyScore", 0);
		safeScore = activity.getIntent().getFloatExtra("safeScore", 0);
		totalScore = activity.getIntent().getFloatExtra("totalScore", 0);

		date = activity.getIntent().getStringExtra("date");
		location = activity.getIntent().getStringExtra("location");
		// Each value is split into a whole part and one decimal digit by setTextViewValue. For
		// example, 12.56 shows as "12" and ".5".
		setTextViewValue(driveDistances, text_mile, text_mile_s);
		setTextViewValue(averageSpeed, text_average, text_average_s);
		setTextViewValue(maxSpeed, text_max, text_max_s);
		int time = 0;
		try {
			// Float division keeps the remainder for the round: 179 / 60 gives 3.
			time = Math.round(driveTimes / 60f);
		} catch (Exception e) {
		}
		text_time.setText(time + "");

		// An empty string keeps whatever text the layout defines. A null location passes the check
		// and goes to setText.
		if (!"".equals(location)) {
			content_location.setText(location);
		}
		content_date.setText(date);

		// The order of the scores must match the radar's own segment order, because onRadarClick
		// positions map to analysis tabs.
		radarView.setScoreValues(roadScore, controlScore, focusScore, economyScore, safeScore, totalScore);
		radarView.setTotalScoreSize(100);
		radarView.setScoreSize(60, this.getResources().getInteger(R.integer.int_40));
		radarView.setBackgroundColor(this.getResources().getColor(R.color.radarBgColor));

		text_level.setText(tripTagInfo);
		imageLoader.displayImage(tripTagUrl, levelicon, options);
		// Created before the asynchronous load so the callbacks below can initialise it once
		// points arrive.
		mymap = new ZennoroMap(mContext);
		try {
			final STMTripManager tripManager = new STMTripManager();
			// Two chained asynchronous calls: the trip is fetched by its token, then its location
			// list is fetched. Only after both succeed is the map set up.
			tripManager.getTripById(driveid, new STMOnResultListener<STMTrip>() {
				@Override
				public void onSuccess(STMTrip  s) {
					final STMTrip tempTrip = s;
					tempTrip.getLocationList(new STMOnResultListListener<STMLocation>() {
						@Override
						public void onSuccess(List<STMLocation> locs) {

							hideProgressBar();
							// Skips the map entirely if any piece is missing, leaving the route
							// area undrawn.
							if (route_map != null && tempTrip != null && locs != null) {

								mymap.init(route_map, tempTrip, locs);

								// Drawing waits for ZennoroMap to report that its data is ready.
								// Only then is its locationPointlist drawn as a green line of
								// width 13.
								mymap.setOnMapDataReadyListener(new ZennoroMap.OnMapDataReadyListener() {
									@Override
									public void onMapDataReady() {
										System.out.println("setOnMapDataReadyListener onMapDataReady");
										Log.e("xxp","setOnMapDataReadyListener onMapDataReady");
										hideProgressBar();
										mymap.drawLine(mymap.locationPointlist, Color.GREEN, 13);
									}
								});
							}

						}

						@Override
						public void onFailure(int code, String msg) {
							Log.e("xxp","tempTrip.getLocationList onFailure");
							// A failure in either call only shows a toast; the text figures filled
							// from the Intent stay on screen.
							Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_fail), Toast.LENGTH_SHORT).show();

						}
					});

				}

				@Override
				public void onFailure(int i, String s) {
					Log.e("xxp","  a.getTripById onFailure");
					Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_fail), Toast.LENGTH_SHORT).show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_fail), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * The float is converted to a string and split at the dot. Values above 100 drop the decimal
	 * digit, so 123.4 shows "123" with an empty suffix. Strings with no dot, such as "NaN" or
	 * "Infinity", make substring throw, and the catch shows "0".
	 */
	public void setTextViewValue(float value, TextView text, TextView text_s) {
		String value_str = value + "";
		Log.e("xxp", "value is " + value);
		try {
			int index = value_str.indexOf(".");
			String head = value_str.substring(0, index);
			String tail = value_str.substring(index + 1, index + 2);
			text.setText(head);
			if (Integer.parseInt(head) > 100) {
				text_s.setText("");
			} else {
				text_s.setText("." + tail);
			}
		} catch (Exception e) {
			text.setText("0");
			text_s.setText("");
		}
	}

	private void sendGetTripDetailShareUrlRequest() {
		// Posts the access token and the trip token. The returned url, title, image and
		// description are kept for showShare.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/trip/getTripDetailShareUrl")).addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("trip_token", driveid))

				.build().asynExecute(new ObjectCallback<ShareUrlInfo>(ShareUrlInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						// Any request failure hides the share button, so showShare is reachable
						// only after a response or while the request is still pending.
						share_layout.setVisibility(View.GONE);
					}

					@Override
					public void onSuccess(ShareUrlInfo response) {
						hideProgressBar();
						if (response != null) {
							shareUrl = response.url;
							shareUrlTitle = response.title;
							shareUrlImage = response.imgurl;
							shareUrlDes = response.description;
							// An empty URL hides the button. A null URL leaves it visible.
							if ("".equals(shareUrl)) {
								share_layout.setVisibility(View.GONE);
							}
						}
					}
				});
	}

	/**
	 * Fills OnekeyShare from the fields set by the share-URL response. If that response has not
	 * arrived yet, these fields are still null.
	 */
	private void showShare() {
		// ShareSDK is initialised on every tap, just before the share sheet is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(shareUrlTitle);
		oks.setText(shareUrlDes);
		oks.setImageUrl(shareUrlImage);
		oks.setUrl(shareUrl);
		
		//监听回调
		oks.setCallback(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.share_error), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.share_complete), Toast.LENGTH_SHORT).show();
				// Only a completed share records share info and sends a log entry with the type
				// "SHARE_SINGLE_TRIP". Error and cancel just show a toast.
				Options.setShareInfo(mContext);
				Options.sendAddShareLogRequest(mContext, "SHARE_SINGLE_TRIP");
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
			}
		});
		oks.getCallback();
		oks.show(mContext);
	}
}
