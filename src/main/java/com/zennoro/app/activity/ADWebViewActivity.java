/*
 * Shows a full-screen WebView page whose address and title come from the launching Intent, with
 * the stored access token substituted for any "{token}" marker. onCreate loads the saved login
 * config, shows a progress bar and wires the WebView in initView; the progress bar is hidden when
 * a page finishes loading. Links are loaded in place and recorded in weburl, except tel: and
 * mailto: links, which are dropped. Page scripts can call back into the activity through a bridge
 * named "sensblockjs" to start the bind flow or open a download, and the back key walks the
 * WebView history before closing.
 */
package com.zennoro.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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

  public class ADWebViewActivity extends BaseActivity {

      private WebView ad_webview; 
      private RelativeLayout back_layout; 
      private TextView title_text; 
      private Context mContext; 
      /**
       * Starts as the "url" extra, then is overwritten with each link loaded through
       * shouldOverrideUrlLoading.
       */
      private String weburl;
      private ViewPager mViewPager;
      /**定义一个装引导页面的集合*/
      private ArrayList<View> mViewList = new ArrayList<View>(); 
      private LinearLayout iconPager;
      ImageView textView;
      ImageView[] textViews;
      private AlphaAnimation start_anima;
      /**定义登陆配置对象*/
      private LoginConfig loginConfig = LoginConfig.getInstance();
      /**定义通信方式对象*/ 
      private Intent intent = null;
      private TextView button; 
      
      /**
       * requestWindowFeature has to run before setContentView, since Android rejects window
       * features requested after the content is set.
       */
      @SuppressLint("SetJavaScriptEnabled")
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          /*全屏设置 去掉标题栏部分的设置*/
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          /*全屏设置 去掉标题栏部分的设置 结束*/
          mContext=this;
          /*加载本地"LOGIN"文件*/
          loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG); 
          view=View.inflate(this,R.layout.activity_adwebview, null);  
          setContentView(view);  
          // Paired with hideProgressBar in onPageFinished, so the bar stays up until the first
          // page has loaded.
          showProgressBar();
          /*初始化控件部分*/   
          initView();  
          /*初始化Activity的数据部分*/
          initData();

      }
      View view;
      
       
       /**
      * 初始化控件部分
      */
      private void initView() {
    	  
    		/*WebView控件*/
          ad_webview=(WebView) findViewById(R.id.ad_webview);
          back_layout=(RelativeLayout) findViewById(R.id.back_layout);
          title_text=(TextView) findViewById(R.id.title_text);
          back_layout.setOnClickListener(new View.OnClickListener(){

              public void onClick(View arg0) { 
              	finish();
              } 
          });
          
          //启用支持javascript
          WebSettings webSettings = ad_webview.getSettings();
          //设置加载进来的页面自适应手机屏幕
          webSettings.setLoadWithOverviewMode(true);
          webSettings.setSupportMultipleWindows(true);
          webSettings.setJavaScriptEnabled(true);
          // Sets the user agent to the value the WebView already reports.
          webSettings.setUserAgentString (webSettings.getUserAgentString ());
          // 启动WebView的保存表单数据功能
          webSettings.setSaveFormData(true);
          ad_webview.setFocusableInTouchMode (true);
          // setMixedContentMode only exists from API 21, so older devices keep their default
          // mixed-content handling.
          if (Build.VERSION.SDK_INT >= 21) { 
              //5.0以上禁止混合内容加载
              webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); 
          }
          webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
          ad_webview.setScrollBarStyle(0);
          //焦点
          ad_webview.setFocusable(true);  
          ad_webview.setClickable(true);
          ad_webview.setHapticFeedbackEnabled(true);
          ad_webview.requestFocus(View.FOCUS_DOWN);
          intent=this.getIntent();
          weburl=intent.getStringExtra("url");
          String titleStr=intent.getStringExtra("title");
          title_text.setText(titleStr);
          // Page JavaScript reaches the JavaScriptinterface methods as sensblockjs.bindphone() and
          // sensblockjs.adasurl().
          ad_webview.addJavascriptInterface(new JavaScriptinterface(this), "sensblockjs");
          String token=loginConfig.getAccessToken();
          // Only the first 24 characters of the token are sent. A 30-character token is cut to 24,
          // while a 10-character token is used as is.
          if(token.length() >= 24){ 
              token=token.substring(0, 24);
          }
          String url;
          // If the replace throws, the raw weburl is loaded without substitution.
          try {
        	  url=weburl.replace("{token}", token);
  		} catch (Exception e) {
  			url=weburl;
  			e.printStackTrace();
  		}
          ad_webview.setWebViewClient(new WebViewClient() {
  			@Override
  			public boolean shouldOverrideUrlLoading(WebView view, String url) {
  				//对不能处理的电话、邮箱链接直接忽略掉
  		         if(!url.startsWith("tel:") && !url.startsWith("mailto:")) { 
  		        	 weburl=url;
		        	  view.loadUrl(url); 
  		         }
  				return true;
  			}
  			
  			@Override
  			public void onPageFinished(WebView view, String url) {
  				// Runs the page's own getPageInfoAndroid function after every load, including
  				// pages reached through links.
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
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
          }); 
          // Only overrides onJsAlert, and that override defers to the default alert handling.
          ad_webview.setWebChromeClient(new WebChromeClient() {
  			@Override
  			public boolean onJsAlert(WebView arg0, String arg1, String arg2,
  					JsResult arg3) { 
  				return super.onJsAlert(arg0, arg1, arg2, arg3);
  			}

          });

          ad_webview.loadUrl(url);
          ad_webview.requestFocus();

      }
	    

      /** 
      * 初始化Activity的数据部分 
      */
      private void initData() {
      }

     

      public class JavaScriptinterface{
          Context mContext;
          public JavaScriptinterface(Context c){ 
              mContext=c;
          }
          /**
           * The dialog's button opens BindActivity and then closes this page.
           */
          @JavascriptInterface
          public void bindphone(){
			// Called on the WebView's JavaBridge thread; the dialog is made on the main thread.
			runOnUiThread(new Runnable() {
				public void run() {
              /*弹出对话框*/
        	  PopDialog popDialog=new PopDialog(mContext,0,
        			  R.string.webview_guest_btn,R.string.webview_guest_notice);
        	  popDialog.setAutodismiss().setButton(R.string.webview_guest_btn,new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext,BindActivity.class));
	                finish();					
				} 
        	  }).show();
				}
			});
		}

          /**
           * Opens a fixed download address in whatever app handles ACTION_VIEW. If no app can
           * handle it, startActivity throws, and the exception is only printed.
           */
          @JavascriptInterface
          public void adasurl(){ 
           try {
        	    Intent it = new Intent(); 
        	 	it.setAction(Intent.ACTION_VIEW); 
        	 	Uri content_url = Uri.parse("https://downloads.example/app/adas.apk"); 
        	 	it.setData(content_url); 
        	 	startActivity(it);
			} catch (Exception e) { 
				e.printStackTrace();
			}
          }
      }
      
      

      @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {

          // Back steps through WebView history first, and only closes the activity when there is
          // no history left. Back returns true, and every other key goes to the superclass.
          if ((keyCode == KeyEvent.KEYCODE_BACK) && ad_webview.canGoBack()) {

              ad_webview.goBack();
          } else if (keyCode == KeyEvent.KEYCODE_BACK) {
              finish();
          } else {
              return super.onKeyDown(keyCode, event);
          }
          return true; 
      }
  }
