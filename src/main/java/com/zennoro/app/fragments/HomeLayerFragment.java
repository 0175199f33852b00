/*
 * Shows the home screen. It has a two-page summary pager for mileage and coin balance, an
 * advertisement pager, NPI and economy tiles, and a five-day income chart, all filled from
 * asynchronous HTTP replies. onCreateViewLazy builds the views, attaches both pager adapters and
 * requests ads once. onResumeLazy then refreshes user info and daily income on every resume. The
 * user info reply writes the shared float fields (mile, cash, npi, npi_percent,
 * avg_economy_points), and only then are the NPI and economy rule requests sent. The adapters and
 * the NPI tile click read those same fields.
 */
package com.zennoro.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.activity.ADWebViewActivity;
import com.zennoro.app.activity.LoginActivity;
import com.zennoro.app.activity.NiuIndexActivity;
import com.zennoro.app.activity.TabMainActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.DailyIncome;
import com.zennoro.app.models.DailyIncomeInfo;
import com.zennoro.app.models.EconomyRule;
import com.zennoro.app.models.EconomyRuleInfo;
import com.zennoro.app.models.HomeAD;
import com.zennoro.app.models.HomeADInfo;
import com.zennoro.app.models.NpiRule;
import com.zennoro.app.models.NpiRuleInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.UserInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.view.indicator.Indicator;
import com.zennoro.app.view.indicator.IndicatorViewPager;
import com.zennoro.app.views.widgets.Last5DaysGainView;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMOnResultListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeLayerFragment extends LazyFragment implements View.OnClickListener{
	private Context mContext;
	private Activity mActivity;
	private FrameLayout frame;
	private TextView info_number_des;
	
	private RelativeLayout info_left_layout;
	private RelativeLayout info_right_layout;
	private ImageView icon_left_bg;
	private ImageView icon_right_bg;

	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private RelativeLayout my_layout;
	/**
	 * Mileage from the latest user info reply; it stays 0 until a reply arrives, so page 0 starts
	 * on the no-mileage placeholder.
	 */
	private float mile;
	/**
	 * Coin balance parsed as an int but kept as a float, which is why page 1 trims the ".0" suffix
	 * when showing it.
	 */
	private float cash;
	private IndicatorViewPager adIndicatorViewPager;
	private LayoutInflater adInflate;
	private TextView info_number_text;
	private TextView info_right_des;
	/**
	 * NPI already rounded to one decimal place, so range matching and the value passed to
	 * NiuIndexActivity agree with the displayed text.
	 */
	private float npi;
	private float npi_percent;
	/**
	 * Read only by the economy rule callback to pick the matching [egt, lt) range.
	 */
	private float avg_economy_points;
	private TextView info_right_text;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	DisplayImageOptions optionsLeft;
	DisplayImageOptions optionRight;
	private LoginConfig loginConfig = LoginConfig.getInstance();
	/**
	 * Replaced by the reply's list reference on success; adAdapter reads its size and items
	 * directly.
	 */
	private List<HomeADInfo> homeADList = new ArrayList<HomeADInfo>();
	private List<DailyIncomeInfo> dailyIncomeInfoList = new ArrayList<DailyIncomeInfo>();
	/**
	 * Cleared and then replaced by the rule reply's list reference on each NPI rule reply.
	 */
	private List<NpiRuleInfo> npiList=new ArrayList<NpiRuleInfo>();
	private Last5DaysGainView last_5days;

	
	/**
	 * Order matters here: the login config must be loaded before any request reads the access
	 * token. The frame must be set as content before initView adds to it. The pagers created in
	 * initView must exist before initData attaches adapters. The display options must be set
	 * before ad images load.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mContext = getApplicationContext();
		mActivity=getActivity();
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		frame = new FrameLayout(mContext);
		setContentView(frame);
		options = Options.getListOptions(2);
		optionsLeft = Options.getListOptions(3);
		optionRight= Options.getListOptions(4);
		// Initialises the shared ImageLoader with its default configuration before any
		// displayImage call in the adapters or callbacks.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		initData();
		// Ads are requested only here, so they load once per view creation, unlike the per-resume
		// requests.
		getHomeADRequest();
	}

	/**
	 * Attaches both adapters to the pagers; it is called again from the user info reply so the
	 * summary pages are rebuilt with the new figures.
	 */
	public void initData() {

		indicatorViewPager.setAdapter(adapter);
		adIndicatorViewPager.setAdapter(adAdapter);
	}

	public void initView() {
		// Inflated without a parent, so the root layout params from the XML are not applied until
		// it is added to the frame.
		View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_home, null);
		icon_left_bg = (ImageView)view.findViewById(R.id.icon_left_bg);
		icon_right_bg = (ImageView)view.findViewById(R.id.icon_right_bg);
		info_number_text=(TextView)view.findViewById(R.id.info_number_text);//NPI数值
		info_number_des=(TextView)view.findViewById(R.id.info_number_des);//NPI打败用户百分比
		info_right_text=(TextView)view.findViewById(R.id.info_right_text);//电量标题
		info_right_des=(TextView)view.findViewById(R.id.info_right_des);//电量描述
		info_left_layout=(RelativeLayout)view.findViewById(R.id.info_left_layout);
		info_right_layout=(RelativeLayout)view.findViewById(R.id.info_right_layout);
		my_layout=(RelativeLayout)view.findViewById(R.id.my_layout);
		// Both left and right views route to onClick, but only the left ids have a case there;
		// right-hand clicks reach default and do nothing.
		info_left_layout.setOnClickListener(this);
		icon_left_bg.setOnClickListener(this);
		info_right_layout.setOnClickListener(this);
		icon_right_bg.setOnClickListener(this);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.guide_viewPager);
		Indicator indicator = (Indicator) view.findViewById(R.id.guide_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());
		ViewPager ad_viewPager = (ViewPager) view.findViewById(R.id.ad_viewPager);
		Indicator ad_indicator = (Indicator) view.findViewById(R.id.ad_indicator);
		adIndicatorViewPager = new IndicatorViewPager(ad_indicator, ad_viewPager);
		adInflate = LayoutInflater.from(getApplicationContext());
		last_5days = (Last5DaysGainView) view.findViewById(R.id.last_5days);
		frame.addView(view);
	}

	/**
	 * Opens the NPI detail screen only when the network is available; otherwise it shows a long
	 * toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_left_bg:
		case R.id.info_left_layout:
			if(Options.isNetworkAvailable(mActivity)){
			Intent intent=new Intent(mContext,NiuIndexActivity.class);
			// Sends NPI and percentage both as strings and floats; for example npi_percent 87.5
			// gives percentStr "88" through Math.round.
			String str=""+npi;
			intent.putExtra("npi", str);
			intent.putExtra("npiFloat", npi);
			intent.putExtra("percentStr", ""+Math.round(npi_percent));
			intent.putExtra("percentFloat", npi_percent);
			startActivity(intent);
			}else{
				Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();	
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Refreshes user info and the income chart each time the fragment resumes, so values changed
	 * on other screens show on return.
	 */
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// The two rule requests are sent from the user info reply, so they match its figures.
		getUserInfoRequest();
		getDailyIncomeRequest();
	}

	/**
	 * These lifecycle overrides only pass through to LazyFragment; none of them hold state here.
	 */
	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
	}

	
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Summary pager with exactly two pages: page 0 is mileage on a blue background, and any other
	 * position is the coin balance.
	 */
	private com.zennoro.app.view.indicator.IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_guide, container, false);
			}
			return convertView;
		}

		// Always inflates a fresh item layout and ignores convertView, so every call builds the
		// page from the current mile and cash values.
		@Override
		public View getViewForPage(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = new View(getApplicationContext());
			}
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_item, null);
			ViewHolder mHolder = new ViewHolder();
			mHolder.home_item_layout = (FrameLayout) convertView.findViewById(R.id.home_item_layout);
			mHolder.top_layout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
			mHolder.totalmiletext = (TextView) convertView.findViewById(R.id.totalmiletext);
			mHolder.totalmileunit = (TextView) convertView.findViewById(R.id.totalmileunit);
			mHolder.totalmiledes = (TextView) convertView.findViewById(R.id.totalmiledes);
			mHolder.zero_bg = (ImageView) convertView.findViewById(R.id.zero_bg);
			// The holder is set as the tag, but this adapter never reads it back, because it
			// rebuilds the layout on every call.
			convertView.setTag(mHolder);
			mHolder.zero_bg.setVisibility(View.GONE);
			if (position == 0) {
				mHolder.home_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.nav_blue_bg));
				// A zero or negative value hides the figure block and shows the placeholder image
				// instead.
				if(mile<=0){
					mHolder.top_layout.setVisibility(View.GONE);
					mHolder.zero_bg.setVisibility(View.VISIBLE);
					mHolder.zero_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_no_mile_bg));
				}else{
					mHolder.top_layout.setVisibility(View.VISIBLE);
					mHolder.zero_bg.setVisibility(View.GONE);
					// Mileage uses getFloatToString, so 123.45 shows as one decimal place.
					mHolder.totalmiletext.setText(getFloatToString(mile));
					mHolder.totalmileunit.setText(mContext.getResources().getString(R.string.travel_main_mile_unit));
					mHolder.totalmiledes.setText(mContext.getResources().getString(R.string.home_mile_text));
				}
				
			} else {
				mHolder.home_item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.nav_bg_main_cash));
				if(cash<=0){
					mHolder.top_layout.setVisibility(View.GONE);
					mHolder.zero_bg.setVisibility(View.VISIBLE);
					mHolder.zero_bg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.main_no_cash_bg));
				}else{
					mHolder.top_layout.setVisibility(View.VISIBLE);
					mHolder.zero_bg.setVisibility(View.GONE);
					// Because cash holds an int, its string ends in ".0"; for example 120.0
					// becomes "120" after dropping the last two characters.
					String str=""+cash;
					mHolder.totalmiletext.setText(str.substring(0, str.length()-2));
					mHolder.totalmileunit.setText(mContext.getResources().getString(R.string.travel_main_ncoins_unit));
					mHolder.totalmiledes.setText(mContext.getResources().getString(R.string.home_cash_text));
				}
				
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return 2;
		}
	};

	class ViewHolder {
		FrameLayout home_item_layout;
		RelativeLayout top_layout;
		TextView totalmiletext;
		TextView totalmileunit;
		TextView totalmiledes;
		ImageView zero_bg;
		String itemStr;

	}

	/**
	 * Ad pager whose page count follows homeADList, so an empty list yields no pages until the ad
	 * reply arrives.
	 */
	private IndicatorViewPager.IndicatorPagerAdapter adAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = adInflate.inflate(R.layout.tab_ad_guide, container, false);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(final int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = new View(getApplicationContext());
			}
			
			// Builds a full-size image page; when the list is empty the blank placeholder view
			// from above is returned.
			if (homeADList.size() > 0) {
				ImageView adImage = new ImageView(mContext);
				adImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);
				// Loads the ad image asynchronously through the shared ImageLoader with the list
				// display options.
				imageLoader.displayImage(homeADList.get(position).imgurl, adImage, options);
				convertView = adImage;
				adImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The captured position picks this page's ad; a null or empty url makes
						// the tap do nothing, otherwise the url and title open in
						// ADWebViewActivity.
						if (homeADList.get(position).url != null && !"".equals(homeADList.get(position).url)) {
							Log.e("xxp", homeADList.get(position).url);
							Intent intent = new Intent(mContext, ADWebViewActivity.class);
							intent.putExtra("navColor", "#0acbc1");
							intent.putExtra("titleColor", "#ffffff");
							intent.putExtra("url", homeADList.get(position).url);
							intent.putExtra("title", homeADList.get(position).title);
							startActivity(intent);
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return homeADList.size();
		}
	};

	/**
	 * 获取用户信息
	 */
	public void getUserInfoRequest() {
		Log.e("zennoro","getUserInfoRequest");
		// Posts the access token to the user info endpoint; the callback updates the summary
		// fields, the NPI tile and then the dependent requests.
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/userInfo"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<UserInfo>(UserInfo.class) {

					// Only error code 40001 is handled; every other failure leaves the screen
					// unchanged.
					@Override
					public void onFailure(ResultCode obj, Exception e) {
						// 40001: the access token is no longer valid
						if (obj.errCode == 40001) {
							Log.e("zennoro", " HttpConfig.REQUEST_ERROR_TOKEN " + obj.errCode);
							// Clears the stored token and marks the session logged out before the
							// SDK logout, whose result listeners are empty.
							loginConfig.setAccessToken("");
							loginConfig.setLogout(true);
							STMEngine mZennoRo = STMEngine.getInstance();
							mZennoRo.logout(new STMOnResultListener<Integer>() {
								@Override
								public void onSuccess(Integer arg0) {
								}

								@Override
								public void onFailure(int arg0, String arg1) {
								}
							});
							// Sends the user to login and finishes the tab host if one exists, so
							// back navigation cannot return to this screen.
							startActivity(new Intent(mContext, LoginActivity.class));
							if(TabMainActivity.getInstance()!=null){
								TabMainActivity.getInstance().finish();
							}
						}
					}

					@Override
					public void onSuccess(UserInfo obj) {

						// mileage, npi, npi_percent and avg_economy_points are parsed with
						// Float.parseFloat and ncoins with Integer.parseInt, so a malformed value
						// throws here and stops the rest of this callback.
						mile = Float.parseFloat(obj.mileage);
						cash = Integer.parseInt(obj.ncoins);
						loginConfig.setNickName(obj.nickname);
						loginConfig.setNcoins(obj.ncoins);
						// Formats with Locale.US so the decimal separator is a dot that
						// Float.parseFloat accepts; for example 7.46 becomes "7.5" and then 7.5f.
						npi= Float.parseFloat(new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(Float.parseFloat(obj.npi)));
						npi_percent=Float.parseFloat(obj.npi_percent);
						avg_economy_points = Float.parseFloat(obj.avg_economy_points);
						// The rounded percentage feeds the tile text; for example 62.4 shows as
						// 62.
						int percent=Math.round(npi_percent);
						info_number_text.setText(getFloatToString(Float.parseFloat(obj.npi)));
						info_number_des.setText("击败了"+percent+"%的族人");
						// Both rule requests start only after npi and avg_economy_points are set,
						// so their range checks use this reply's values.
						getNpiRuleRequest();
						getEconomyRuleRequest();
						// Reattaching and notifying the summary adapter rebuilds both pages from
						// the new mile and cash values.
						initData();
						adapter.notifyDataSetChanged();

					}
				});
	}

	/**
	 * 格式化NPI 保留一位小数
	 * @param f
	 * @return
	 */
	 public String getFloatToString(Float f){
		// Uses DecimalFormat with the device default locale, so the separator may be a comma; the
		// result is for display only and is never parsed back.
		String str="";
		try{
		      DecimalFormat df1 = new DecimalFormat("0.0"); // ##.00表示两位小数 #.0000四位小数
		      str = df1.format(f);
		}catch (Exception e) {
			e.printStackTrace();
			// If formatting throws, it falls back to the plain float string, for example "7.46".
			str=""+f;
		}    
	      return str;
	 }
	/**
	 * 获取NPI settings rules
	 */
	public void getNpiRuleRequest() {
		// Fetches the NPI ranges that choose the left icon image.
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getNpiRule"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<NpiRule>(NpiRule.class) {

					@Override
					public void onFailure(ResultCode obj, Exception e) {
					}

					@Override
					public void onSuccess(NpiRule obj) {
						// Sent from the user info reply, so npi holds that reply's value.
						try {
							npiList.clear();
							// The cleared list is then replaced by the reply's list reference, so
							// the clear affects only the previous list.
							npiList=obj.list;
							for(int i=0;i<npiList.size();i++){
								float egt = Float.parseFloat(npiList.get(i).egt);
								float lt = Float.parseFloat(npiList.get(i).lt);
								// Ranges are half-open [egt, lt) and the first match wins; for
								// example egt "6" and lt "8" match npi 7.5, while npi 8.0 falls to
								// the next range.
								if (npi >= egt && npi < lt) {
									imageLoader.displayImage(npiList.get(i).imgurl, icon_left_bg, options);
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	}
	/**
	 * 获取首页广告
	 */
	public void getHomeADRequest() {
		// Empties the current list before the request so the ad pager's count drops to zero until
		// the reply replaces it.
		homeADList.clear();
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getHomeAd"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("os_type", "android"))
				.build()
				.asynExecute(new ObjectCallback<HomeAD>(HomeAD.class) {

					@Override
					public void onFailure(ResultCode obj, Exception e) {
					}

					@Override
					public void onSuccess(HomeAD obj) {
						// Swaps in the reply's list and notifies the adapter so getCount reflects
						// the new size.
						homeADList = obj.list;
						if(adAdapter!=null){
							adAdapter.notifyDataSetChanged();
						}else{
							adIndicatorViewPager.setAdapter(adAdapter);
						}
						
					}
				});
	}
	/**
	 * 获取折线图数据
	 */
	public void getDailyIncomeRequest() {
		// Clears the previous chart data; the chart itself is only redrawn when a reply arrives.
		dailyIncomeInfoList.clear();
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/getDailyIncome"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<DailyIncome>(DailyIncome.class) {

					@Override
					public void onFailure(ResultCode obj, Exception e) {
					}
					@Override
					public void onSuccess(DailyIncome obj) {
						dailyIncomeInfoList = obj.list;
						List<StrPair> strPairList=new ArrayList<StrPair>();
						// An empty reply list passes an empty pair list to the chart.
						if(dailyIncomeInfoList.size()>0){
							for(int i=0;i<dailyIncomeInfoList.size();i++){
								int ncoins=0;
								String str=null;
								str=dailyIncomeInfoList.get(i).trip_date;
								// The values "N/A", empty and null all map to 0; the string equals
								// checks come first and handle null, so the null test is reached
								// without an exception.
								if(("N/A".equals(dailyIncomeInfoList.get(i).ncoins)||"".equals(dailyIncomeInfoList.get(i).ncoins))||dailyIncomeInfoList.get(i).ncoins==null){
									ncoins=0;
								}else{
									try {
										// An unparsable value such as "12.5" is logged and leaves
										// ncoins at 0.
										ncoins=Integer.parseInt(dailyIncomeInfoList.get(i).ncoins);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Each point pairs the trip date label with its coin count, in
								// reply order; for example ("date", 35).
								strPairList.add(new StrPair(str, ncoins));
							}
						}
						// Hands the points to the chart and requests a redraw.
						last_5days.setGains(strPairList);
						last_5days.invalidate();
					}
				});
	}
	/**
	 * 获取电量等级NPI settings rules
	 */
	public void getEconomyRuleRequest() {
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getEconomyRule"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<EconomyRule>(EconomyRule.class) {

					@Override
					public void onFailure(ResultCode obj, Exception e) {
					}

					@Override
					public void onSuccess(EconomyRule obj) {
						// Fetches the economy ranges and compares each against avg_economy_points
						// to set the right-hand icon, title and description.
						List<EconomyRuleInfo>economyRuleInfoList=obj.list;
						for(int i=0;i<economyRuleInfoList.size();i++){
							float egt = Float.parseFloat(economyRuleInfoList.get(i).egt);
							float lt = Float.parseFloat(economyRuleInfoList.get(i).lt);
							// Economy rules match on [egt, lt) as the NPI rules do; there is no
							// break, so the last matching rule sets the icon and texts.
							if (avg_economy_points>= egt && avg_economy_points < lt) {
								imageLoader.displayImage(economyRuleInfoList.get(i).imgurl, icon_right_bg, optionRight);
								info_right_text.setText(economyRuleInfoList.get(i).title);
								info_right_des.setText(economyRuleInfoList.get(i).description);
							}
						}
						
					}
				});
	}
}
