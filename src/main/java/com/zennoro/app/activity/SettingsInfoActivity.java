/*
 * Shows the signed-in user's profile (avatar, nickname, masked phone) from the shared LoginConfig
 * singleton and lets the user change the avatar, open nickname editing, bind a phone or log out.
 * An avatar change runs through a chain of activity results: the header row opens a picker dialog,
 * the gallery or camera result goes to startPhotoZoom, the crop result is saved by setImageToView
 * into picPath, and updateHeaderImage uploads that file. getUserInfoRequest copies fresh server
 * values into LoginConfig and re-renders through initData. initView must run before initData,
 * because initData writes into the views it binds.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.UploadIcon;
import com.zennoro.app.models.UserInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.RoundDefaultImageView;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMOnResultListener;

import java.io.File;
import java.util.ArrayList;

public class SettingsInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private Context mContext;
	private Activity mActivity; 
	private LoginConfig loginConfig;
	private ViewPager mViewPager;
	private ArrayList<View> mViewList = new ArrayList<View>();
	private LinearLayout iconPager;
	private AlphaAnimation start_anima;
	
	private FrameLayout frame;
	View view;
	private RelativeLayout back_layout,my_header_layout,my_nickname_layout,my_bind_layout,my_exit_layout;
	private TextView my_nickname_info,my_nickname_text,my_bind_info;
	private RoundDefaultImageView my_icon;
	ImageView textView;
	ImageView[] textViews;
	DisplayImageOptions options; 
	protected ImageLoader imageLoader = ImageLoader.getInstance();
    
	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int SCANNIN_GREQUEST_CODE = 5;

    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * The dialog passes the position of the tapped entry as `which`, so index 0 must stay the
     * gallery entry and index 1 the camera entry.
     */
    private String[] items = new String[] { "选择本地图片","拍照" };

    private Cursor cursor;
    /**
     * File path of the cropped avatar as stored in MediaStore; setImageToView fills it and
     * onActivityResult resets it before each crop result.
     */
    private String picPath;
    private TextView button;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds any content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = SettingsInfoActivity.this;
		mActivity = SettingsInfoActivity.this;
		loginConfig = LoginConfig.getInstance();
		// Loaded before initData and the onResume refresh read nickname, phone, avatar and token
		// from it.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		frame = new FrameLayout(mContext);
		setContentView(frame);
		options = Options.getListOptions(1);
		// The loader is initialised here because initData displays the avatar through it a few
		// lines later.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		initView();
		initData();

	}
	
	private void initView() {
		view = View.inflate(this,R.layout.activity_myinfo, null);
		back_layout=(RelativeLayout) view.findViewById(R.id.back_layout);
		my_header_layout=(RelativeLayout) view.findViewById(R.id.my_header_layout);
		my_nickname_layout=(RelativeLayout) view.findViewById(R.id.my_nickname_layout); 
		my_bind_layout=(RelativeLayout) view.findViewById(R.id.my_bind_layout);
		my_exit_layout=(RelativeLayout) view.findViewById(R.id.my_exit_layout);
		
		my_nickname_info=(TextView) view.findViewById(R.id.my_nickname_info);
		my_nickname_text=(TextView) view.findViewById(R.id.my_nickname_text);
		my_bind_info=(TextView) view.findViewById(R.id.my_bind_info);
		
		my_icon=(RoundDefaultImageView) view.findViewById(R.id.my_icon);
		back_layout.setOnClickListener(this);
		my_header_layout.setOnClickListener(this);
		my_nickname_layout.setOnClickListener(this);
		my_bind_layout.setOnClickListener(this);
		my_exit_layout.setOnClickListener(this);
		
		frame.addView(view);
	}
	
	/**
	 * Can run many times, because each successful user-info refresh calls it again to redraw from
	 * the updated LoginConfig.
	 */
	private void initData(){
		
		imageLoader.displayImage(loginConfig.getHeadImage(),my_icon,options);
		// An empty stored nickname falls back to the placeholder text from the string resources.
		if(!"".equals(loginConfig.getNickName())){			
			my_nickname_info.setText(loginConfig.getNickName());
		}else {
			my_nickname_info.setText(mContext.getResources().getString(R.string.my_nickname_info));
		}
		if(!"".equals(loginConfig.getMobliePhone())){
			try {
				String phoneNum = loginConfig.getMobliePhone();
				// Masks the middle of the number, e.g. "13812345678" gives "138" + "****" +
				// "5678"; a number shorter than four characters makes a substring call throw, and
				// the catch shows the unbound placeholder instead.
				String phoneNumLeft = phoneNum.substring(0, 3);
				String phoneNumRight = phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
				my_bind_info.setText(phoneNumLeft+"****"+phoneNumRight);
			} catch (Exception e) {
				e.printStackTrace();
				my_bind_info.setText(mContext.getResources().getString(R.string.my_bind_info));
			}
		}else {
			my_bind_info.setText(mContext.getResources().getString(R.string.my_bind_info));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.back_layout:
			finish();
			break;
		case R.id.my_header_layout:
			showDialog();
			break;
			
		case R.id.my_nickname_layout:
			Intent  nickname_intent = new Intent(mContext,ModifyUserInfoActivity.class);
			nickname_intent.putExtra("title", my_nickname_text.getText().toString());
			startActivity(nickname_intent);
			break;
		case R.id.my_bind_layout:
			// The bind screen opens only while no phone number is stored; once one is bound,
			// tapping the row does nothing.
			if("".equals(loginConfig.getMobliePhone())){
				startActivity(new Intent(mContext,BindActivity.class));
			}
			break;
			
		case R.id.my_exit_layout:
			// The token and logout flag are cleared locally before the SDK logout, and that
			// logout's success or failure is ignored, so the screen leaves whatever the result.
			loginConfig.setAccessToken("");
			loginConfig.setLogout(true);
			STMEngine mZennoRo = STMEngine.getInstance();
			mZennoRo.logout(new STMOnResultListener<Integer>() {
				@Override
				public void onSuccess(Integer object) {
					
				}
				@Override
				public void onFailure(int errorCode, String errorneousMsg) {

				}
			});
			startActivity(new Intent(mContext,LoginActivity.class));
			// Finishes the live tab screen through its static instance, so only the login screen
			// remains after logout.
			if(TabMainActivity.getInstance()!=null){
				TabMainActivity.getInstance().finish();
			}
			finish();
			break;

		default:
			break;
		}
		
	}
	
	private void showDialog() {
	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 builder.setTitle("设置头像");
	 builder.setItems(items, new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					Intent intentFromGallery = new Intent();
					intentFromGallery.setType("image/*"); // 设置文件类型
					intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intentFromGallery,
							IMAGE_REQUEST_CODE);
					break;
				case 1:
					Intent intentFromCapture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Without mounted external storage the camera is started with no output file,
					// and the CAMERA_REQUEST_CODE branch later skips cropping for the same reason.
					if (hasSdcard()) {
						intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										IMAGE_FILE_NAME)));
					}
					startActivityForResult(intentFromCapture,CAMERA_REQUEST_CODE);
					break;
				default:
					break;
				}
			}
	});
	 builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 dialog.dismiss();
		 }
	 });
	 builder.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result skips all routing but is still passed to the superclass.
		if(resultCode != RESULT_CANCELED){
			
			switch (requestCode) {
				case IMAGE_REQUEST_CODE:
					startPhotoZoom(data.getData());
					break;
				
				case CAMERA_REQUEST_CODE:
					if (hasSdcard()) {
						// Reads the same external-storage file name that the camera intent was
						// told to write to.
						File tempFile = new File(Environment.getExternalStorageDirectory(),IMAGE_FILE_NAME);
						startPhotoZoom(Uri.fromFile(tempFile));
					}
					break;
				
				case RESULT_REQUEST_CODE:
					if (data != null) {
						// Both the upload and the profile refresh need the network; offline, only
						// a toast is shown and the cropped image is not applied.
						if(Options.isNetworkAvailable(mActivity)){
							// Reset so that a path left over from an earlier crop is never
							// uploaded when the MediaStore lookup below fails.
							picPath = null;
							setImageToView(data);
							if(picPath != null){
								updateHeaderImage(picPath);
							}
							// Started right away, alongside the upload, and started again by the
							// upload's success callback.
							getUserInfoRequest();
						}else {
							Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
						}
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// A null uri is only logged, and the crop intent is still built and launched.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		// On API 19 and later, Options.getPath turns the given uri into a file path, and the crop
		// intent gets a file uri built from it.
		if(Build.VERSION.SDK_INT >= 19){
			String url = Options.getPath(mContext, uri);
			intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");  
		} else{
			intent.setDataAndType(uri, "image/*");
		}
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
		
	} 
	
	private void setImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			my_icon.setImageBitmap(photo);
			
			// Stores the bitmap in MediaStore and then queries the DATA column of the returned
			// content uri to get a real file path for the multipart upload.
			String imageUri = MediaStore.Images.Media.insertImage(this.getContentResolver(), photo, null, null);
				Uri uri = Uri.parse(imageUri);
				String[] proj = { MediaStore.Images.Media.DATA };
				cursor = managedQuery(uri, proj, null, null, null);
				if(cursor != null){
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst(); 
					picPath = cursor.getString(column_index);  
					System.out.println("picPath "+picPath);
				}
		}
	}
	
	private boolean hasSdcard() {

		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

	}

	/**
	 * Uploads the file as the multipart field "avatarfile" with the access token; the progress bar
	 * is hidden on success and on failure, and success refreshes the profile.
	 */
	private void updateHeaderImage(String picPath){
		showProgressBar();
		File file = new File(picPath);
		Http.post().addFile("avatarfile",file.getName(),file)
			.setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/setAvatar"))
			.addParam(new StrPair("access_token",loginConfig.getAccessToken()))
			.build()
			.asynExecute(new ObjectCallback<UploadIcon>(UploadIcon.class){
			@Override
			public void onSuccess(UploadIcon response) {
				hideProgressBar();
				getUserInfoRequest();
			}
			@Override
			public void onFailure(ResultCode resultCode, Exception e) {
				hideProgressBar();
			}
			@Override
			public void onProgress(float progress) {
			}
		});
	}
	
	public void getUserInfoRequest(){
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/userInfo"))
				    .addParam(new StrPair("access_token",loginConfig.getAccessToken()))
					.build()
					.asynExecute(new ObjectCallback<UserInfo>(UserInfo.class){
					@Override
					public void onSuccess(UserInfo response) {
						// Only non-null fields overwrite LoginConfig, so a field the server leaves
						// out keeps its last stored value.
						if(response.nickname != null){
							loginConfig.setNickName(response.nickname);
						}
						if(response.phone != null){
							loginConfig.setMobliePhone(response.phone);
						}
						if(response.avatar != null){
							loginConfig.setHeadImage(response.avatar);
						}
						hideProgressBar();
						initData();
					}
					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
					}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// Shows the stored nickname at once, then refreshes everything from the server; because
		// onResume also follows onCreate, a request is sent on every return to this screen.
		if(!"".equals(loginConfig.getNickName())){			
			my_nickname_info.setText(loginConfig.getNickName());
		}
		getUserInfoRequest();
	}

	
}
