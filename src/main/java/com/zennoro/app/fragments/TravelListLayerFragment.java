/*
 * Shows the signed-in member's trip history as a pull-to-refresh, pageable list, and uploads
 * finished trips the server has not yet received. Each lazy resume and each pull-down requests
 * page 1 from /trip/tripHistory, and the success callback replaces the shared tripInfoList and the
 * header totals; loading more requests the next page and appends to the list. Tapping a row
 * fetches the full trip from the STM SDK and opens TravelActivity with its measurements and the
 * server's scores. A pull-down also scans locally stored trips. Those owned by the current member,
 * not yet uploaded, valid and ended at least five minutes ago are posted to /trip/tripdone and
 * marked in the local database.
 */
package com.zennoro.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoro.app.R;
import com.zennoro.app.activity.TravelActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.db.DBHelp;
import com.zennoro.app.db.TripEntity;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.TripHistory;
import com.zennoro.app.models.TripInfo;
import com.zennoro.app.models.UserInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.OnRefreshListener;
import com.zennoro.app.views.widgets.RadarView;
import com.zennoro.app.views.widgets.RefreshListView;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMLocation;
import com.zennoro.sdk.STMOnResultListener;
import com.zennoro.sdk.STMTrip;
import com.zennoro.sdk.STMTripManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelListLayerFragment extends UnLazyFragment implements OnRefreshListener {

	private RefreshListView list_view;
	private TextView totalmiletext, timehour, timemin, timemin1, scoretext ;

	/**
	 * Scratch fields that secToTime writes as a side effect, so initData reads hour and minute
	 * from here after calling it.
	 */
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	private String locationStr = "";
	private TripEntity tripEntity;
	private LoginConfig loginConfig = LoginConfig.getInstance();
	/**
	 * The same list object is handed to TripInfoAdapter, so it is cleared and filled in place and
	 * never reassigned; the adapter then sees changes after notifyDataSetChanged.
	 */
	private List<TripInfo> tripInfoList = new ArrayList<TripInfo>();
	private RelativeLayout empty_layout;
	private RelativeLayout data_layout;
	private List<TripEntity> tripEntityList = null;

	private List<STMTrip> driveList;

	private TripInfoAdapter mTripInfoAdapter;
	private DriveInfoAdapter mDriveInfoAdapter;

	private STMEngine mysensteer;
	private Context mContext;

	private FrameLayout frame;
	private Activity activity;

	private DBHelp dbHelp;
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";
	public static final String INTENT_INT_POSITION = "intent_int_position";

	/**
	 * Page number of the last history request; the success callback overwrites it with the
	 * server's p value.
	 */
	private int page = 1;
	
	private UserInfo userInfo;

	/**
	 * The order matters: mContext and frame must be set before initView, which inflates the layout
	 * with mContext and adds it to frame as the fragment's content.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		activity = getActivity();
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		dbHelp = DBHelp.getInstance(mContext);
		frame = new FrameLayout(mContext);
		setContentView(frame);

		mysensteer = STMEngine.getInstance();

		initView();
		tripInfoList.clear();
	}
	
	/* 发送获取交通历史的请求 */
	private void sendGetTripHistoryRequest(final String moreOrFirst, int curPage) {
		// moreOrFirst selects how the result is merged: "refresh" clears tripInfoList before
		// appending and hides the pull header, "more" appends and hides the loading footer, and
		// any other value only appends. The access token and page number go as form parameters.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/trip/tripHistory")).addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("p", ""+curPage))
				.build().asynExecute(new ObjectCallback<TripHistory>(TripHistory.class) {

					/* 发送获取交通历史的请求 失败 */
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						// On failure nothing in tripInfoList changes; the callback shows the
						// network error, removes the progress bar and retracts whichever list
						// indicator this request opened.
						Log.e("triphistory", "onFailure:" + resultCode.statusCode + " errCode:" + resultCode.errCode
								+ " errMsg:" + resultCode.msg);
						String errMsg = HttpConfig.getNetErrorStr(resultCode, mContext);
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
						hideProgressBar();
						if ("more".equals(moreOrFirst)) {
							list_view.hideFooterView();
						} else if ("refresh".equals(moreOrFirst)) {
							list_view.hideHeaderView();
						}
					}

					/* 发送获取交通历史的请求 成功 */
					@Override
					public void onSuccess(TripHistory response) {
						// The clear happens only on success, so a failed refresh keeps the rows
						// already on screen.
						hideProgressBar();
						if ("more".equals(moreOrFirst)) {
							list_view.hideFooterView();
						} else if ("refresh".equals(moreOrFirst)) {
							list_view.hideHeaderView();
							tripInfoList.clear();
						}
						if(response!=null){
							if(response.list != null && response.list.size() > 0){
								for(int i=0;i<response.list.size();i++){
									tripInfoList.add(response.list.get(i));
								}
							}
							// userInfo holds the header totals that initData parses next.
							userInfo = response.userinfo;
							page = Integer.parseInt( response.p); // 分页数据
							Log.e("http", "response.p : "+page);
							if ( tripInfoList != null && tripInfoList.size() > 0) {
								initData();
							}
						}
						// When a refresh comes back empty, initData is skipped, so this notify is
						// what makes the existing adapter drop the rows just cleared.
						if (tripInfoList.size() == 0 && mTripInfoAdapter != null) {
							mTripInfoAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	/* init view */
	public void initView() {
		// Inflates the list layout and binds the header views and the list; it registers this
		// fragment as the list's refresh listener, which routes pull-down and load-more to
		// onDownPullRefresh and onLoadingMore.
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activity_travellist, null);

		list_view = (RefreshListView) layout.findViewById(R.id.list_view);
		totalmiletext = (TextView) layout.findViewById(R.id.totalmiletext);
		timehour = (TextView) layout.findViewById(R.id.timehour);
		timemin = (TextView) layout.findViewById(R.id.timemin);
		timemin1 = (TextView) layout.findViewById(R.id.timemin1);
		scoretext = (TextView) layout.findViewById(R.id.scoretext);
		data_layout = (RelativeLayout) layout.findViewById(R.id.data_layout);
		empty_layout = (RelativeLayout) layout.findViewById(R.id.empty_layout);

		list_view.setOnRefreshListener(TravelListLayerFragment.this);
		list_view.setVerticalScrollBarEnabled(true);
		frame.addView(layout);
	}

	/*
	 * formate time
	 */
	public String secToTime(int time) {
		// Formats a duration in seconds, e.g. 125 gives minute 2, second 5 and "02:05". 3725 gives
		// minute 62, so hour becomes 1, minute 2, second 3725-3600-120 = 5, and the result is
		// "01:02:05". From 360000 seconds up, hour exceeds 99 and the text is capped at
		// "99:59:59".
		String timeStr = null;
		
		if (time <= 0) {
			timeStr = "00:00";
		} else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;

				if (hour > 99) {
					timeStr = "99:59:59";
				} else {
					minute = minute % 60;
					second = time - hour * 3600 - minute * 60;
					timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
				}
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 with a leading zero, e.g. 7 becomes "07", while 12 stays "12" and a negative
	 * value is returned unpadded.
	 */
	public static String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		} else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Fills the header from userInfo: mileage and npi go through Options.getFloatToString, and
	 * driving time is split into hours and minutes by secToTime. A parse failure or a null
	 * userInfo jumps to the empty catch, so the header fields after it keep their previous text.
	 */
	public void initData() {

		try {
			float milesss = Float.parseFloat(userInfo.mileage);
			String milStr = Options.getFloatToString(milesss);
			totalmiletext.setText(milStr);

			int timess = Integer.parseInt(userInfo.driving_time); // 驾车时间
			// secToTime fills the hour and minute fields
			secToTime(timess);
			timehour.setText(hour + "");
			timemin.setText(minute + "");
			
			// secToTime leaves hour above 99 only when it capped the text, so both time labels are
			// hidden in that case.
			if (hour >= 100) {
				timehour.setVisibility(View.GONE);
				timemin.setVisibility(View.GONE);
			}

			float npi = Float.parseFloat(userInfo.npi);
			String npiStr = Options.getFloatToString(npi);
			scoretext.setText(npiStr);
		} catch (Exception e) {
		}
		
		// The adapter is created once, on the first non-empty result, and only notified afterwards
		// because it shares tripInfoList. The empty placeholder is swapped for the data layout
		// here.
		if (tripInfoList.size() > 0) {
			try {
				if (mTripInfoAdapter != null) {
					mTripInfoAdapter.notifyDataSetChanged();
				} else {
					mTripInfoAdapter = new TripInfoAdapter(tripInfoList);
					list_view.setAdapter(mTripInfoAdapter);
				}
			} catch (Exception e) {
			}

			empty_layout.setVisibility(View.GONE);
			data_layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		showProgressBar();
		sendGetTripHistoryRequest("refresh", 1);
	}
	
	
	/**
	 * Binds server trip records (TripInfo) into list rows. Tapping a row loads the matching trip
	 * from the STM SDK before opening the detail screen.
	 */
	public class TripInfoAdapter extends BaseAdapter {
		Activity activity1;
		LayoutInflater inflater = null;
		List<TripInfo> infoList;
		int num = 0;

		public TripInfoAdapter(List<TripInfo> infoBeanList) {
			this.infoList = infoBeanList;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return null == infoList ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null == infoList || infoList.size() == 0 ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			// Recycled rows keep their holder in the view tag. lineParams and lineGravity record
			// the timeline line's original layout at inflation so later rows can restore it.
			final ViewHolder mHolder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.travellist_item, null);
				mHolder = new ViewHolder();
				mHolder.travellist_item_layout = (RelativeLayout) convertView.findViewById(R.id.travellist_item_layout);
				mHolder.item_line = (TextView) convertView.findViewById(R.id.item_line);
				mHolder.content_date = (TextView) convertView.findViewById(R.id.content_date);
				mHolder.content_location = (TextView) convertView.findViewById(R.id.content_location);
				mHolder.content_mile = (TextView) convertView.findViewById(R.id.content_mile);
				mHolder.content_clock = (TextView) convertView.findViewById(R.id.content_clock);
				mHolder.content_cash = (TextView) convertView.findViewById(R.id.content_cash);
				mHolder.radar = (RadarView) convertView.findViewById(R.id.radar);
				mHolder.lineParams = mHolder.item_line.getLayoutParams();
				mHolder.lineGravity = mHolder.item_line.getGravity();
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			final  TripInfo infoBean = infoList.get(i);
			final int index = i;
			
			 // Captured as finals because the click listener below reads them after getView
			 // returns.
			 final String tripTagUrl = infoBean.triptag.imgurl;
			 final String tripTagInfo = infoBean.triptag.info;
     		 final String mLocation = infoBean.start_place+" "+mContext.getResources().getString( R.string.to_text)+" "+infoBean.end_place;
		
			
			// The first row gets a 6-pixel-wide, centred line with an 80-pixel top margin so the
			// timeline starts below the first entry. Other rows must restore the saved layout, or
			// a recycled first-row view would keep the shortened line.
			if (i == 0) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(6, FrameLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0, 80, 0, 0);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				mHolder.item_line.setLayoutParams(layoutParams);
				mHolder.item_line.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				mHolder.item_line.setLayoutParams(mHolder.lineParams);
				mHolder.item_line.setGravity(mHolder.lineGravity);
			}

			try {
				try { 
					mHolder.content_date.setText(getDateStr(Long.parseLong(infoBean.start_time)*1000l));  // start_time 是 秒级的，要转换成 ms
				    mHolder.content_location.setText(infoBean.start_place+" "+mContext.getResources().getString( R.string.to_text)+" "+infoBean.end_place);
					mHolder.content_cash.setText(""+infoBean.ncoins);
					// Mileage is rounded by Options.getFloatToString, parsed back to float, then
					// trimmed by setTextViewValue. Any parse failure in this block blanks only the
					// date, leaving the other texts as the recycled view had them.
					setTextViewValue(Float.parseFloat(Options.getFloatToString( Float.parseFloat(infoBean.mileage) ) ),mHolder.content_mile);
				} catch (Exception e) {
					mHolder.content_date.setText("");
				}

				int driveTimes = 0;
				try {
					// trip_time is in seconds and integer division truncates to whole minutes,
					// e.g. 119 shows as 1; unparseable input shows 0.
					driveTimes = Integer.parseInt( infoBean.trip_time); 
					driveTimes = Math.round(driveTimes / 60);
				} catch (Exception e2) {}
			
				 
				mHolder.content_clock.setText("" + Math.round(driveTimes));
				try {
					// All six scores must parse or the radar falls back to zeros for every axis.
					mHolder.radar.setScoreValues( Float.parseFloat( infoBean.road_points) , Float.parseFloat( infoBean.control_points) , 
							Float.parseFloat( infoBean.focus_points) , Float.parseFloat( infoBean.economy_points) , 
							Float.parseFloat( infoBean.safe_points), Float.parseFloat( infoBean.scores));
				} catch (Exception e) {
					mHolder.radar.setScoreValues( 0, 0, 0, 0, 0, 0);
				}
				mHolder.radar.setTotalScoreSize(100);
				mHolder.radar.setScoreSize(60, getResources().getInteger(R.integer.int_40));
				mHolder.radar.setBackgroundColor(getResources().getColor(R.color.white));
				mHolder.radar.setOnlyShowTotal(true);
				mHolder.radar.invalidate();

			} catch (Exception e) {
			}

			mHolder.travellist_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Without a network only a toast appears; otherwise the progress bar stays up
					// until the SDK lookup by trip_token reports back.
					if(Options.isNetworkAvailable(activity)){
						showProgressBar();
						try{
						   STMTripManager tripManager = new STMTripManager();
						   tripManager.getTripById(infoBean.trip_token, new STMOnResultListener<STMTrip>() {
								
								@Override
								public void onSuccess(STMTrip object) {
									 if(object!=null){
										 try{
											   hideProgressBar();
									           Intent intent = new Intent(mContext, TravelActivity.class);
									           // The detail screen gets distance, speeds and time
									           // from the SDK trip but the five sub-scores and
									           // total from the server record, all as floats parsed
									           // from its strings.
									           intent.putExtra("driveinfo", object);
									           intent.putExtra("driveid", infoBean.trip_token);
									           intent.putExtra("driveInfoListIndex", index);
									           intent.putExtra("date", getDateStr(Long.parseLong(infoBean.start_time)*1000l)); 
									           intent.putExtra("location", mLocation);
									           intent.putExtra("driveDistances", object.getTripDistance());
									           intent.putExtra("averageSpeed", object.getAverageSpeed());
									           intent.putExtra("maxSpeed", object.getMaxSpeed());
									           intent.putExtra("driveTimes", object.getTripTime());
									           intent.putExtra("roadScore", Float.parseFloat( infoBean.road_points));
									           intent.putExtra("controlScore", Float.parseFloat( infoBean.control_points));
									           intent.putExtra("focusScore", Float.parseFloat( infoBean.focus_points));
									           intent.putExtra("economyScore", Float.parseFloat( infoBean.economy_points));
									           intent.putExtra("safeScore", Float.parseFloat( infoBean.safe_points));
									           intent.putExtra("totalScore", Float.parseFloat( infoBean.scores));
									          
									           intent.putExtra("tripTagUrl", tripTagUrl); 
									           intent.putExtra("tripTagInfo", tripTagInfo);
									           
									           startActivity(intent);
										 }catch (Exception e) {
											 e.printStackTrace();
										   }
									       								
									 }
								}
								
								@Override
							   public void onFailure(int errorCode, String errorMessage) {
								      hideProgressBar();
							          Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_fail), Toast.LENGTH_SHORT).show();
							   
								}
							});

						}catch (Exception e) { 
							
							hideProgressBar();
							e.printStackTrace();
							Toast.makeText(mContext, mContext.getResources().getString(R.string.sync_data_fail), Toast.LENGTH_SHORT).show();
                           
						}
					}else{
						Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout travellist_item_layout;
			TextView item_line; 
			TextView content_date;
			TextView content_location;
			TextView content_clock;
			ViewGroup.LayoutParams lineParams;
			int lineGravity;
			TextView content_mile;
			TextView content_cash;
			RadarView radar;
		}
	}

	/**
	 * Shows one decimal place up to 100 and only the integer part above it, e.g. 12.34f gives
	 * "12.3" and 150.7f gives "150". The tenths digit is cut, not rounded, and a non-numeric
	 * integer part shows "0".
	 */
	public void setTextViewValue(float num, TextView textview) {
		String val = num + "";
		int index = val.indexOf(".");
		String leftVal = val.substring(0, index);
		String rightVal = val.substring(index + 1, index + 2);

		try {
			if (Integer.parseInt(leftVal) > 100) {

				textview.setText(leftVal);
			} else {
				textview.setText(leftVal + "." + rightVal);
			}
		} catch (Exception e) {
			textview.setText("0");
		}

	}

	@Override
	public void onDownPullRefresh() {
		// Restarts paging at 1 and, besides reloading the history, tries to upload pending local
		// trips.
		page=1;
		// 重新获取tripHistory
		sendGetTripHistoryRequest("refresh",  page);  
		updateTripInfo();

	}

	@Override
	public void onLoadingMore() {
		// Asks for the next page; the response's p then becomes the stored page.
		page++;
		sendGetTripHistoryRequest("more", page); 
	}

	/**
	 * Binds STM SDK trips (STMTrip) into the same row layout. Here a click opens the detail screen
	 * straight from the in-memory trip, without a network lookup.
	 */
	public class DriveInfoAdapter extends BaseAdapter {
		Activity activity1;
		LayoutInflater inflater = null;
		List<STMTrip> infoList;
		int num = 0;

		public DriveInfoAdapter(List<STMTrip> infoBeanList) {
			
			this.infoList = infoBeanList;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return null == infoList ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return null == infoList || infoList.size() == 0 ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			final ViewHolder mHolder;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.travellist_item, null);
				mHolder = new ViewHolder();
				mHolder.travellist_item_layout = (RelativeLayout) convertView.findViewById(R.id.travellist_item_layout);
				mHolder.item_line = (TextView) convertView.findViewById(R.id.item_line);
				mHolder.content_date = (TextView) convertView.findViewById(R.id.content_date);
				mHolder.content_location = (TextView) convertView.findViewById(R.id.content_location);
				mHolder.content_mile = (TextView) convertView.findViewById(R.id.content_mile);
				mHolder.content_clock = (TextView) convertView.findViewById(R.id.content_clock);
				mHolder.content_cash = (TextView) convertView.findViewById(R.id.content_cash);
				mHolder.radar = (RadarView) convertView.findViewById(R.id.radar);
				// The radar's list tag is set only when a row view is first inflated, so a
				// recycled view keeps the position it was created for.
				mHolder.radar.setListTag(i);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			final STMTrip infoBean = infoList.get(i);
			final int index = i;
			if (i == 0) {
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(6, FrameLayout.LayoutParams.MATCH_PARENT);
				layoutParams.setMargins(0, 80, 0, 0);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				mHolder.item_line.setLayoutParams(layoutParams);
				mHolder.item_line.setGravity(Gravity.CENTER_HORIZONTAL);
			}

			try {
				try { 
					mHolder.content_date.setText(getDateStr(infoBean.getStartSTMLocation().getTime())); 
					setTextViewValue(infoBean.getTripDistance(), mHolder.content_mile);
				} catch (Exception e) {
					mHolder.content_date.setText("");
				}

				long driveTimes = 0;
				try {
					// Trip time is divided by 60 to show minutes; if the getter throws, 0 is
					// shown.
					driveTimes = infoBean.getTripTime() / 60;
				} catch (Exception e) {}
				 
				mHolder.content_clock.setText("" + Math.round(driveTimes));
				try {
					mHolder.radar.setScoreValues( infoBean.getRoadScore(), infoBean.getSmoothScore(), infoBean.getFocusScore(),
							infoBean.getEconomyScore(), infoBean.getSafeScore(), infoBean.getTotalScore());
				} catch (Exception e) {
					mHolder.radar.setScoreValues( 0,0,0,0,0,0 );
				}

				mHolder.radar.setTotalScoreSize(100);
				mHolder.radar.setScoreSize(60, getResources().getInteger(R.integer.int_40));
				mHolder.radar.setBackgroundColor(getResources().getColor(R.color.white));
				mHolder.radar.setOnlyShowTotal(true);
			} catch (Exception e) {
			}

			mHolder.travellist_item_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					STMTrip driveInfo = infoBean;
					Intent intent = new Intent(mContext, TravelActivity.class);
					intent.putExtra("driveinfo", driveInfo);
					intent.putExtra("driveInfoListIndex", index);
					intent.putExtra("date", getDateStr(infoBean.getStartSTMLocation().getTime())); 
					// These rows have no place names, so an empty location is passed to the detail
					// screen.
					intent.putExtra("location", "");
					intent.putExtra("driveDistances", driveInfo.getTripDistance());
					intent.putExtra("averageSpeed", driveInfo.getAverageSpeed());
					intent.putExtra("maxSpeed", driveInfo.getMaxSpeed());
					intent.putExtra("driveTimes", driveInfo.getTripTime());
					intent.putExtra("roadScore", driveInfo.getRoadScore());
					intent.putExtra("controlScore", driveInfo.getSmoothScore());
					intent.putExtra("focusScore", driveInfo.getFocusScore());
					intent.putExtra("economyScore", driveInfo.getEconomyScore());
					intent.putExtra("safeScore", driveInfo.getSafeScore());
					intent.putExtra("totalScore", driveInfo.getTotalScore());
					startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHolder {
			RelativeLayout travellist_item_layout;
			TextView item_line;
			TextView content_location;
			TextView content_date;
			TextView content_clock;
			TextView content_mile;
			TextView content_cash;
			RadarView radar;
		}
	}

	/**
	 * Same calendar day as now gives the localized "today" text plus HH:mm; the day falling 24
	 * hours before now gives "yesterday" plus HH:mm. Any other day gives the localized date
	 * pattern, a full-width comma and HH:mm. Days are compared as yyyyMMdd strings so the month
	 * and year count as well.
	 */
	public String getDateStr(long dateContent) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date mDate = new Date(dateContent);
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		SimpleDateFormat format2 = new SimpleDateFormat(mContext.getResources().getString( R.string.s_date_format_1));
		String timeString = format.format(mDate);
		String timeString2 = format2.format(mDate);
		Date d = new Date();
		String strDate = formatter.format(mDate);

		// compare whole calendar days, not only the day of month
		SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
		String day = dayFormat.format(mDate);

		if (day.equals(dayFormat.format(d))) {
			strDate = mContext.getResources().getString( R.string.today) + timeString;
		} else {
			if (day.equals(dayFormat.format(new Date(d.getTime() - 86400000L)))) { 
				strDate = mContext.getResources().getString( R.string.yesterday) + timeString;
			} else {
				strDate = timeString2+"，"+timeString;
			}
		}
		return strDate;
	}

    /**
     * handleMessage adds nothing beyond the base class; onDestroyViewLazy clears what = 1 messages
     * queued on this handler.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		handler.removeMessages(1);
	}

	/**
	 * Reads every stored trip and checks the rows owned by the logged-in member whose upload
	 * status is 0. Both branches, for finish status 1 and for 0, run the same checks and call
	 * sendDriveInfoRequest with isFinished 1. A row whose upload fails keeps status 0 and is tried
	 * again on the next pull-down.
	 */
	public void updateTripInfo() {
		// 从数据库遍历数据
		tripEntityList = dbHelp.getAllTripEntity();
		Log.e("xxp", "tripEntityList.size()  " + tripEntityList.size());
		if (tripEntityList != null) {
			if (tripEntityList.size() > 0) {

				for (int i = 0; i < tripEntityList.size(); i++) {
					Log.e("xxp", "tripEntityList.size()  i" + i);
					Log.e("xxp", "tripEntityList.size()  getUserId" + tripEntityList.get(i).getUserId());
					Log.e("xxp", "tripEntityList.size()  getMemberId " + loginConfig.getMemberId());
					if ( 
							tripEntityList.get(i).getUploadStatus() == 0 && 
							tripEntityList.get(i).getFinishStatus() == 1 && 
							loginConfig.getMemberId().equals(tripEntityList.get(i).getUserId())) {
						Log.e("xxp", "getFinishStatus i" + i);

						final STMTripManager tripManager = new STMTripManager();
						final TripEntity mTripEntity = tripEntityList.get(i);
						
						 
						// The SDK trip must have start and end points, have ended at least 300000
						// ms before now and be valid before it is uploaded.
						tripManager.getTripById(tripEntityList.get(i).getDriveId(), new STMOnResultListener< STMTrip> (){

							@Override
							public void onSuccess(STMTrip object) {
								if(object!=null){
									STMLocation startLocationPoint = object.getStartSTMLocation();
									STMLocation endLocationPoint = object.getEndSTMLocation();
									if (startLocationPoint!=null &&  endLocationPoint !=null) {
										Date date = new Date(); 
										// send data to server if 5 mins over
										if (date.getTime() - endLocationPoint.getTime() >= 300000) {
											if (object.isValid()) {
												sendDriveInfoRequest(mTripEntity,"a", 1);
												
											}
										}
									}
								}

							}
							
							@Override
							public void onFailure(int errorCode, String errorMessage) {
							}
						});
						
				
					} else if (
							tripEntityList.get(i).getUploadStatus() == 0 && 
							tripEntityList.get(i).getFinishStatus() == 0 && 
							loginConfig.getMemberId().equals(tripEntityList.get(i).getUserId()) ) {
						final STMTripManager tripManager = new STMTripManager();
						final TripEntity mTripEntity = tripEntityList.get(i);
						
						tripManager.getTripById(tripEntityList.get(i).getDriveId(), new STMOnResultListener< STMTrip> (){

							@Override
							public void onSuccess(STMTrip object) {
								if(object!=null){
									STMLocation startLocationPoint = object.getStartSTMLocation();
									STMLocation endLocationPoint = object.getEndSTMLocation();
									if (startLocationPoint!=null &&  endLocationPoint !=null) {
										Date date = new Date(); 
										// send data to server if 5 mins over
										if (date.getTime() - endLocationPoint.getTime() >= 300000) {
											if (object.isValid()) {
												sendDriveInfoRequest(mTripEntity,"a", 1);
												
											}
										}
									}
								}

							}
							
							@Override
							public void onFailure(int errorCode, String errorMessage) {
							}
						});
						
					}

				}
			}
		}
	}

	/**
	 * Fetches the trip again from the SDK and posts it to /trip/tripdone, with times converted
	 * from milliseconds to seconds and the other metrics sent as text. On server success the
	 * shared tripEntity is refilled. The given row's finish status is set to isFinished, its
	 * upload status is set to 1 only when isFinished is 1, and the row is saved. SDK and server
	 * failures are ignored.
	 */
	private void sendDriveInfoRequest(final TripEntity tripEntity1, String a, final int isFinished) {
		STMTripManager tripManager = new STMTripManager();
		
		tripManager.getTripById(tripEntity1.getDriveId(), new STMOnResultListener<STMTrip>() {
			
			@Override
			public void onSuccess(STMTrip object) {

				final STMTrip tempTrip = object;
				 
				final STMLocation startLocationPoint = tempTrip.getStartSTMLocation();
				final STMLocation endLocationPoint = tempTrip.getEndSTMLocation();

				if(tempTrip!=null){
					if (tempTrip != null && startLocationPoint != null && endLocationPoint != null) {
						Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/trip/tripdone"))
								.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
								.addParam(new StrPair("trip_token", tempTrip.getTripId()))
								.addParam(new StrPair("start_time", startLocationPoint.getTime() / 1000+""))
								.addParam(new StrPair("end_time", endLocationPoint.getTime() / 1000+""))
								.addParam(new StrPair("start_lat", startLocationPoint.getLatitude()+""))
								.addParam(new StrPair("start_lng", startLocationPoint.getLongitude()+""))
								.addParam(new StrPair("end_lat", endLocationPoint.getLatitude()+""))
								.addParam(new StrPair("end_lng", endLocationPoint.getLongitude()+""))
								.addParam(new StrPair("scores", tempTrip.getTotalScore()+""))
								.addParam(new StrPair("mileage", tempTrip.getTripDistance()+""))
								.addParam(new StrPair("safe_points", object.getSafeScore()+""))
								.addParam(new StrPair("road_points", tempTrip.getRoadScore()+""))
								.addParam(new StrPair("control_points", tempTrip.getSmoothScore()+""))
								.addParam(new StrPair("focus_points", tempTrip.getFocusScore()+""))
								.addParam(new StrPair("economy_points", tempTrip.getEconomyScore()+""))
								.addParam(new StrPair("speed", tempTrip.getAverageSpeed()+""))
								.addParam(new StrPair("topspeed", tempTrip.getMaxSpeed()+""))
								.addParam(new StrPair("trip_time", tempTrip.getTripTime()+""))
								.addParam(new StrPair("finish_status", isFinished+""))
								.build().asynExecute(new ObjectCallback<String>(String.class) {
									@Override
									public void onFailure(ResultCode resultCode, Exception e) { }
									
									@Override
									public void onSuccess(String response) { 
										setTripData(tempTrip,0, 0);
										tripEntity1.setFinishStatus(isFinished);
										if (isFinished == 1) {
											tripEntity1.setUploadStatus(isFinished);
										}
										dbHelp.updateTripEntity(tripEntity1);
									}
								});
					}
				}

				
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {

			}
		});
		
		 
	}

	/**
	 * Copies the SDK trip's ids, endpoints and metrics into the shared tripEntity field, creating
	 * it on first use, with the given upload and finish flags. Nothing is written when the trip or
	 * either endpoint is null.
	 */
	private void setTripData(STMTrip driveInfo,int uploadStatus, int finishStatus) {
		
		if(driveInfo!=null){
			STMLocation startLocationPoint = driveInfo.getStartSTMLocation();
			if(startLocationPoint!=null){
				
				STMLocation endLocationPoint =  driveInfo.getEndSTMLocation();
				
				if(endLocationPoint!=null){
					try {
						if (tripEntity == null) {
							tripEntity = new TripEntity();
						}

						tripEntity.setUserId(loginConfig.getMemberId());
						tripEntity.setDriveId(driveInfo.getTripId());
						tripEntity.setStartTime(startLocationPoint.getTime());
						tripEntity.setEndTime(endLocationPoint.getTime());
						tripEntity.setStartLat(startLocationPoint.getLatitude());
						tripEntity.setStartLng(startLocationPoint.getLongitude());
						tripEntity.setEndLat(endLocationPoint.getLatitude());
						tripEntity.setEndLng(endLocationPoint.getLongitude());
						tripEntity.setTotalScore(driveInfo.getTotalScore());
						tripEntity.setSafeScore(driveInfo.getSafeScore());
						
						tripEntity.setEnvironmentScore(driveInfo.getRoadScore());
						tripEntity.setSmoothScore(driveInfo.getSmoothScore());
						
						tripEntity.setFocusScore(driveInfo.getFocusScore());
						tripEntity.setEconomyScore(driveInfo.getEconomyScore());
						tripEntity.setDriveDistances(driveInfo.getTripDistance());
						tripEntity.setAverageSpeed(driveInfo.getAverageSpeed());
						tripEntity.setMaxSpeed(driveInfo.getMaxSpeed());
						tripEntity.setDriveTimes(driveInfo.getTripTime());
						tripEntity.setUploadStatus(uploadStatus);
						tripEntity.setFinishStatus(finishStatus);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		}
		
		 
	}

}
