/*
 * Shows a service page made of an image banner pager and two titled item lists, all filled from
 * one server response. onCreateViewLazy inflates the layout, looks up the views, hides both list
 * sections and attaches the banner adapter. Each lazy resume then posts a request whose success
 * handler refills the shared lists, builds list adapters, shows the sections that have rows and
 * attaches the banner adapter again. Tapping a banner image or a list row opens ADWebViewActivity
 * with that entry's url and title when the network is available, and shows a toast otherwise.
 */
package com.zennoro.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zennoro.app.activity.ADWebViewActivity;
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

public class ServiceMainLayerFragment extends LazyFragment implements View.OnClickListener {
	/**
	 * Shared login settings, loaded in onCreateViewLazy before sendModelVersion reads the access
	 * token from them.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();
	private Context mContext;
	private Activity mActivity;
	private View view;
	private IndicatorViewPager adIndicatorViewPager;
	private LayoutInflater adInflate;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private RelativeLayout ad_item_layout, ad_item_layout2;
	private ListView list_view, list_view2;
	private RelativeLayout main_item_layout1, main_item_layout2;
	private ServiceInfoAdapter serviceInfoAdapter, serviceInfoAdapter2;
	DisplayImageOptions options;

	/**
	 * Banner entries; adAdapter's page count and each banner page read this list, so it is
	 * refilled before the adapter is set again.
	 */
	private List<ServiceADListInfo> serviceADList = new ArrayList<ServiceADListInfo>();
	/**
	 * Rows of the section whose title matches the first fixed title in onSuccess, shown through
	 * list_view.
	 */
	private List<ServiceADListInfo> serviceADList1 = new ArrayList<ServiceADListInfo>();
	/**
	 * Rows of the section whose title matches the second fixed title in onSuccess, shown through
	 * list_view2.
	 */
	private List<ServiceADListInfo> serviceADList2 = new ArrayList<ServiceADListInfo>();
	private List<ServiceServiceList> serviceServiceList = new ArrayList<ServiceServiceList>();

