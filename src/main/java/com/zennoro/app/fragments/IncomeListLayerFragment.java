/*
 * Loads the user's invite-income log page by page from the /task/getInviteLog endpoint and shows
 * it in a RefreshListView, with a summary of coins and invited people above it. Each resume and
 * each pull-down reloads page 1, and scrolling to the bottom asks for the next page. Every reply
 * goes through sendGetIncomeInfoRequest, which appends rows to the shared incomeInfoList and then
 * calls initData to bind the adapter and switch between the empty and data layouts. The same reply
 * also stores the duiba title and URL that the activity_status click opens. initView must run
 * before any request, since the callbacks touch the views it binds.
 */
package com.zennoro.app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoro.app.R;
import com.zennoro.app.activity.ADWebViewActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.IncomeInfo;
import com.zennoro.app.models.IncomeItemInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.TaskDuibaInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.OnRefreshListener;
import com.zennoro.app.views.widgets.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the paged invite-income log with pull-to-refresh and load-more, plus a button that opens
 * the server-supplied duiba URL in ADWebViewActivity.
 */
public class IncomeListLayerFragment extends LazyFragment implements
		OnRefreshListener {

	/**
	 * Application context taken in onCreateViewLazy; used for inflation, resources, toasts and the
	 * intent to the web view.
	 */
	private Context mContext;

	/**
	 * Singleton login settings, loaded from Constants.LOGIN_CONFIG in onCreateViewLazy before any
	 * request reads the access token from it.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();
	public static final String INTENT_INT_POSITION = "intent_int_position";
	public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

	private IncomeItemInfoAdapter mIncomeItemInfoAdapter;
	/**
	 * Rows shown by the list; the adapter holds this same list object, so appending here and then
	 * calling notifyDataSetChanged is how new rows appear.
	 */
	private List<IncomeItemInfo> incomeInfoList = new ArrayList<IncomeItemInfo>();

	/**
	 * Page last asked for, starting at 1: raised before a load-more request, lowered again if it
	 * fails, and overwritten with the server's p on success.
	 */
	private int page = 1;
	private int hour = 0;
	private int minute = 0;
	private int second = 0;

	private TextView ncoins_des;
	private TextView income_ncoins_text;
	private TextView activity_status;
	private RelativeLayout empty_layout;
	private RelativeLayout data_layout;
	private RefreshListView list_view;

	private FrameLayout frame;
	private TaskDuibaInfo duibaInfo;
	private String duibaTitle = "";
	private String duibaUrl = "";
	private Activity activity;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		activity = getActivity();
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);

		// A bare FrameLayout becomes the content view, and initView adds the inflated layout to
		// it, so it must exist before initView runs.
		frame = new FrameLayout(mContext);
		setContentView(frame);

		initView();
		// Starts each new view with no rows, so rows held by this fragment instance from an
		// earlier view are not shown again.
		incomeInfoList.clear();

	}

	/**
	 * "refresh" clears the list before appending and hides the header; "more" appends and hides
	 * the footer. On failure the progress bar and the header or footer are hidden, a failed
	 * "more" steps the page back, and the list keeps its rows.
	 */
	private void sendGetIncomeInfoRequest(final String moreOrFirst,
			int curPage) {

		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/task/getInviteLog"))
				.addParam(
						new StrPair("access_token", loginConfig
								.getAccessToken()))
				.addParam(new StrPair("p", curPage + ""))
				.build()
				.asynExecute(new ObjectCallback<IncomeInfo>(IncomeInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
                        // Hidden on both outcomes, since onResumeLazy shows the progress bar
                        // before its request.
                        hideProgressBar();
						if ("more".equals(moreOrFirst)) {
							list_view.hideFooterView();
							// Undoes the increment from onLoadingMore: if page 3 fails, page drops
							// back to 2 and the next load-more asks for 3 again.
							page = page - 1;
						} else if ("refresh".equals(moreOrFirst)) {
							list_view.hideHeaderView();
						}
					}

					@Override
					public void onSuccess(IncomeInfo response) {

                        hideProgressBar();
						if ("more".equals(moreOrFirst)) {
							list_view.hideFooterView();
						} else if ("refresh".equals(moreOrFirst)) {
							list_view.hideHeaderView();
							incomeInfoList.clear();
							if (mIncomeItemInfoAdapter != null) {
								// Notified at once because the adapter shares this list; if the
								// reply carries no rows, initData is skipped and no later notify
								// follows.
								mIncomeItemInfoAdapter.notifyDataSetChanged();
							}
						}
						if (response != null) {
							if (response.list != null && (response.list).size()>0) {
								for (int i = 0; i < (response.list).size(); i++) {
									incomeInfoList.add(response.list.get(i));
								}
							}

							duibaInfo = response.duiba;
							duibaTitle = response.duiba.title;
							duibaUrl = response.duiba.url;

							// Takes the page number from the server, so a reply with p = 4 makes
							// the next load-more ask for page 5.
							page = response.p;

							// An empty list skips initData and shows the empty layout.
							if (incomeInfoList != null
									&& incomeInfoList.size() > 0) {
								initData(response);
							} else {
								empty_layout.setVisibility(View.VISIBLE);
								data_layout.setVisibility(View.GONE);
							}

						}

					}

				});
	}

	public void initView() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and added to frame at the end of this method.
		View view = inflater.inflate(R.layout.activity_incomelist, null);

		list_view = (RefreshListView) view.findViewById(R.id.list_view);
		activity_status = (TextView) view.findViewById(R.id.activity_status);
		income_ncoins_text = (TextView) view
				.findViewById(R.id.income_ncoins_text);
		ncoins_des = (TextView) view.findViewById(R.id.ncoins_des);
		data_layout = (RelativeLayout) view.findViewById(R.id.data_layout);
		empty_layout = (RelativeLayout) view.findViewById(R.id.empty_layout);

		// Pull-down and load-more gestures call back into onDownPullRefresh and onLoadingMore
		// here.
		list_view.setOnRefreshListener(this);
		list_view.setVerticalScrollBarEnabled(true);

		activity_status = (TextView) view.findViewById(R.id.activity_status);
		activity_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// duibaUrl stays "" until the first reply; until then a click shows the
				// network-error toast even when online.
				if (Options.isNetworkAvailable(activity) && !"".equals(duibaUrl)) {
					Intent intentCreditActivity = new Intent(mContext,
							ADWebViewActivity.class);
					intentCreditActivity.putExtra("navColor", "#0acbc1");
					intentCreditActivity.putExtra("titleColor", "#ffffff");
					intentCreditActivity.putExtra("url", duibaUrl);
					intentCreditActivity.putExtra("title", duibaTitle);

					startActivity(intentCreditActivity);
				} else {
					Toast.makeText(
							getApplicationContext(),
							mContext.getResources().getString(
									R.string.net_error_host), Toast.LENGTH_LONG)
							.show();

				}

			}
		});

		frame.addView(view);
	}

	/**
	 * Called only with a non-null reply and only when incomeInfoList has rows.
	 */
	public void initData(IncomeInfo response) {

		try {
			String ncoins = response.ncoins;
			income_ncoins_text.setText(ncoins);
			int persons = response.persons;
            // The "$" in ncoins_des is replaced with the invited-person count wrapped in a font
            // tag, which Html.fromHtml renders; any failure here is swallowed so the list binding
            // below still runs.
            String colorHtml = "<font color='"+mContext.getResources().getColor(R.color.nav_orange_bg)+"'>"+persons+"</font>";
            String ncoins_des_str = mContext.getResources().getString(R.string.ncoins_des).replace("$", colorHtml);

            ncoins_des.setText(Html.fromHtml(ncoins_des_str));
		} catch (Exception e) {
		}

		if (incomeInfoList.size() > 0) {

			try {
				// The adapter is built on the first reply with rows and reused afterwards, since
				// it wraps incomeInfoList itself.
				if (mIncomeItemInfoAdapter != null) {
					mIncomeItemInfoAdapter.notifyDataSetChanged();
				} else {
					mIncomeItemInfoAdapter = new IncomeItemInfoAdapter(
							incomeInfoList);
					list_view.setAdapter(mIncomeItemInfoAdapter);
				}
			} catch (Exception e) {
			}

			// The reverse swap, to the empty layout, is done in sendGetIncomeInfoRequest when the
			// list has no rows.
			empty_layout.setVisibility(View.GONE);
			data_layout.setVisibility(View.VISIBLE);
		}

	}

	public class IncomeItemInfoAdapter extends BaseAdapter {

		LayoutInflater inflater = null;
		List<IncomeItemInfo> infoList;
		int num = 0;
		Activity activity;

		public IncomeItemInfoAdapter(List<IncomeItemInfo> infoBeanList) {
			infoList = infoBeanList;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			return infoList == null || infoList.size() == 0 ? null : infoList
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final View view;
			ViewHolder mHolder;
			// Row views are inflated only when there is none to recycle; a recycled view already
			// carries its ViewHolder in its tag.
			if (convertView == null) {
				view = inflater.inflate(R.layout.item_income, null);
				mHolder = new ViewHolder();

				mHolder.ad_item_info_layout = (RelativeLayout) view
						.findViewById(R.id.ad_item_info_layout);
				mHolder.my_info_title = (TextView) view
						.findViewById(R.id.my_info_title);
				mHolder.my_info_text = (TextView) view
						.findViewById(R.id.my_info_text);
				mHolder.my_info_des = (TextView) view
						.findViewById(R.id.my_info_des);

				view.setTag(mHolder);
			} else {
				view = convertView;
				mHolder = (ViewHolder) convertView.getTag();
			}

			final IncomeItemInfo infoBean = infoList.get(position);

			try {

				try {
					// create_time is a count of seconds as text; times 1000 gives milliseconds for
					// Options.getLongToDate2. A value that does not parse leaves the date blank.
					mHolder.my_info_text.setText(Options.getLongToDate2(Long
							.parseLong(infoBean.create_time) * 1000));
				} catch (Exception e) {
					mHolder.my_info_text.setText("");
				}

				String title_desc = mContext.getResources().getString(
						R.string.income_item_title);
				String nickname = infoBean.nickname;
				// Nicknames of 8 or more characters become their first 6 plus "..", so
				// "abcdefghij" shows as "abcdef.."; a 7-character name is kept whole.
				if (nickname.length() >= 8) {
					nickname = nickname.substring(0, 6);
					nickname = nickname + "..";

				}
				title_desc = title_desc.replace("$", nickname + "");

				String item_des_str = mContext.getResources().getString(
						R.string.income_item_des);
				item_des_str = item_des_str.replace("$",
						infoBean.invited_addncoins + "");

				mHolder.my_info_title.setText(title_desc);
				mHolder.my_info_des.setText(item_des_str);

			} catch (Exception e) {
			}

			mHolder.ad_item_info_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});

			return view;
		}

		class ViewHolder {
			RelativeLayout ad_item_info_layout;

			TextView my_info_title;
			TextView my_info_text;
			TextView my_info_des;

		}

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Each resume reloads page 1, so a successful reply replaces any pages already loaded.
		showProgressBar();
		sendGetIncomeInfoRequest("refresh", 1);

	}

	/**
	 * Formats a float from its decimal text: above 100 only the integer part is shown, otherwise
	 * one decimal digit is kept. Example: 123.45 gives "123", 12.5 gives "12.5"; if the integer
	 * part does not parse, the view shows "0".
	 */
	public void setTextViewValue(float num, TextView textView) {

		String d = num + "";

		int d_int = d.indexOf(".");
		String d_string = d.substring(0, d_int);
		String d_string2 = d.substring(d_int + 1, d_int + 2);

		try {
			if (Integer.parseInt(d_string) > 100) {
				textView.setText(d_string);
			} else {
				textView.setText(d_string + "." + d_string2);
			}
		} catch (Exception e) {
			textView.setText("0");
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * 下拉刷新
	 */
	@Override
	public void onDownPullRefresh() {
		// Restarts paging at 1; the old rows stay until a successful reply clears them.
		page = 1;
		sendGetIncomeInfoRequest("refresh", page);

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadingMore() {
		page = page + 1;
		Log.e("HTTP", "onLoadingMore page " + page);
		sendGetIncomeInfoRequest("more", page);

	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// Drops pending messages with what 1 from handler when the view goes away.
		handler.removeMessages(1);
	}

}
