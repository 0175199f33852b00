/*
 * Shows a service page with a swipeable ad banner above two optional lists of service entries, all
 * filled from one server call. On every resume, sendModelVersion posts the access token and OS
 * type. It then clears the activity-owned lists, refills the banner list from adlist, and sorts
 * servicelist sections into the two row lists by exact title match. The banner adapter and both
 * ServiceInfoAdapter instances read those same list objects, so the lists are refilled before the
 * adapters are reset or notified. Tapping a banner or a row opens ADWebViewActivity with that
 * item's url and title when the network is up, and shows a toast otherwise.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.ServiceADListInfo;
import com.zennoro.app.models.ServiceMain;
import com.zennoro.app.models.ServiceServiceList;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.view.indicator.Indicator;
import com.zennoro.app.view.indicator.IndicatorViewPager;
import com.zennoro.app.views.widgets.RoundBorderImageView;

import java.util.ArrayList;
import java.util.List;

public class ServiceMainActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Activity mActivity;

	private RelativeLayout back_layout;
	private View view;

	private LoginConfig loginConfig = LoginConfig.getInstance();
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private IndicatorViewPager adIndicatorViewPager;
	private LayoutInflater adInflate;

	private RelativeLayout main_item_layout1;
	private RelativeLayout main_item_layout2;
	private RelativeLayout ad_item_layout;

	private ListView list_view;
	private ListView list_view2;

	/**
	 * Banner entries; adAdapter reads this list on every page request, so its size is the pager's
	 * page count.
	 */
	private List<ServiceADListInfo> serviceADList = new ArrayList<ServiceADListInfo>();
	/**
	 * Rows for the first section; this same object is handed to serviceInfoAdapter, so clearing it
	 * empties that list on the next notify.
	 */
	private List<ServiceADListInfo> serviceADList1 = new ArrayList<ServiceADListInfo>();
	/**
	 * Rows for the second section, shared with serviceInfoAdapter2 in the same way.
	 */
	private List<ServiceADListInfo> serviceADList2 = new ArrayList<ServiceADListInfo>();
	private List<ServiceServiceList> serviceServiceList = new ArrayList<ServiceServiceList>();

	private ServiceInfoAdapter serviceInfoAdapter;
	private ServiceInfoAdapter serviceInfoAdapter2;

	private TextView title_text;
	private String titleStr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		mActivity = this;
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		options = Options.getListOptions(5);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		view = View.inflate(mContext, R.layout.activity_servicewebview1, null);
		setContentView(view);
		// May be null when the caller sent no title; initData then keeps the layout's default
		// title text.
		titleStr = getIntent().getStringExtra("title");
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so returning to this screen refetches and
		// redraws all sections.
		sendModelVersion();
	}

	public void initData() {
		if (titleStr != null && !"".equals(titleStr)) {
			title_text.setText(titleStr);
		}
		// Attaches the banner adapter while serviceADList is still empty, which gives zero pages
		// until the first response arrives.
		adIndicatorViewPager.setAdapter(adAdapter);

	}

	public void initView() {

		ViewPager ad_viewPager = (ViewPager) view.findViewById(R.id.ad_viewPager);
		Indicator ad_indicator = (Indicator) view.findViewById(R.id.ad_indicator);
		adIndicatorViewPager = new IndicatorViewPager(ad_indicator, ad_viewPager);

		adInflate = LayoutInflater.from(getApplicationContext());

		list_view = (ListView) view.findViewById(R.id.list_view);
		list_view2 = (ListView) view.findViewById(R.id.list_view2);

		main_item_layout1 = (RelativeLayout) view.findViewById(R.id.main_item_layout1);
		main_item_layout2 = (RelativeLayout) view.findViewById(R.id.main_item_layout2);
		// Both sections start hidden and are shown only once a response has rows for them.
		main_item_layout1.setVisibility(View.GONE);
		main_item_layout2.setVisibility(View.GONE);

		back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
		back_layout.setOnClickListener(this);
		title_text = (TextView) view.findViewById(R.id.title_text);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.ad_item_layout:
			Intent intent2 = new Intent(mContext, ADWebViewActivity.class);
			intent2.putExtra("url", "https://app.example/api/zhongan/directto/token/{token}");
			intent2.putExtra("title", "众安保骉车险");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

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

			// With no banner data, the blank placeholder View created above is returned as the
			// page.
			if (serviceADList.size() > 0) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(serviceADList.get(position).imgurl, imageView, options);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// An empty url makes the banner inert; otherwise the network is checked at
						// tap time, not when the page is built.
						if (!"".equals(serviceADList.get(position).url)) {
							if (Options.isNetworkAvailable(mActivity)) {
								Intent intent = new Intent(mContext, ADWebViewActivity.class);
								intent.putExtra("url", serviceADList.get(position).url);
								intent.putExtra("title", serviceADList.get(position).title);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
							}
						}
					}
				});
				convertView = imageView;
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return serviceADList.size();
		}
	};

	private void sendModelVersion() {
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getServicePageData"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken())).addParam(new StrPair("os_type", "android")).build()
				.asynExecute(new ObjectCallback<ServiceMain>(ServiceMain.class) {

					// Failures are ignored, so the lists and views keep whatever the last
					// successful response put there.
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {

					}

					@Override
					public void onSuccess(ServiceMain response) {

						// All lists are cleared before refilling, so entries from an earlier
						// response never survive into this one, even when the new response is
						// null.
						serviceADList.clear();
						serviceADList1.clear();
						serviceADList2.clear();
						serviceServiceList.clear();

						if (response != null) {

							if (response.adlist != null && response.adlist.size() > 0) {

								for (int i = 0; i < response.adlist.size(); i++) {
									serviceADList.add(response.adlist.get(i));
								}
							}

							if (response.servicelist != null && response.servicelist.size() > 0) {

								for (int i = 0; i < response.servicelist.size(); i++) {

									// Sections are routed by exact equality against two fixed
									// title strings. A section with any other title is dropped,
									// and two sections with the same title append their rows to
									// the same list.
									if ("车险专区".equals(response.servicelist.get(i).title)) {
										for (int j = 0; j < response.servicelist.get(i).list.size(); j++) {
											serviceADList1.add(response.servicelist.get(i).list.get(j));
										}
									} else if ("驾驶推荐".equals(response.servicelist.get(i).title)) {
										for (int j = 0; j < response.servicelist.get(i).list.size(); j++) {
											serviceADList2.add(response.servicelist.get(i).list.get(j));
										}
									}

								}

								// This block sits inside the servicelist check, so when
								// servicelist is null or empty the layouts keep their previous
								// visibility. Any existing adapters still wrap the lists cleared
								// above and show no rows after the notify below.
								if (serviceADList1.size() > 0) {
									serviceInfoAdapter = new ServiceInfoAdapter(serviceADList1);
									list_view.setAdapter(serviceInfoAdapter);
									main_item_layout1.setVisibility(View.VISIBLE);
								} else {
									main_item_layout1.setVisibility(View.GONE);
								}

								if (serviceADList2.size() > 0) {
									serviceInfoAdapter2 = new ServiceInfoAdapter(serviceADList2);
									list_view2.setAdapter(serviceInfoAdapter2);
									main_item_layout2.setVisibility(View.VISIBLE);
								} else {
									main_item_layout2.setVisibility(View.GONE);
								}

							}
						}
						// Setting the adapter again, rather than notifying it, makes the pager
						// rebuild its pages and indicator tabs for the new banner count.
						adIndicatorViewPager.setAdapter(adAdapter);
						// The adapter fields stay null until a response first has rows for their
						// section; after that they are replaced but never cleared.
						if (serviceInfoAdapter != null) {
							serviceInfoAdapter.notifyDataSetChanged();
						}
						if (serviceInfoAdapter2 != null) {
							serviceInfoAdapter2.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Row adapter for one section; it holds the caller's list by reference, so changes to that
	 * list appear after notifyDataSetChanged.
	 */
	public class ServiceInfoAdapter extends BaseAdapter {

		List<ServiceADListInfo> infoList;
		LayoutInflater inflater = null;
		int num = 0;

		Activity activity1;

		public ServiceInfoAdapter(List<ServiceADListInfo> infoBeanList) {
			infoList = infoBeanList;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns null for an empty list instead of indexing into it.
			return infoList == null || infoList.size() == 0 ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			RelativeLayout ad_item_info_layout;
			TextView my_info_title;
			TextView my_info_text;
			TextView my_info_des;
			RoundBorderImageView levelicon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mHolder = null;
			// Recycled rows reuse the ViewHolder stored as the view's tag, which skips the
			// findViewById lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ad, null);
				mHolder = new ViewHolder();
				mHolder.ad_item_info_layout = (RelativeLayout) convertView.findViewById(R.id.ad_item_info_layout);
				mHolder.my_info_title = (TextView) convertView.findViewById(R.id.my_info_title);
				mHolder.my_info_text = (TextView) convertView.findViewById(R.id.my_info_text);
				mHolder.my_info_des = (TextView) convertView.findViewById(R.id.my_info_des);
				mHolder.levelicon = (RoundBorderImageView) convertView.findViewById(R.id.levelicon);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			final ServiceADListInfo infoBean = infoList.get(position);
			mHolder.my_info_title.setText(infoBean.title);
			mHolder.my_info_text.setText(infoBean.key2);
			mHolder.my_info_des.setText(infoBean.key3);
			imageLoader.displayImage(infoBean.imgurl, mHolder.levelicon, options);
			// The listener is set on every bind because a recycled row would otherwise keep a
			// listener that holds the previous row's item.
			mHolder.ad_item_info_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (Options.isNetworkAvailable(mActivity)) {
						Intent intent = new Intent(mContext, ADWebViewActivity.class);
						intent.putExtra("url", infoBean.url);
						intent.putExtra("title", infoBean.title);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
					}
				}
			});
			return convertView;
		}
	}
}
