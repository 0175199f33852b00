/*
 * Builds the about screen: a version line, plus entries that close the screen, open feedback,
 * replay the guide pages, check for updates or show the user agreement. The layout is inflated
 * into a FrameLayout that onCreate sets as the content view. initView must run before initData,
 * because initData writes into icontext1, which initView looks up. One onClick method handles all
 * five tappable views by switching on the view id.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.VersionUpdate;

public class AboutMainActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext; 
	/**定义activity的引用*/
	private Activity mActivity;
	/**定义登陆配置对象*/
	private LoginConfig loginConfig = LoginConfig.getInstance();
	private RelativeLayout back_layout;
	private RelativeLayout feedback_layout;
	private RelativeLayout instruction_layout;
	private RelativeLayout update_layout;
	private TextView update_info;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	private FrameLayout frame;
	private TextView icontext1;
	private TextView icontext2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		/*全屏设置 去掉标题栏部分的设置*/
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext=this;
		mActivity=this;
        /*加载本地"LOGIN"文件*/
        loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG); 
        // The empty frame is set as content first, and initView adds the inflated layout to it
        // afterwards.
        frame=new FrameLayout(mContext); 
        setContentView(frame); 
        options = Options.getListOptions(1); 
        // Sets up the shared ImageLoader singleton with its library default configuration, using
        // this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        /*初始化控件部分*/   
        initView();  
        /*初始化Activity的数据部分*/
        initData();
	}
	
    View view;
    
	   DisplayImageOptions options;
    /**
     * 初始化控件部分
     */
     private void initView() {
     	view=View.inflate(this,R.layout.activity_aboutmain, null); 
     	back_layout=(RelativeLayout) view.findViewById(R.id.back_layout);
     	feedback_layout=(RelativeLayout) view.findViewById(R.id.feedback_layout);
     	instruction_layout=(RelativeLayout) view.findViewById(R.id.instruction_layout);
     	update_layout=(RelativeLayout) view.findViewById(R.id.update_layout);
     	update_info=(TextView) view.findViewById(R.id.update_info);
     	icontext1=(TextView) view.findViewById(R.id.icontext1);
     	icontext2=(TextView) view.findViewById(R.id.icontext2);
     	 back_layout.setOnClickListener(this);
		 feedback_layout.setOnClickListener(this);
		 instruction_layout.setOnClickListener(this);
		 update_layout.setOnClickListener(this);
		 icontext2.setOnClickListener(this);
		 frame.addView(view);
     }

    /** 
     * 初始化Activity的数据部分 
     */
     private void initData() {
    	// If the package lookup fails, version stays empty and the label shows only the prefix
    	// text.
    	String version = "";
    	try {   
    	    PackageManager manager = mContext.getPackageManager(); 
    	    PackageInfo info;
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
    	    version = info.versionName; 
    	} catch (Exception e) {   
    	}
    	// The label is the about_main_version string with the versionName appended directly, with
    	// no separator.
    	icontext1.setText(mContext.getResources().getString(R.string.about_main_version)+version);
     }

	@Override
	public void onClick(View view) {
		Intent intent=null;
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
			
		case R.id.feedback_layout:
			startActivity(new Intent(mContext,FeedbackActivity.class));
			break;
			
		case R.id.instruction_layout:
			intent=new Intent(mContext,GuidePagesActivity.class);
			// The "wheresfrom" extra tells GuidePagesActivity it was opened from this screen.
			intent.putExtra("wheresfrom", "aboutmain");
			startActivity(intent); 
			break;
			
		case R.id.update_layout:
			checkVersion();  
			break;
			
			// The agreement page is opened only when a network is available. Otherwise the
			// net_error_host message is shown as a long toast.
			case R.id.icontext2: 
			if(Options.isNetworkAvailable(mActivity)){ 
				intent=new Intent(mContext,AgreementViewActivity.class);
				intent.putExtra("title", mContext.getResources().getString(R.string.about_title_agreement));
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
	 * 版本检测
	 */
	private void checkVersion()
	{
		// A new VersionUpdate is built for each tap, and showVersionToast is called before start.
		VersionUpdate versionUpdate=new VersionUpdate(this);
		versionUpdate.showVersionToast();
		versionUpdate.start();
	}

}
