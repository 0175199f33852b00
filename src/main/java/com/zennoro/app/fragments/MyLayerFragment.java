/*
 * Builds the account page: it shows the user's avatar, nickname, guest and sign-in state, and
 * links to settings, missions and invites. When the view is first created, the page is inflated
 * into a FrameLayout and invite data is fetched once. Each resume posts a task-info request; its
 * success updates the signed flag in LoginConfig and then calls initData to refresh the views, so
 * those views keep their layout defaults until the first reply. Invite fields fetched at creation
 * are passed as intent extras to the mission and invite screens. They stay null if that request
 * has not yet succeeded.
 */
package com.zennoro.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.activity.BindActivity;
import com.zennoro.app.activity.InviteIncomeActivity;
import com.zennoro.app.activity.MissionActivity;
import com.zennoro.app.activity.SettingsActivity;
import com.zennoro.app.activity.SettingsInfoActivity;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.InviteUrlInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.TaskInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.RoundDefaultImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;

public class MyLayerFragment extends LazyFragment implements View.OnClickListener {

	private RelativeLayout my_layout;
	private RelativeLayout my_settings_layout;
	private RelativeLayout my_mission_layout;
	private RelativeLayout my_medal_layout;
	private RelativeLayout my_friend_layout;
	private TextView my_info_text;
	private TextView my_info_des;
	private TextView my_guest_text;
	private TextView my_activate_text;

	private TextView activity_status;

	private RoundDefaultImageView my_icon;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private LoginConfig loginConfig = LoginConfig.getInstance();

	private String imgurl;
	private String title;
	private String invite_url;
	private String description;

	/**
	 * Runtime reports bytes, so dividing by 1024 gives kilobytes. The cache gets an eighth of
	 * that; for example, a 256 MB limit gives 262144 KB, which yields a 32768 KB budget.
	 */
	final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
	final int cacheSize = maxMemory / 8;

