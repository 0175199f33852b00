/*
 * Builds a "discover" screen from server data once the lazy fragment is first created.
 * onCreateViewLazy loads the login config, sets up a FrameLayout as content and inflates the
 * layout into it, then getFindData posts the access token. The response's data.list is an array of
 * arrays; each inner array becomes one section in map, keyed by its index as a string.
 * initViewAndData then adds one MyListView per section to data_layout, each backed by a
 * DiscoverInfoAdapter. Each row opens a screen chosen by its type and appcode, or shows a toast
 * when the network is down.
 */
package com.zennoro.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.activity.ADWebViewActivity;
import com.zennoro.app.activity.ActivityMainActivity;
import com.zennoro.app.activity.ServiceMainActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.DiscoverItemInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.ServiceADListInfo;
import com.zennoro.app.models.ServiceServiceList;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.view.indicator.IndicatorViewPager;
import com.zennoro.app.views.widgets.MyListView;
import com.zennoro.app.views.widgets.RoundBorderImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the click listener for a fixed ad layout whose handler opens a web view with a
 * preset URL and title.
 */
public class DiscoverLayerFragment extends LazyFragment implements View.OnClickListener {

	private View view;
	/**
	 * Shared singleton; its access token is read by getFindData, so it must be loaded before the
	 * request is built.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();
	private Context mContext;
	private Activity mActivity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater adInflate;
	private IndicatorViewPager adIndicatorViewPager;
	private RelativeLayout ad_item_layout;
	private RelativeLayout ad_item_layout2;

	DisplayImageOptions options;
	private FrameLayout frame;
	private RelativeLayout main_item_layout1;
	private RelativeLayout main_item_layout2;
	private ListView list_view;
	private ListView list_view2;
	private List<ServiceADListInfo> serviceADList = new ArrayList<ServiceADListInfo>();
	private List<ServiceADListInfo> serviceADList1 = new ArrayList<ServiceADListInfo>();
	private List<ServiceADListInfo> serviceADList2 = new ArrayList<ServiceADListInfo>();
	private List<ServiceServiceList> serviceServiceList = new ArrayList<ServiceServiceList>();
	private LinearLayout data_layout;

	/**
	 * Section index ("0", "1", ...) to that section's parsed items; initViewAndData looks sections
	 * up by these string keys.
	 */
	private Map<String,List<DiscoverItemInfo>> map = new HashMap<>();

	@SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
		mContext = getApplicationContext();
		mActivity = getActivity();

		// Must run before getFindData so the access token passed in the request is the saved one.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);

		// Display options reused by every displayImage call in the adapter.
		options = Options.getListOptions(5);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

		// The frame is the fragment's content root; the inflated layout is attached to it later in
		// initView.
		frame = new FrameLayout(mContext);

		setContentView(frame);
		view = View.inflate(mContext, R.layout.activity_discover, null);