	/**
	 * Order matters here: the image loader is initialised before any displayImage call, and
	 * initView must run before initData because initData uses the pager that initView creates.
	 */
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mContext = getApplicationContext();
		mActivity = getActivity();
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		options = Options.getListOptions(5);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		view = View.inflate(mContext, R.layout.activity_servicewebview, null);
		setContentView(view);
		initView();
		initData();
	}

	/**
	 * Runs on every lazy resume, so the page data is fetched again each time the fragment comes
	 * back, not only once.
	 */
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		sendModelVersion();
	}

	public void initData() {

		// The ad list is still empty at this point, so the pager has no pages until a request
		// succeeds.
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
		// Both list sections stay hidden until a response shows that they have rows.
		main_item_layout1.setVisibility(View.GONE);
		main_item_layout2.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ad_item_layout:
			intent = new Intent(mContext, ADWebViewActivity.class);
			intent.putExtra("url", "https://o.app.host.example/api/zhongan/directto/token/{token}");
			intent.putExtra("title", "众安保险车险");
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Banner pager adapter with one tab indicator view and one page per entry in serviceADList.
	 */
	private IndicatorViewPager.IndicatorPagerAdapter adAdapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// A tab view handed back for reuse is kept; only a missing one is inflated.
				convertView = adInflate.inflate(R.layout.tab_ad_guide, container, false);
			}
			return convertView;
		}

		@Override
		public View getViewForPage(final int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				convertView = new View(getApplicationContext());
			}
			// With no entries the blank placeholder view is returned instead of an image.
			if (serviceADList.size() > 0) {
				ImageView imageView = new ImageView(mContext);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(serviceADList.get(position).imgurl, imageView, options);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// An entry whose url is the empty string still shows its image but ignores
						// taps.
						if (!"".equals(serviceADList.get(position).url)) {
							// The web page is opened only when the network check passes; otherwise
							// a long toast with the network error text is shown.
							if (Options.isNetworkAvailable(mActivity)) {
								Intent intent = new Intent(mContext, ADWebViewActivity.class);
								intent.putExtra("url", serviceADList.get(position).url);
								intent.putExtra("title", serviceADList.get(position).title);
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(),
										mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				});
				return imageView;
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return serviceADList.size();
		}
	};

	/**
	 * 获取服务页模型数据
	 */
	private void sendModelVersion() {
		// Posts the access token and the os type to the service-page endpoint; the callback parses
		// the reply into a ServiceMain.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getServicePageData"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.addParam(new StrPair("os_type", "android")).build()
				.asynExecute(new ObjectCallback<ServiceMain>(ServiceMain.class) {

					// Nothing is cleared on failure, so the banner and lists from the last
					// successful response stay on screen.
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
					}

					@Override
					public void onSuccess(ServiceMain result) {
						// Every list is emptied first so that entries from an earlier response are
						// not shown twice.
						serviceADList.clear();
						serviceADList1.clear();
						serviceADList2.clear();
						serviceServiceList.clear();
						// The old adapters hold these same list objects, so notifying them after
						// the clear makes the lists drop their old rows before new adapters
						// replace them.
						if (serviceInfoAdapter != null) {
							serviceInfoAdapter.notifyDataSetChanged();
						}
						if (serviceInfoAdapter2 != null) {
							serviceInfoAdapter2.notifyDataSetChanged();
						}
						// Both sections start hidden; only those that get rows below are shown
						// again, and with a null or empty servicelist both stay hidden.
						main_item_layout1.setVisibility(View.GONE);
						main_item_layout2.setVisibility(View.GONE);
						if (result != null) {
							if (result.adlist != null && result.adlist.size() > 0) {
								for (int i = 0; i < result.adlist.size(); i++) {
									serviceADList.add(result.adlist.get(i));
								}
							}

							if (result.servicelist != null && result.servicelist.size() > 0) {
								for (int i = 0; i < result.servicelist.size(); i++) {
									// Sections are sorted by exact title match. Titles that match
									// neither are dropped, and two sections with the same title
									// are appended in order to one list; for example, sections
									// with 2, 3 and 4 items whose titles are the first title, the
									// second title and something else give 2 rows in list_view and
									// 3 in list_view2.
									if ("车险专区".equals(result.servicelist.get(i).title)) {
										for (int j = 0; j < result.servicelist.get(i).list.size(); j++) {
											serviceADList1.add(result.servicelist.get(i).list.get(j));
										}
									} else if ("驾驶推荐".equals(result.servicelist.get(i).title)) {
										for (int j = 0; j < result.servicelist.get(i).list.size(); j++) {
											serviceADList2.add(result.servicelist.get(i).list.get(j));
										}
									}
								}
								// A new adapter is built for each response, and a section is shown
								// only when it has at least one row.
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
						// Setting the adapter again makes the pager rebuild its pages from the new
						// ad list, also when it is empty.
						adIndicatorViewPager.setAdapter(adAdapter);
					}
				});
	}

	/**
	 * List adapter for one service section; it keeps the caller's list object itself, not a copy,
	 * so changes to that list show after notifyDataSetChanged.
	 */
	public class ServiceInfoAdapter extends BaseAdapter {

		Activity activity1;
		int num = 0;
		List<ServiceADListInfo> infoList;
		LayoutInflater inflater = null;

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
			// Returns null for a null or empty list instead of indexing into it.
			return infoList == null || infoList.size() == 0 ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// Child views are looked up once per inflated row and stored in a ViewHolder tag;
			// recycled rows take them from the tag.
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

			// The final entry binds the click listener below to this row's item; when a recycled
			// row is bound again, its listener is replaced.
			final ServiceADListInfo infoBean = infoList.get(position);

			// The title, key2 and key3 fill the three text lines of the row.
			mHolder.my_info_title.setText(infoBean.title);
			mHolder.my_info_text.setText(infoBean.key2);
			mHolder.my_info_des.setText(infoBean.key3);

			imageLoader.displayImage(infoBean.imgurl, mHolder.levelicon, options);
			mHolder.ad_item_info_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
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

		class ViewHolder {
			RelativeLayout ad_item_info_layout;
			TextView my_info_title, my_info_text, my_info_des;
			RoundBorderImageView levelicon;
		}
	}
}
