/*
 * Runs a settings screen with notification and sound switches stored in LoginConfig, a web-view
 * cache size readout with a clear action, and links to an about screen and a help document.
 * onCreate puts the inflated layout inside a FrameLayout and paints the switches and cache size
 * from current state. It then asks the server for a help URL, keyed by a normalized device brand.
 * The help row only opens a page once that request has stored a non-empty webUrl.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.zennoro.app.models.HelpUrlListInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.PopDialog;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Activity activity;

	private FrameLayout frame;

	private ImageView my_sound_btn;
	private ImageView my_push_btn;

	private RelativeLayout back_layout;
	private RelativeLayout my_cache_layout;
	private RelativeLayout my_about_layout;
	private RelativeLayout my_doc_layout;


	private TextView button;

	private View view;

	private TextView my_cache_info;

	DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private LoginConfig loginConfig = LoginConfig.getInstance();

	/**
	 * Running byte total of the cache folder, kept as a float so the megabyte division keeps
	 * fractions; clearWebViewCache resets it to 0.
	 */
	private float mWebCacheSize;

	/**
	 * Empty until the help-URL response arrives; the doc row checks it to choose between opening
	 * the page and showing an error toast.
	 */
	private String webUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		activity = this;
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		// The frame becomes the content first, and initView then adds the inflated layout into it,
		// so initView must run after this.
		frame = new FrameLayout(mContext);
		setContentView(frame);
		options = Options.getListOptions(1);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		// initData reads views that initView looks up, so these two calls must stay in this order.
		initData();
		sendGetPersonalTripShareUrl();
	}

	private void initView() {
		view = View.inflate(this, R.layout.activity_mysettings, null);

		back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
		my_cache_layout = (RelativeLayout) view.findViewById(R.id.my_cache_layout);
		my_about_layout = (RelativeLayout) view.findViewById(R.id.my_about_layout);
		my_doc_layout = (RelativeLayout) view.findViewById(R.id.my_doc_layout);

		my_sound_btn = (ImageView) view.findViewById(R.id.my_sound_btn);
		my_push_btn = (ImageView) view.findViewById(R.id.my_push_btn);

		my_cache_info = (TextView) view.findViewById(R.id.my_cache_info);
		back_layout.setOnClickListener(this);
		my_cache_layout.setOnClickListener(this);
		my_doc_layout.setOnClickListener(this);
		my_about_layout.setOnClickListener(this);
		my_push_btn.setOnClickListener(this);
		my_sound_btn.setOnClickListener(this);

		frame.addView(view);
	}

	private void initData() {
		if (loginConfig.getNoticeIsOpen()) {
			my_push_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnon));
		} else {
			my_push_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnoff));
		}
		if (loginConfig.getSoundIsOpen()) {
			my_sound_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnon));
		} else {
			my_sound_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnoff));
		}
		setClearCacheText();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.my_push_btn:
			// Each switch flips its flag in LoginConfig and swaps the drawable, so the image
			// matches the stored state.
			if (loginConfig.getNoticeIsOpen()) {
				loginConfig.setNoticeIsOpen(false);
				my_push_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnoff));
			} else {
				loginConfig.setNoticeIsOpen(true);
				my_push_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnon));
			}
			break;
		case R.id.my_sound_btn:
			if (loginConfig.getSoundIsOpen()) {
				loginConfig.setSoundIsOpen(false);
				my_sound_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnoff));
			} else {
				loginConfig.setSoundIsOpen(true);
				my_sound_btn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btnon));
			}
			break;
		case R.id.my_cache_layout:
			// The cache is cleared only after the dialog's confirm button is pressed, and the size
			// label is refreshed only when something was deleted.
			new PopDialog(mContext, 0, getString(R.string.dialog_clearcache_title), getString(R.string.dialog_clearcache_des)).setAutodismiss().setButton(R.string.confirm_confirm, new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clearWebViewCache()) {
						Toast.makeText(activity, getString(R.string.dialog_clearcache_ok), Toast.LENGTH_SHORT).show();
						setClearCacheText();
					} else {
						Toast.makeText(activity, getString(R.string.dialog_clearcache_noneed), Toast.LENGTH_SHORT).show();
					}
				}
			}).show();
			break;
		case R.id.my_doc_layout:
			if (!"".equals(webUrl)) {
				if (Options.isNetworkAvailable(activity)) {
					Intent intentInfo = new Intent(mContext, ADWebViewActivity.class);
					intentInfo.putExtra("title", mContext.getResources().getString(R.string.my_doc_text));
					intentInfo.putExtra("url", webUrl);
					startActivity(intentInfo);
				} else {
					Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error_unknown), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.my_about_layout:
			startActivity(new Intent(mContext, AboutMainActivity.class));
			break;
		}
	}

	private String getWebViewCacheSize() {
		File folder = null;
		// The folder depends on API level. API 15 to 18 use a getCacheDir subfolder, API 19 and up
		// use app_webview/Cache under the app's data directory, and earlier levels use another
		// getCacheDir subfolder. clearWebViewCache repeats this choice, so the two must change
		// together.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			folder = new File(activity.getCacheDir() + "/webviewCacheChromium");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			folder = new File("/data/data/" + activity.getPackageName() + "/app_webview/Cache");
		} else {
			folder = new File(activity.getCacheDir() + "/webviewCache");
		}
		if (folder != null && folder.exists() && folder.isDirectory()) {
			// Only direct children are summed; the contents of any subdirectory are not counted.
			for (File fi : folder.listFiles()) {
				mWebCacheSize += fi.length();
			}
		}
		// Converts bytes to megabytes with two decimals. For example, 1,572,864 bytes / 1024 /
		// 1024 = 1.5, shown as "1.50M" with the default locale's decimal separator.
		return String.format("%.2f", mWebCacheSize / 1024 / 1024) + "M";
	}

	private boolean clearWebViewCache() {
		File folder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			folder = new File(activity.getCacheDir() + "/webviewCacheChromium");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			folder = new File("/data/data/" + activity.getPackageName() + "/app_webview/Cache");
		} else {
			folder = new File(activity.getCacheDir() + "/webviewCache");
		}
		// Becomes true as soon as one entry is listed, whatever delete returns; a missing or empty
		// folder yields false and the no-need toast.
		AtomicBoolean ret = new AtomicBoolean(false);
		if (folder != null && folder.exists() && folder.isDirectory()) {
			for (File fi : folder.listFiles()) {
				fi.delete();
				ret.set(true);
			}
			mWebCacheSize = 0;
		}
		return ret.get();
	}

	/**
	 * Any exception while reading the folder falls back to showing 0M instead of breaking the
	 * screen.
	 */
	private void setClearCacheText() {
		try {
			my_cache_info.setText(getWebViewCacheSize());
		} catch (Exception e) {
			e.printStackTrace();
			my_cache_info.setText("0M");
		}
	}

	/**
	 * Maps a few exact Build.BRAND spellings to one normalized value each, which is sent as
	 * phone_type. Any unmatched brand, including other capitalizations, becomes "Normal".
	 */
	public String getBrandStr() {
		Log.e("xxp", "Build.BRAND " + Build.BRAND);
		String brand = "Normal";
		if ("Xiaomi".equals(Build.BRAND) || "xiaomi".equals(Build.BRAND)) {
			brand = "";
		} else if ("Huawei".equals(Build.BRAND) || "HUAWEI".equals(Build.BRAND)) {
			brand = "Huawei";
		} else if ("Samsung".equals(Build.BRAND) || "samsung".equals(Build.BRAND)) {
			brand = "Samsung";
		} else if ("OPPO".equals(Build.BRAND) || "Oppo".equals(Build.BRAND)) {
			brand = "OPPO";
		}
		return brand;
	}

	private void sendGetPersonalTripShareUrl() {
		// The progress bar is hidden on both failure and success, including when reading the list
		// throws, because the catch falls through to hideProgressBar.
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/help/getHelpUrl"))
				.addParam(new StrPair("phone_type", getBrandStr())).build().asynExecute(new ObjectCallback<HelpUrlListInfo>(HelpUrlListInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						Log.e("xxp", "ResultCode;" + resultCode.errCode);
					}

					@Override
					public void onSuccess(HelpUrlListInfo response) {
						// A null response or list throws here and is caught, leaving webUrl at its
						// previous value.
						try {
							// the last entry's url wins
							for (int i = 0; i < response.list.size(); i++) {
								webUrl = response.list.get(i).url;
							}
							Log.e("xxp", "webUrl = response.url;" + response);
						} catch (Exception e) {
							e.printStackTrace();
						}
						hideProgressBar();
					}
				});

	}

}
