/*
 * Shows a paged, pull-to-refresh list of promotional activities from the app server, each row with
 * an image, title, view count, status badge and date range. onResume and a pull-down both ask for
 * page 1 in "refresh" mode, whose reply empties activityInfoList before appending; a pull-up
 * raises page and asks in "more" mode, which only appends. Both modes share the page counter and
 * activityInfoList, and the adapter holds that same list, so changes show after
 * notifyDataSetChanged. Tapping a row records a click on the server and, if the row has a link and
 * the network is up, opens it in ADWebViewActivity.
 */
package com.zennoro.app.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ActivityListInfo;
import com.zennoro.app.models.ActivityMain;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.OnRefreshListener;
import com.zennoro.app.views.widgets.RefreshListView;
import com.zennoro.app.views.widgets.TimeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityMainActivity extends BaseActivity implements OnRefreshListener{
	
	private static final int START = 0;
	private static final int END = 1;
	private static final int WAIT = 2;
	
	private Context mContext = null;
	private Activity activity;
	
	/**
	 * Shared login settings; onCreate loads them before any request reads the access token.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();
	
	private RelativeLayout back_layout, data_layout;
	private TextView title_text;
	
	private FrameLayout frame;
	
	private RefreshListView list_view;
	private ActivityInfoAdapter mActivityInfoAdapter;
	private List<ActivityListInfo> activityInfoList = new ArrayList<ActivityListInfo>();
	
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * One-based number of the last requested page; a successful reply overwrites it with the
	 * server's "p", and a failed or offline "more" request undoes its increment.
	 */
	private int page = 1;
	
	private int hour = 0;  
    private int minute = 0;  
    private int second = 0;  
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		activity = this;
		// Must run before onResume sends the first request, because every request carries the
		// stored access token.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		options = Options.getListOptions(2);
		//初始化imageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		// initView adds the inflated layout into this frame, so the frame must be the content view
		// before initView runs.
		frame = new FrameLayout(mContext);
		setContentView(frame);
		
		initView();
		activityInfoList.clear();
		
	}
	
	//提交广告点击量
	private void sendClickSumRequest(String id) {
		
		// Sent without waiting for the reply: both callbacks are empty, so a failed count is
		// dropped and the row tap goes on regardless.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/activity/clickSum"))
			.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
			.addParam(new StrPair("id", id))
			.build().asynExecute(new ObjectCallback<String>(String.class) {
				@Override
				public void onFailure(ResultCode resultCode, Exception e) {
				}

				@Override
				public void onSuccess(String response) {
					
				}
			});
	}
	
	/**
	 * 发送请求
	 */
	private void sendGetActivityListRequest(final String moreOrFirst, int curPage) {
		
		// moreOrFirst picks which list indicator to hide and whether old rows are dropped; any
		// other string only appends. curPage is sent as the "p" parameter.
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/activity/getData"))
			.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
			.addParam(new StrPair("os_type", "android"))
			.addParam(new StrPair("p", curPage+""))
			.build().asynExecute(new ObjectCallback<ActivityMain>(ActivityMain.class) {
				@Override
				public void onFailure(ResultCode resultCode, Exception e) {
					Log.e("ActivityMain", "onFailure:"+resultCode.statusCode+" errCode:"+resultCode.errCode+" errMsg:"+resultCode.msg);
					HttpConfig.getNetErrorStr(resultCode, mContext);
					hideProgressBar();
					// Undoing the increment from onLoadingMore lets the next pull-up retry the
					// same page, e.g. page 2 to 3 fails, page goes back to 2, and the next pull-up
					// asks for 3 again.
					if("more".equals(moreOrFirst)){
						list_view.hideFooterView();
						page--;
					}else if("refresh".equals(moreOrFirst)){
						list_view.hideHeaderView();
						// A failed refresh still empties the list, so the screen shows no rows
						// rather than the old ones.
						activityInfoList.clear();
						if(mActivityInfoAdapter != null){
							mActivityInfoAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onSuccess(ActivityMain response) {
					hideProgressBar();
					if("more".equals(moreOrFirst)){
						list_view.hideFooterView();
					}else if("refresh".equals(moreOrFirst)){
						list_view.hideHeaderView();
						// Clearing before appending makes a refresh replace the rows instead of
						// adding a second copy of page 1.
						activityInfoList.clear();
						if(mActivityInfoAdapter != null){
							mActivityInfoAdapter.notifyDataSetChanged();
						}
					}
					if (response != null) {
						
						Log.e("xxp","response.list.size() "+(response.list == null ? 0 : response.list.size()) );
						
						// A null or empty list adds nothing; the page number is still taken from
						// the reply.
						if (response.list!=null && (response.list.size() > 0)) {
							for(int i=0;i<response.list.size();i++){
								activityInfoList.add(response.list.get(i));
							}
						}
						
						// A missing or non-numeric "p" makes parseInt throw here, after the rows
						// were appended but before initData runs.
						page=Integer.parseInt(response.p);
						Log.e("http", "response.p : "+page);
						/*加载结构数据*/
						if (activityInfoList!=null && activityInfoList.size() > 0) {
							initData();
						}
						
					}
				}
			});
		
	}
	
	public void initView() {
		
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService("layout_inflater");
		View layoutView = inflater.inflate(R.layout.activity_activitylist, null);
		
		back_layout = (RelativeLayout) layoutView.findViewById(R.id.back_layout);
		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		title_text=(TextView) layoutView.findViewById(R.id.title_text);
		list_view=(RefreshListView) layoutView.findViewById(R.id.list_view);
		// The list calls onDownPullRefresh and onLoadingMore on this activity when the user pulls.
		list_view.setOnRefreshListener(this);
		list_view.setVerticalScrollBarEnabled(true);
		
		frame.addView(layoutView);
	}
	
	/**
	 * Creates the adapter once, on the first non-empty data, bound to activityInfoList itself;
	 * later calls only notify it. Any exception is caught and ignored.
	 */
	public void initData(){
		
		Log.e("xxp","getAccessToken"+loginConfig.getAccessToken() );
		int size = activityInfoList.size();
		try{
			if (size > 0) {
				
				if(mActivityInfoAdapter != null){
					mActivityInfoAdapter.notifyDataSetChanged();
				} else {
					
					mActivityInfoAdapter = new ActivityInfoAdapter(activityInfoList);
					list_view.setAdapter(mActivityInfoAdapter);
				}
				
			}
		}catch(Exception e){
			
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showProgressBar();
		// Runs each time the screen returns to the front, e.g. back from the web page, so the list
		// is reloaded from page 1.
		sendGetActivityListRequest("refresh",1);
	}

	//下拉刷新
	@Override
	public void onDownPullRefresh() {
		// Reset before the request so a refresh always starts from the first page.
		page = 1;
		if (Options.isNetworkAvailable(activity)) {
			sendGetActivityListRequest("refresh",page);
		}
		else{
			list_view.hideHeaderView();
			Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();;
		}
	}
	//上拉加载
	@Override
	public void onLoadingMore() {
		// Raised before sending so the request asks for the next page; the offline branch below
		// lowers it again.
		page++;
		if (Options.isNetworkAvailable(activity)) {
			sendGetActivityListRequest("more",page);
		}
		else{
			list_view.hideFooterView();
			page--;
			Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();;
		}
	}
	
	//获取活动状态   0活动开始 1活动结束 2 活动即将开始
	public int getActivityStatus(String starttime, String endtime){
		int type = 0;
		Long st = Long.parseLong(starttime)*1000;
		Long et = Long.parseLong(endtime)*1000;
		Date dt = new Date();
		Long curt = dt.getTime();
		if(curt > et){
			type = 1;
		}else{
			if(curt <= et && curt >= st){
				type = 0;
			}else if(curt < st){
				type = 2;
			}
		}
		return type;
	}
	
	/**
	 * Binds activity rows to the list it is given, held by reference, so changes to
	 * activityInfoList show after notifyDataSetChanged. Item ids are positions.
	 */
	public class ActivityInfoAdapter extends BaseAdapter {
		
		List<ActivityListInfo> infoList;
		
		LayoutInflater inflater = null;
		
		int num = 0;
		
		Activity activity;
		
		public ActivityInfoAdapter(List<ActivityListInfo> infoBeanList) {
			infoList = infoBeanList;
			inflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public Object getItem(int position) {
			if (infoList == null || infoList.size() == 0) {
				return null;
			}
			return infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through the ViewHolder in its tag. Since rows are reused, each status
		 * branch sets the badge and the countdown's state, so a reused row from an ongoing
		 * activity stops and hides its countdown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder mHolder;
			if (view == null) {
				view = inflater.inflate(R.layout.item_activitylist, null);
				//缓存
				mHolder = new ViewHolder();
				mHolder.ad_item_layout = (RelativeLayout) view.findViewById(R.id.ad_item_layout);
				mHolder.ad_item_info_layout = (RelativeLayout) view.findViewById(R.id.ad_item_info_layout);
				mHolder.my_info_title = (TextView) view.findViewById(R.id.my_info_title);
				mHolder.activity_status = (TextView) view.findViewById(R.id.activity_status);
				mHolder.my_info_text = (TextView) view.findViewById(R.id.my_info_text);
				mHolder.my_info_des = (TimeTextView) view.findViewById(R.id.my_info_des);
				mHolder.views_num = (TextView) view.findViewById(R.id.views_num);
				mHolder.activity_img = (ImageView) view.findViewById(R.id.activity_img);
				view.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) view.getTag();
			}
			ActivityListInfo infoBean = infoList.get(position);
			
			imageLoader.displayImage(infoBean.imgurl, mHolder.activity_img, options);
			mHolder.my_info_title.setText(infoBean.title);
			mHolder.views_num.setText(mContext.getResources().getString(R.string.activity_views_ex)+" "+infoBean.views);
			
			int status = getActivityStatus(infoBean.start_time, infoBean.end_time);
			switch (status) {
			case 0:
				mHolder.activity_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.style_orange_empty_button));
				mHolder.activity_status.setText(mContext.getResources().getString(R.string.activity_start));
				mHolder.activity_status.setTextColor(mContext.getResources().getColor(R.color.nav_orange_bg));
				
				//计算活动结束时间
				mHolder.my_info_des.setVisibility(View.VISIBLE);
				try{
					// The remaining time from now until the end, in milliseconds, is passed
					// through Options.printDifference to setTimes; run() is called only when the
					// view reports it is not running, so rebinding a row does not start it twice.
					mHolder.my_info_des.setTimes(Options.printDifference(new Date().getTime(), Long.parseLong(infoBean.end_time)*1000));
					//开始
					if(mHolder.my_info_des.isRun()){}else{mHolder.my_info_des.run(); }
				}catch(Exception e){
					
				}
				
				break;
			case 1:
				mHolder.activity_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.style_gray_empty_button));
				mHolder.activity_status.setText(mContext.getResources().getString(R.string.activity_end));
				mHolder.activity_status.setTextColor(mContext.getResources().getColor(R.color.nav_bg_bottomline));
				
				//结束
				mHolder.my_info_des.setRun(false);
				mHolder.my_info_des.setVisibility(View.GONE);
				
				break;
			case 2:
				mHolder.activity_status.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.style_blue_empty_button));
				mHolder.activity_status.setText(mContext.getResources().getString(R.string.activity_wait));
				mHolder.activity_status.setTextColor(mContext.getResources().getColor(R.color.nav_blue_bg));
				
				//结束
				mHolder.my_info_des.setRun(false);
				mHolder.my_info_des.setVisibility(View.GONE);
				
				break;
			default:
				break;
			}
			
			// Both bounds are seconds, scaled to milliseconds before formatting.
			mHolder.my_info_text.setText(mContext.getResources().getString(R.string.activity_date_title)+" "+Options.getLongToDate2(Long.parseLong(infoBean.start_time)*1000)+" "+mContext.getResources().getString(R.string.to_text)+" "+Options.getLongToDate2(Long.parseLong(infoBean.end_time)*1000)
					+ "");
			
			// Final copies for the listener; a new listener is set on every bind, so a reused row
			// opens its current item.
			final String id = infoBean.id;
			final String url = infoBean.url;
			final String title = infoBean.title;
			mHolder.ad_item_info_layout.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					//活动
					sendClickSumRequest(id);
					// An empty url only records the click.
					if(!"".equals(url)){
						// Qualified with the outer class because the adapter's own activity field
						// hides the activity's field.
						if(Options.isNetworkAvailable(ActivityMainActivity.this.activity)){
							Intent intent = new Intent(mContext, ADWebViewActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("title", title);
							startActivity(intent);
						}else{
							Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();;
						}
					}
				}
				
			});
			
			return view;
		}
		
		class ViewHolder {
			RelativeLayout ad_item_layout;
			RelativeLayout ad_item_info_layout;
			TextView my_info_title;
			TextView activity_status;
			TextView my_info_text;
			TimeTextView my_info_des;
			TextView views_num;
			ImageView activity_img;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