	private LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Entries are measured in kilobytes, the same unit as cacheSize, so the cache evicts
			// by memory used rather than by number of bitmaps.
			return bitmap.getByteCount() / 1024;
		}
	};
	final String filePath = Environment.getExternalStorageDirectory()
			+ "/ZennoroSDK/qr_img.jpg";

	private Bitmap qrBitmap;

	/**
	 * The no-argument Handler runs on the thread that creates the fragment. Any message it
	 * receives reloads qrBitmap from the file at filePath, whatever the message contents.
	 * decodeFile yields null if the file is absent or cannot be decoded.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			qrBitmap = BitmapFactory.decodeFile(filePath);
		}
	};
	private ImageView qrimg;
	private Context mContext;
	private Activity activity;
	private FrameLayout frame;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		// The application context is kept for inflating views and building intents. The activity
		// reference is kept only for the network check in enterMissionActivity.
		mContext = getApplicationContext();
		activity = getActivity();
		// The config must be loaded before the requests below, because each of them reads the
		// access token from it.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);

		// frame must exist before initView, which adds the inflated page to it as its only child.
		frame = new FrameLayout(mContext);
		this.setContentView(frame);

		options = Options.getListOptions(1);

		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		// The progress bar shown by this request is hidden by either callback. A failure there
		// also leaves the invite fields null.
		sendGetInviteUrlRequest();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// This refetches on every resume, so sign state changed in MissionActivity shows when the
		// user returns.
		sendGetTaskInfoRequest();
	}

	public void initData() {

		imageLoader.displayImage(loginConfig.getHeadImage(), my_icon, options);

		my_info_text.setText(loginConfig.getNickName());

		// A guest account shows the guest label, the description and the activate prompt. Any
		// other member type, including null, hides all three.
		if ("guest".equals(loginConfig.getMemberType())) {
			my_guest_text.setVisibility(View.VISIBLE);
			my_info_des.setVisibility(View.VISIBLE);
			my_activate_text.setVisibility(View.VISIBLE);

		} else {
			my_guest_text.setVisibility(View.GONE);
			my_info_des.setVisibility(View.GONE);
			my_activate_text.setVisibility(View.GONE);

		}

		if (loginConfig.isSigned()) {
			activity_status.setVisibility(View.GONE);

		} else {
			activity_status.setVisibility(View.VISIBLE);
		}
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the root's layout params are not applied until
		// frame.addView attaches the view.
		View view = inflater.inflate(R.layout.activity_my, null);

		my_layout = (RelativeLayout) view.findViewById(R.id.my_layout);
		my_settings_layout = (RelativeLayout) view
				.findViewById(R.id.my_settings_layout);
		my_mission_layout = (RelativeLayout) view
				.findViewById(R.id.my_mission_layout);
		my_medal_layout = (RelativeLayout) view
				.findViewById(R.id.my_medal_layout);
		my_friend_layout = (RelativeLayout) view
				.findViewById(R.id.my_friend_layout);
		my_info_text = (TextView) view.findViewById(R.id.my_info_text);
		my_info_des = (TextView) view.findViewById(R.id.my_info_des);
		my_guest_text = (TextView) view.findViewById(R.id.my_guest_text);
		my_activate_text = (TextView) view.findViewById(R.id.my_activate_text);
		activity_status = (TextView) view.findViewById(R.id.activity_status);

		my_icon = (RoundDefaultImageView) view.findViewById(R.id.my_icon);

		qrimg = (ImageView) view.findViewById(R.id.qrimg);

		// The QR image view starts hidden and is not made visible anywhere in this class.
		qrimg.setVisibility(View.GONE);

		my_layout.setOnClickListener(this);
		my_settings_layout.setOnClickListener(this);
		my_mission_layout.setOnClickListener(this);
		my_medal_layout.setOnClickListener(this);
		my_friend_layout.setOnClickListener(this);
		frame.addView(view);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void sendGetInviteUrlRequest() {

		showProgressBar();

		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/task/getInviteUrl"))
				.addParam(
						new StrPair("access_token", loginConfig
								.getAccessToken())).build()
				.asynExecute(new ObjectCallback<InviteUrlInfo>(InviteUrlInfo.class) {
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
					}

					@Override
					public void onSuccess(InviteUrlInfo response) {
						hideProgressBar();
						// A null response still hides the progress bar, but it leaves the invite
						// fields unchanged.
						if (response != null) {
							imgurl = response.imgurl;
							title = response.title;
							invite_url = response.invite_url;
							description = response.description;
						}
					}

				});

	}

	private void sendTaskSignRequest() {
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/task/sign"))
				.addParam(
						new StrPair("access_token", loginConfig
								.getAccessToken())).build()
				.asynExecute(new ObjectCallback<String>(String.class) {
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						// On failure the sign date is still recorded and the mission screen still
						// opens, but signed is not set to true.
						Date date = new Date();
						loginConfig.setLastSignDate(date.getTime());
						enterMissionActivity();
					}

					@Override
					public void onSuccess(String response) {
						Date date = new Date();
						loginConfig.setLastSignDate(date.getTime());
						loginConfig.setSigned(true);
						enterMissionActivity();
					}

				});
	}

	private void enterMissionActivity() {
		// Without a network connection a toast is shown instead and no activity starts.
		if (Options.isNetworkAvailable(activity)) {
			Intent intent = new Intent(mContext, MissionActivity.class);
			intent.putExtra("invite_url", invite_url);
			intent.putExtra("imgurl", imgurl);
			intent.putExtra("title", title);
			intent.putExtra("description", description);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(),
					mContext.getResources().getString(R.string.net_error_host),
					Toast.LENGTH_LONG).show();
		}
	}

	private void sendGetTaskInfoRequest() {

		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/task/getTaskInfo"))
				.addParam(
						new StrPair("access_token", loginConfig
								.getAccessToken())).build()
				.asynExecute(new ObjectCallback<TaskInfo>(TaskInfo.class) {
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();

					}

					@Override
					public void onSuccess(TaskInfo response) {
						if (response != null) {
							Date date = new Date();
							// lastDay stays empty if sign_data is null or the read throws. It then
							// never matches today's formatted date, so the user is treated as
							// unsigned.
							String lastDay = "";
							try {
								lastDay = response.sign_data.lastDay;
							} catch (Exception e) {
								e.printStackTrace();
							}
							// signed only if the last sign day is today
							if (!Options.getLongToDate3(date.getTime()).equals(
									lastDay)) {
								loginConfig.setSigned(false);
							} else {
								loginConfig.setSigned(true);
							}

							// initData runs only on a non-null success, so a failed or empty reply
							// leaves the views as they were.
							initData();
						}
					}

				});

	}

	private String getFileRoot(Context context) {
		// External app storage is used only when media is mounted and getExternalFilesDir returns
		// a path. Otherwise the internal files directory is returned.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			File external = context.getExternalFilesDir(null);
			if (external != null) {
				return external.getAbsolutePath();
			}
		}
		return context.getFilesDir().getAbsolutePath();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_layout:
			// Guests are sent to the bind screen and members to their profile settings. The check
			// uses the same member-type rule as initData.
			if ("guest".equals(loginConfig.getMemberType())) {
				startActivity(new Intent(mContext, BindActivity.class));
			} else {
				startActivity(new Intent(mContext, SettingsInfoActivity.class));
			}
			break;
		case R.id.my_settings_layout:
			startActivity(new Intent(mContext, SettingsActivity.class));
			break;
		case R.id.my_mission_layout:
			// The mission row does not open MissionActivity directly. It first posts a sign
			// request, and both callbacks then open the screen.
			sendTaskSignRequest();
			break;
		case R.id.my_medal_layout:
			startActivity(new Intent(mContext, SettingsActivity.class));
			break;
		case R.id.my_friend_layout:
			// The same four invite extras that enterMissionActivity sends are passed here. Each is
			// null if getInviteUrl has not succeeded.
			Intent intent = new Intent(mContext, InviteIncomeActivity.class);
			intent.putExtra("invite_url", invite_url);
			intent.putExtra("imgurl", imgurl);
			intent.putExtra("title", title);
			intent.putExtra("description", description);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is never replaced. The lookup also marks that entry as
		// recently used.
		if (getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * Reads whatever java.net.URL can open into memory in 2 KB buffers, then decodes the bytes.
	 * The result is null on any IOException, or when BitmapFactory cannot decode the data.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) {
		Bitmap bitmap = null;
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new URL(url).openStream(), 2 * 1024);
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			out = new BufferedOutputStream(dataStream, 2 * 1024);
			copy(in, out);
			// Flushing pushes any bytes still held in the buffer into dataStream before
			// toByteArray takes them.
			out.flush();
			final byte[] data = dataStream.toByteArray();
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Only the input stream holds an external resource. The output wraps an in-memory
			// array and needs no closing.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	private static void copy(InputStream in, OutputStream out)
			throws IOException {
		byte[] b = new byte[2 * 1024];
		int read;
		// read returns -1 at end of stream. Only the read count is written, because the last chunk
		// is usually shorter than the 2 KB buffer.
		while ((read = in.read(b)) != -1) {
			out.write(b, 0, read);
		}
	}
}
