/*
 * Shows a fixed user-agreement page in a WebView, with a title from the launching intent's "title"
 * extra. The WebViewClient keeps the view on that page: tel: and mailto: links go to the system,
 * and any other link reloads the agreement URL. After each page load it calls the page's
 * getPageInfoAndroid script and hides the progress bar shown in onCreate. The page can call
 * bindphone on the object exposed as "sensblockjs", which shows a dialog whose button opens
 * BindActivity.
 */
package com.zennoro.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.views.widgets.PopDialog;

import java.util.ArrayList;

public class AgreementViewActivity extends BaseActivity {

	private Context mContext;
	private RelativeLayout back_layout;
	private TextView title_text;
	private LinearLayout iconPager;
	private TextView button;
	private ViewPager mViewPager;
	
	private WebView ad_webview;
	
	private AlphaAnimation start_anima; 
	
	ImageView textView;
	ImageView[] textViews;
	View view;
	
	/**
	 * The only address this WebView loads; every other link is sent back here.
	 */
	private static final String WEBURL = "http://s.app.drivingapp.example/home/common/useragreement";
	
	
	
	private ArrayList<View> mViewList = new ArrayList<View>();
	
	
	private LoginConfig loginConfig = LoginConfig.getInstance();
	
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		view = View.inflate(this, R.layout.activity_adwebview, null);
		setContentView(view);
		
		// Hidden again in onPageFinished once the page has loaded.
		showProgressBar();
		
		initView();
		initData();
		
	}
	

	private void initView() {
		ad_webview=(WebView) findViewById(R.id.ad_webview);
		back_layout=(RelativeLayout) findViewById(R.id.back_layout);
		title_text=(TextView) findViewById(R.id.title_text);
		back_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebSettings webSettings = ad_webview.getSettings();

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);

		// 设置是否开启JavaScript执行。默认为false
		webSettings.setJavaScriptEnabled(true);
		ad_webview.setFocusableInTouchMode(true);

		webSettings.setDefaultTextEncodingName("utf-8");
		// 设置滚动条在WebView内侧显示
		ad_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		ad_webview.setFocusable(true);
		ad_webview.setClickable(true);
		ad_webview.setHapticFeedbackEnabled(true);
		// 取得并设置获得焦点
		ad_webview.requestFocus(View.FOCUS_DOWN);
		
		// A missing "title" extra gives null, and the title is left empty.
		intent = getIntent();
		String titleStr=intent.getStringExtra("title");
		title_text.setText(titleStr);
		
		// Page scripts reach this object as "sensblockjs"; from API 17 only methods marked
		// @JavascriptInterface can be called.
		ad_webview.addJavascriptInterface(new JavaScriptinterface(this), "sensblockjs");
		
		ad_webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			// 除 tel: 和 mailto: 外，所有链接都重新加载协议页面
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Always returns true, so the WebView never follows the link itself; a tel: or
				// mailto: link with no app to handle it is ignored.
				if(url.startsWith("tel:") || url.startsWith("mailto:")){
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
					}
				}else {
					view.loadUrl(WEBURL);
				}
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every load, including reloads from shouldOverrideUrlLoading, and
				// calls a function the agreement page is expected to define.
				ad_webview.loadUrl("javascript:getPageInfoAndroid()");
				ad_webview.requestFocus();
				ad_webview.setFocusable(true);
				ad_webview.setFocusableInTouchMode(true);
				
				hideProgressBar();
				
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
		});
		// onJsAlert passes to the default handling, so alerts use the WebView's built-in dialog.
		ad_webview.setWebChromeClient(new WebChromeClient() {
			// 当WebView中的页面想要执行一些JS的alert, confirm或者prompt时，
			// WebChromeClient的相应方法会被调用，
			// 你可以通过处理这些方法来提供自定义的UI（你也可以不提供，那WebView就会使用缺省的方式）
			@Override
			public boolean onJsAlert(WebView arg0, String arg1, String arg2,
					JsResult arg3) {
				return super.onJsAlert(arg0, arg1, arg2, arg3);
			}

		});
		ad_webview.loadUrl(WEBURL);
		ad_webview.requestFocus();
		
		
	}
	
	private void initData() {

	}
	
	/**
	 * Its context is the activity passed in at registration, used for the dialog and for launching
	 * BindActivity.
	 */
	public class JavaScriptinterface {
		Context mContext;
		/** Instantiate the interface and set the context */
		public JavaScriptinterface(Context c) {
			mContext = c;
		}
		
		@JavascriptInterface
		public void bindphone(){
			// Called on the WebView's JavaBridge thread; the dialog is made on the main thread.
			runOnUiThread(new Runnable() {
				public void run() {
			// Built on the main thread inside this Runnable; the button starts BindActivity
			// through the outer activity's startActivity.
			new PopDialog(mContext, 0, R.string.webview_guest_btn, R.string.webview_guest_notice).setAutodismiss()
			.setButton(R.string.webview_guest_btn, new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					Intent bindPhone = new Intent(mContext, BindActivity.class);
					startActivity(bindPhone);
				}
			}).show();
				}
			});
		}
		
		

	}

}
