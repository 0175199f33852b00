/*
 * Shows a web page inside the fragment, loading an address built from a fixed prefix and at most
 * the first 24 characters of the stored access token. initView sets up the WebView with JavaScript
 * enabled, registers a bridge object under the name sensblockjs and starts the first load. Link
 * clicks are loaded in the same view, except tel: and mailto: links, which are consumed without
 * loading. When a page finishes, the first-load flag is cleared and a page script function is
 * called, and later visible resumes reload the view.
 */
package com.zennoro.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.activity.BindActivity;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.views.widgets.PopDialog;

public class ServiceWebViewLayerFragment extends LazyFragment implements View.OnClickListener {
	private LoginConfig loginConfig = LoginConfig.getInstance();
	private Context mContext;
	private Activity mActivity;
	private View view;
	private RelativeLayout back_layout;
	private TextView title_text;
	private TextView button;

	private WebView ad_webview;
	private String weburl;
	private Intent intent = null;

	/**
	 * Cleared by onPageFinished; while it is true, onResumeLazy does not reload, so the first load
	 * is not restarted.
	 */
	private boolean isFirstLoading = true;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mContext = getApplicationContext();
		mActivity = getActivity();

		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);

		view = View.inflate(mContext, R.layout.activity_adwebview, null);
		setContentView(view);
		// The progress bar stays up until onPageFinished hides it.
		showProgressBar();
		initView();
		initData();
	}

	@Override
	protected void onResumeLazy() {
		// Reloads only after a page has finished loading once and only while the fragment is the
		// one visible to the user.
		if (!isFirstLoading) {
			if (getUserVisibleHint()) {
				ad_webview.reload();
			}
		}

		super.onResumeLazy();
	}

	public void initData() {
	}

	public void initView() {
		ad_webview = (WebView) findViewById(R.id.ad_webview);
		back_layout = (RelativeLayout) findViewById(R.id.back_layout);
		back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		WebSettings webSettings = ad_webview.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptEnabled(true);
		ad_webview.setFocusableInTouchMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
		ad_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		ad_webview.setFocusable(true);
		ad_webview.setClickable(true);
		ad_webview.setHapticFeedbackEnabled(true);
		ad_webview.requestFocus(View.FOCUS_DOWN);

		title_text.setText("服务");

		// Page script reaches bindphone through the object named sensblockjs.
		ad_webview.addJavascriptInterface(new JavaScriptinterface(mContext), "sensblockjs");// 给js增加对象

		String token = loginConfig.getAccessToken();
		// Tokens of 24 characters or more are cut to their first 24; for example, a 30-character
		// token keeps characters 0 to 23, while a 20-character token is used whole.
		if (token.length() >= 24) {
			token = token.substring(0, 24);
		}
		weburl = "https://s.app.host.example/service/";
		String url = weburl + token;

		System.out.println("url " + weburl);

		ad_webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Phone and mail links are consumed without loading anything; any other url is
				// loaded in this same WebView and stored in weburl.
				if (url.startsWith("tel:") || url.startsWith("mailto:")) {
					return true;
				} else {
					weburl = url;
					view.loadUrl(weburl);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				isFirstLoading = false;
				// Calls the page's own getPageInfoAndroid function after each finished load,
				// including loads started from reload.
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

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		ad_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		ad_webview.loadUrl(url);
		ad_webview.requestFocus();
	}

	@Override
	public void onClick(View v) {
	}

	public class JavaScriptinterface {
		Context jsContext;

		public JavaScriptinterface(Context c) {
			// Keeps the application context, which is used as the context of the BindActivity
			// intent.
			jsContext = c.getApplicationContext();
		}

		/**
		 * Shows a dialog with the guest notice text; tapping its button starts BindActivity, and
		 * the dialog dismisses itself.
		 */
		@JavascriptInterface
		public void bindphone() {
			System.out.println("jsContext " + jsContext);
			// Called on the WebView's JavaBridge thread; the dialog is made on the main thread.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
			new PopDialog(mActivity, 0, R.string.webview_guest_btn,
					R.string.webview_guest_notice).setAutodismiss().setButton(R.string.webview_guest_btn,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(jsContext, BindActivity.class));
						}
					}).show();
				}
			});
		}
	}
}