		// initView must run after the inflate above and before any response arrives, since
		// initViewAndData adds lists to data_layout, which is found here.
		initView();
		getFindData();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
	}

	public void initData() {

	}

	public void initView() {
		data_layout = (LinearLayout) view.findViewById(R.id.data_layout);


		frame.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_item_layout:
			// Handles only clicks from the view with id ad_item_layout; clicks from any other id
			// do nothing.
			Intent secondIntent = new Intent(mContext, ADWebViewActivity.class);
			// ADWebViewActivity puts the token in place of {token}.
			secondIntent.putExtra("url", "https://app.example/api/zhongan/directto/token/{token}");
			secondIntent.putExtra("title", "\u4f17\u5b89\u4fdd\u9a89\u8f66\u9669");
			startActivity(secondIntent);
			break;
		}
	}

	private void getFindData() {
		// Asynchronous POST with the access token and os_type "android"; the UI is filled only
		// from onSuccess.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/find/getData"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("os_type", "android")).build()
				.asynExecute(new ObjectCallback<String>(String.class) {
					@Override
					public void onSuccess(String object) {
						// A null body is ignored and no sections are built.
						if (object != null) {
							try {

								JSONObject obj = new JSONObject(object);
								JSONObject objData = obj.getJSONObject("data");
								// Expects data.list to hold arrays of item objects; a missing key
								// or a wrong type throws and ends parsing before initViewAndData
								// runs.
								JSONArray jsonArray =objData.getJSONArray("list");
								Log.e("xxp","jsonArray.length() "+jsonArray.length());
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONArray items = jsonArray.getJSONArray(i);
									List<DiscoverItemInfo> discoverList = new ArrayList<>();

									for(int j =0 ;j<items.length();j++){
										JSONObject discoverObj = items.getJSONObject(j);
										DiscoverItemInfo discoverInfo = new DiscoverItemInfo(discoverObj);
										discoverList.add(discoverInfo);
									}
									Log.e("xxp","a"+i+" size is " + discoverList.size());
									// Key is the outer index, so for list [[a,b],[c]] map becomes
									// {"0":[a,b], "1":[c]}.
									map.put("" + i, discoverList);

								}
								Log.e("xxp","map.size() "+map.size());
								// Called once, after every section is parsed, so the views are
								// built from the complete map.
								initViewAndData();

							} catch (Exception ex) {

							}

						}
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {

					}
				});
	}

	public void initViewAndData() {

		// The keys are "0" to size-1 by construction, so looking each one up by index finds every
		// section in server order.
		for (int i = 0; i < map.size(); i++) {
			// Copies the section's items into a fresh list that the adapter for this section alone
			// owns.
			List<DiscoverItemInfo> list = new ArrayList<>();
			list.clear();
			for(int j =0;j<map.get(""+i).size();j++){
				list.add(map.get(""+i).get(j));
			}
			MyListView data_list = new MyListView(mContext );

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Margin values are in pixels. With two sections, section 0 keeps MyListView's default
			// params and section 1 gets MATCH_PARENT and a 30px top gap.
			params.setMargins(0, 30, 0, 0);
			if(i>0){
				data_list.setLayoutParams(params);
			}

		    DiscoverInfoAdapter dia = new DiscoverInfoAdapter(list);
			data_list.setAdapter(dia);
			data_layout.addView(data_list);

		}

	}

	/**
	 * Binds one section's DiscoverItemInfo list to rows built from item_discover.
	 */
	public class DiscoverInfoAdapter extends BaseAdapter {
		List<DiscoverItemInfo> infoList;
		LayoutInflater inflater = null;
		int num = 0;
		Activity activity;

		public DiscoverInfoAdapter(List<DiscoverItemInfo> infoBeanList) {
			this.infoList = infoBeanList;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Treats a null list as empty, giving zero rows.
			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty or null list; otherwise it indexes directly, so an
			// out-of-range position throws.
			if (infoList == null || infoList.size() == 0)
				return null;
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mHolder;
			// View-holder pattern: children are looked up once per inflated row and cached in the
			// tag, then reused when the row is recycled.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_discover, null);
				mHolder = new ViewHolder();
				mHolder.ad_item_info_layout = (RelativeLayout) convertView.findViewById(R.id.ad_item_info_layout);
				mHolder.my_info_title = (TextView) convertView.findViewById(R.id.my_info_title);
				mHolder.my_info_text = (TextView) convertView.findViewById(R.id.my_info_text);
				mHolder.des_txt = (TextView) convertView.findViewById(R.id.des_txt);
				mHolder.adicon = (RoundBorderImageView) convertView.findViewById(R.id.adicon);
				mHolder.title_icon = (ImageView) convertView.findViewById(R.id.title_icon);
				mHolder.frame_layout = (FrameLayout) convertView.findViewById(R.id.frame_layout);

				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			// Declared final so both click listeners below capture the item at this position.
			// Rebinding a recycled row replaces the listeners, so a click never reaches a stale
			// item.
			final DiscoverItemInfo infoBean = infoList.get(position);

			mHolder.my_info_title.setText(infoBean.getTitle());
			mHolder.my_info_text.setText(infoBean.getDesc());
			mHolder.des_txt.setText(infoBean.getAdinfo_tag());

			// Loads the item icon and the ad icon asynchronously into the row's image views, using
			// the shared options.
			imageLoader.displayImage(infoBean.getImgurl(), mHolder.title_icon, options);
			imageLoader.displayImage(infoBean.getAdinfo_imgurl(), mHolder.adicon, options);

			// Only an exact empty string hides the ad area; a null tag leaves it visible.
			if("".equals(infoBean.getAdinfo_tag())){
				//如果没有广告信息，则隐藏
				mHolder.frame_layout.setVisibility(View.GONE);
			}else {
				mHolder.frame_layout.setVisibility(View.VISIBLE);
			}

			// Row click: checks the network, then routes by getType. For "app", appcode
			// "insurance" opens ServiceMainActivity and "activity" opens ActivityMainActivity.
			// "h5" and "dbh5" open ADWebViewActivity. Any other value shows the net_error_unknown
			// toast.
			mHolder.ad_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When offline, the net_error_host toast is shown and nothing starts.
					if (Options.isNetworkAvailable(mActivity)) {

						if ("app".equals(infoBean.getType())) {
							if ("insurance".equals(infoBean.getAppcode())) {// 打开保险
								Intent intent2 = new Intent(mContext, ServiceMainActivity.class);
								intent2.putExtra("url", infoBean.getUrl());
								intent2.putExtra("title", infoBean.getTitle());
								startActivity(intent2);
							} else if("activity".equals(infoBean.getAppcode())){

								Intent intent3 = new Intent(mContext, ActivityMainActivity.class);
								intent3.putExtra("url", infoBean.getUrl());
								intent3.putExtra("title", infoBean.getTitle());
								startActivity(intent3);

							} else {
								Toast.makeText(getApplicationContext(),
										mContext.getResources().getString(R.string.net_error_unknown), Toast.LENGTH_LONG)
										.show();
							}

						} else if ("h5".equals(infoBean.getType())) {
							Intent intent5 = new Intent(mContext, ADWebViewActivity.class);
							intent5.putExtra("url", infoBean.getUrl());
							intent5.putExtra("title", infoBean.getTitle());
							startActivity(intent5);

						} else if ("dbh5".equals(infoBean.getType())) {
							Intent intent5 = new Intent(mContext, ADWebViewActivity.class);
							// "dbh5" differs from "h5" only by these navigation and title color
							// extras.
							intent5.putExtra("navColor", "#0acbc1");
							intent5.putExtra("titleColor", "#ffffff");
							intent5.putExtra("url", infoBean.getUrl());
					        intent5.putExtra("title", infoBean.getTitle());
							startActivity(intent5);

						} else {
							Toast.makeText(getApplicationContext(),
									mContext.getResources().getString(R.string.net_error_unknown), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
					}

				}
			});
			// Same routing as the row click, but it uses the adinfo type, appcode and URL; the
			// title still comes from getTitle.
			mHolder.frame_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Options.isNetworkAvailable(mActivity)) {
						if ("app".equals(infoBean.getAdinfo_type())) {
							if ("insurance".equals(infoBean.getAdinfo_appcode())) {// 打开保险
								Intent intent2 = new Intent(mContext, ServiceMainActivity.class);
								intent2.putExtra("url", infoBean.getAdinfo_url());
								intent2.putExtra("title", infoBean.getTitle());
								startActivity(intent2);
							} else if ("activity".equals(infoBean.getAdinfo_appcode())) {

								Intent intent3 = new Intent(mContext, ActivityMainActivity.class);
								intent3.putExtra("url", infoBean.getAdinfo_url());
								intent3.putExtra("title", infoBean.getTitle());
								startActivity(intent3);

							} else {
								Toast.makeText(getApplicationContext(),
										mContext.getResources().getString(R.string.net_error_unknown), Toast.LENGTH_LONG)
										.show();
							}

						} else if ("h5".equals(infoBean.getAdinfo_type())) {
							Intent intent5 = new Intent(mContext, ADWebViewActivity.class);
							intent5.putExtra("url", infoBean.getAdinfo_url());
							intent5.putExtra("title", infoBean.getTitle());
							startActivity(intent5);

						} else if ("dbh5".equals(infoBean.getAdinfo_type())) {
							Intent intent5 = new Intent(mContext, ADWebViewActivity.class);
							intent5.putExtra("navColor", "#0acbc1");
							intent5.putExtra("titleColor", "#ffffff");
							intent5.putExtra("url", infoBean.getAdinfo_url());
							intent5.putExtra("title", infoBean.getTitle());
							startActivity(intent5);

						} else {
							Toast.makeText(getApplicationContext(),
									mContext.getResources().getString(R.string.net_error_unknown), Toast.LENGTH_LONG)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views so getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			TextView my_info_title;
			TextView my_info_text;
			TextView des_txt;
			RoundBorderImageView adicon;
			RelativeLayout ad_item_info_layout;
			FrameLayout frame_layout;
			ImageView title_icon;

		}
	}
}
