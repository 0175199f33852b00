/*
 * A phone-number login screen where the user requests an SMS verification code and then signs in
 * with the number and code. It can also sign in by device id as a guest, or through WeChat or QQ
 * authorization via ShareSDK. A Timer counts down the code button through the main-thread handler,
 * and SMS failures come back through handlerError. Every successful server response is written
 * into the shared LoginConfig singleton. When the stored token is non-empty, the member id is
 * passed to the STMEngine login and the activity finishes.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.mob.tools.utils.UIHandler;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.MainUserInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.MD5Util;
import com.zennoro.app.utils.StrPair;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMOnResultListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ReLoginActivity extends BaseActivity implements
		Handler.Callback, OnClickListener, PlatformActionListener{
	/**
	 * Holds the countdown for the current code request. It is replaced on each code-button tap and
	 * cancelled when the countdown reaches zero, on an SMS error and in onDestroy.
	 */
	private Timer timer;
	private Context mContext;
	private ImageButton mUserNameClearView;
	private TextView back, login_btn, rem_btn, reg_btn, sinaweibo_btn,wechat_btn,qq_btn,code_btn;
	private EditText username, password;// name is num
	private ImageView head_image,look_icon;
	private RelativeLayout look_icon_layout;
	private boolean isLooked = false;
	/**
	 * Flipped on every keystroke in either field, so the head image alternates between the two
	 * drawables as the user types.
	 */
	private boolean isOpenEye =true;
	private long mExitTime;
	private EventHandler eventHandler;
	
	/**
	 * Shared login settings object. It is loaded in onCreate and loaded again before each
	 * successful login writes into it.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();
	/**
	 * Runs on the thread that built the activity and receives the seconds left in msg.what. For
	 * example, 42 replaces "$" in the waiting text; zero or below restores the label, re-enables
	 * the button and stops the timer so no further ticks arrive.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				String second = mContext.getResources().getString(R.string.waiting_s);
				second = second.replace("$", msg.what+"");
				
				code_btn.setText(second);
			} else {
				code_btn.setText(mContext.getResources().getString(R.string.get_verification_code));
				code_btn.setEnabled(true);
				if (timer!=null){
					timer.cancel();
				}
			}
		}
	};
	/**
	 * Handles any message, whatever its what value, as an SMS failure: it shows a toast, resets
	 * the code button and stops the countdown.
	 */
	Handler handlerError = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
				Toast.makeText(mContext,mContext.getResources().getString(R.string.verify_code_failed),
						Toast.LENGTH_SHORT).show();
				code_btn.setText(mContext.getResources().getString(R.string.get_verification_code));
				code_btn.setEnabled(true);
				if (timer!=null){
					timer.cancel();
				}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the window rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_login);
		SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY",
				"YOUR_SMS_APP_SECRET");
		// The handlers and callbacks below read resources through mContext, so it is set before
		// any of them can fire.
		mContext = this;
		ShareSDK.initSDK(this);
		loginConfig.loadConfig(this, Constants.LOGIN_CONFIG);
		login_btn = (TextView) findViewById(R.id.login_btn);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		mUserNameClearView = (ImageButton) findViewById(R.id.login_username_clear);
		rem_btn = (TextView) findViewById(R.id.rem_btn);
		sinaweibo_btn = (TextView) findViewById(R.id.sinaweibo_btn);
		wechat_btn = (TextView) findViewById(R.id.wechat_btn);
		qq_btn = (TextView) findViewById(R.id.qq_btn);
		code_btn = (TextView) findViewById(R.id.code_btn);
		look_icon_layout = (RelativeLayout) findViewById(R.id.look_icon_layout);
		head_image = (ImageView) findViewById(R.id.head_image);

		// Login stays disabled until the password field, which holds the verification code, is
		// non-empty.
		login_btn.setEnabled(false);
		// The code button and clear icon follow only whether the number field is empty; the
		// 11-character check happens later, on the code-button tap.
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!isOpenEye) {
					head_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_cowbg));
				} else {
					head_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cow2));
				}
				isOpenEye = !isOpenEye;

				if (TextUtils.isEmpty(s)) {
					mUserNameClearView.setVisibility(View.INVISIBLE);
					code_btn.setEnabled(false);
				} else {
					mUserNameClearView.setVisibility(View.VISIBLE);
					code_btn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!isOpenEye) {
					head_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.login_cowbg));
				} else {
					head_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.cow2));
				}
				isOpenEye = !isOpenEye;

				if (TextUtils.isEmpty(s)) {
					login_btn.setEnabled(false);
				} else {
					login_btn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mUserNameClearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				username.setText("");
			}
		});

		login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = username.getText().toString();
				String passWord = password.getText().toString();
				// toString never returns null here, so the trim check is what rejects blank or
				// whitespace-only input.
				if (userName == null || userName.trim().length() == 0) {
					Toast.makeText(ReLoginActivity.this.getBaseContext(),
							"用户名不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				if (passWord == null || passWord.trim().length() == 0) {
					Toast.makeText(ReLoginActivity.this.getBaseContext(),
							"验证码不能为空!", Toast.LENGTH_SHORT).show();
					return;
				}
				ReLoginActivity.this
						.sendLoginRequest(userName, passWord);
			}
		});
		// The guest button is hidden, so its listener runs only if the button is made visible
		// again.
		rem_btn.setVisibility(View.GONE);
		rem_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ReLoginActivity.this.sendGuestLoginRequest(MD5Util
						.getDeviceID(mContext));
			}
		});
		code_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Requires exactly 11 characters and does not check that they are digits; a
				// 10-character entry is rejected with a toast.
				if (username.getText() == null || username.getText().length() != 11) {
					Toast.makeText(ReLoginActivity.this.getBaseContext(),
							mContext.getResources().getString(R.string.need_right_phonenum), Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabling the button, cancelling any older timer and clearing queued ticks keeps
				// a second countdown or stale messages from overwriting the label.
				code_btn.setEnabled(false);
				if (timer != null) {
					timer.cancel();
				}
				handler.removeCallbacksAndMessages(null);
				timer = new Timer();
				// The counter posts first and then decrements. With delay 0 and a 1000 ms period,
				// the label shows 59 at once, then 58, and the message with value 0 arrives after
				// 59 seconds to reset the button.
				TimerTask timerTask = new TimerTask() {
					int i = 59;
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = i--;
						handler.sendMessage(msg);
					}
				};
				timer.schedule(timerTask, 0, 1000);
				// Uses the same "86" zone that sendLoginRequest sends to the server.
				SMSSDK.getVerificationCode("86", username.getText().toString());
			}
		});
		// Only non-success results matter here: for event 3 or 2 the Throwable in data is printed
		// and handlerError is messaged, so the views are changed on the main thread. Success
		// results are ignored.
		eventHandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				// -1 is the SMS SDK's success result
				if (event == 3) {
					if (result != -1) {
						((Throwable) data).printStackTrace();
						new Thread(new Runnable() {

							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 0;
								handlerError.sendMessage(msg);

							}
						}).start();

					}
				}else if(event == 2){
					if (result != -1) {
						((Throwable) data).printStackTrace();
						handlerError.sendEmptyMessage(0);
					}
				}
			}
		};
		// Paired with the unregister call in onDestroy.
		SMSSDK.registerEventHandler(eventHandler);
		sinaweibo_btn.setOnClickListener(this);
		wechat_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
	}
	/**
	 * Unregisters the SMS callback and drains both handlers before the activity goes away, so late
	 * ticks or SMS results do not touch its views.
	 */
	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eventHandler);
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		handlerError.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Posts params[0] as deviceid to the guest login endpoint and fills LoginConfig from the
	 * response.
	 */
	private void sendGuestLoginRequest(String... params) {
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/user/guestLogin")).addParam(new StrPair("deviceid", params[0]))
				.build().asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {

						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,mContext);
						Toast.makeText(mContext, errMsg , Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								// Reloads the stored config first, so the setters below apply to
								// the current saved state.
								loginConfig.loadConfig(ReLoginActivity.this.getBaseContext(), Constants.LOGIN_CONFIG);
								loginConfig.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								// Guest login takes the phone from the response, while
								// sendLoginRequest stores the typed number instead.
								loginConfig.setMobliePhone(response.phone);
								loginConfig.setWxOpenId(response.wechat_openid);
								loginConfig.setQqOpenId(response.qq_openid);
								
								// The activity finishes only with a non-empty token. In this path
								// an empty token leaves the screen open without a toast.
								if (loginConfig.getAccessToken() != null
										&& !loginConfig.getAccessToken().equals(
												"")) {
									// The engine login runs only when an instance with a context
									// exists. Its result callbacks do nothing, so finish is called
									// without waiting for them.
									STMEngine mZennoRo = STMEngine.getInstance();
									if (mZennoRo!=null&&mZennoRo.getContext()!=null){
										mZennoRo.login(loginConfig.getMemberId(), new STMOnResultListener<Integer>() {
											@Override
											public void onSuccess(Integer i) {
											}
					
											@Override
											public void onFailure(int code, String message) {
											}
										});
									}
									
									finish();
								}
							} catch (Exception e) {

								Toast.makeText(
										ReLoginActivity.this.getBaseContext(), mContext.getResources().getString(R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ReLoginActivity.this.getBaseContext(),
									mContext.getResources().getString(R.string.login_failed),
									Toast.LENGTH_SHORT).show();

						}

					}

				});

	}
	
	/**
	 * Expects params[0] as the phone number and params[1] as the verification code. It also adds
	 * the fixed zone and os_type.
	 */
	private void sendLoginRequest(String... params) {
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/user/checkLogin")).addParam(new StrPair("phone", params[0]))
				.addParam(new StrPair("verify", params[1])).addParam(new StrPair("zone", "86")).addParam(new StrPair("os_type", "android"))
				.build().asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {

						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,mContext);
						Toast.makeText(mContext, errMsg , Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								loginConfig.loadConfig(ReLoginActivity.this.getBaseContext(), Constants.LOGIN_CONFIG);
								loginConfig.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								// Reads the number field when the response arrives, so any edit
								// made during the request is what gets saved.
								loginConfig.setMobliePhone(username.getText().toString());
								loginConfig.setWxOpenId(response.wechat_openid);
								loginConfig.setQqOpenId(response.qq_openid);
								if (loginConfig.getAccessToken() != null
										&& !loginConfig.getAccessToken().equals(
												"")) {
									STMEngine mZennoRo = STMEngine.getInstance();
									if (mZennoRo!=null&&mZennoRo.getContext()!=null){
										mZennoRo.login(loginConfig.getMemberId(), new STMOnResultListener<Integer>() {
											@Override
											public void onSuccess(Integer i) {
											}
					
											@Override
											public void onFailure(int code, String message) {
											}
										});
									}
									
									// Here an empty token shows the login-failed toast instead of
									// finishing.
									finish();
								} else {
									Toast.makeText(ReLoginActivity.this.getBaseContext(),
											mContext.getResources().getString(R.string.login_failed),
											Toast.LENGTH_SHORT).show();
								}
								
							} catch (Exception e) {

								Toast.makeText(
										ReLoginActivity.this.getBaseContext(), mContext.getResources().getString(R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ReLoginActivity.this.getBaseContext(),
									mContext.getResources().getString(R.string.login_failed),
									Toast.LENGTH_SHORT).show();

						}

					}

				});

	}

	/**
	 * Expects params in the order oauth_type, openid, nickname and avatar URL, which is how
	 * onComplete calls it.
	 */
	private void sendSNSLoginRequest(String... params) {
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/user/oauthSync"))
				.addParam(new StrPair("oauth_type", params[0]))
				.addParam(new StrPair("openid", params[1]))
				.addParam(new StrPair("nickname", params[2]))
				.addParam(new StrPair("avatar", params[3])).build()
				.asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {

						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,mContext);
						Toast.makeText(mContext, errMsg , Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								loginConfig.loadConfig(ReLoginActivity.this.getBaseContext(), Constants.LOGIN_CONFIG);
								loginConfig.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								loginConfig.setMobliePhone(response.phone);
								loginConfig.setWxOpenId(response.wechat_openid);
								loginConfig.setQqOpenId(response.qq_openid);
								
								if (loginConfig.getAccessToken() != null  
										&& !loginConfig.getAccessToken().equals(
												"")) {
									STMEngine mZennoRo = STMEngine.getInstance();
									if (mZennoRo!=null&&mZennoRo.getContext()!=null){
										mZennoRo.login(loginConfig.getMemberId(), new STMOnResultListener<Integer>() {
											@Override
											public void onSuccess(Integer i) {
											}

											@Override
											public void onFailure(int code, String message) {
											}
										});
									}
									finish();
								}
							} catch (Exception e) {

								Toast.makeText(
										ReLoginActivity.this.getBaseContext(), mContext.getResources().getString(R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(ReLoginActivity.this.getBaseContext(),
									mContext.getResources().getString(R.string.login_failed),
									Toast.LENGTH_SHORT).show();

						}

					}

				});

	}

	/**
	 * Back closes the screen and Menu is consumed; every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * UIHandler message codes routed to handleMessage.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	/**
	 * Keeps the profile map from the latest onComplete call.
	 */
	private HashMap<String, Object> shareSDKres;
	private String gender;
	private String snsType;
	private String snsId;
	private String nickName;
	private String headImageUrl;

	/**
	 * Posts MSG_LOGIN with the platform name through UIHandler to handleMessage; userId and
	 * userInfo are not put into the message.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 * Only cancel and error hide the progress bar. Other codes, including MSG_AUTH_COMPLETE and
	 * MSG_LOGIN, fall through and return false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
			switch (msg.what) {
		
				case MSG_AUTH_CANCEL: {
					hideProgressBar();
				}
				break;
				case MSG_AUTH_ERROR: {
					// 失败
					hideProgressBar();
				}
				break;
			}
		return false;
	}
	/**
	 * Called with the profile map after showUser. Each platform keeps the id, nickname and avatar
	 * under different keys; QQ, for example, takes the id from the platform database and the
	 * avatar from figureurl_qq_2.
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		 shareSDKres = res;
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
		String id = null;
		String nickName = "";
		String headurl = "";
		try{
		if ("SinaWeibo".equals(platform.getName().toString())) {
			id = shareSDKres.get("id").toString();
			nickName = shareSDKres.get("name").toString();
			headurl = shareSDKres.get("avatar_large").toString();
		} else if ("Wechat".equals(platform.getName().toString())) {
			id = shareSDKres.get("openid").toString();
			nickName = shareSDKres.get("nickname").toString();
			headurl = shareSDKres.get("headimgurl").toString();
		}
		else if ("QQ".equals(platform.getName().toString())) {
			id = platform.getDb().getUserId();
			nickName = shareSDKres.get("nickname").toString();
			shareSDKres.get("gender").toString();
			headurl = shareSDKres.get("figureurl_qq_2").toString();
		}
		else if ("Douban".equals(platform.getName().toString())) {
			id = shareSDKres.get("uid").toString();
			nickName = shareSDKres.get("name").toString();
			headurl = shareSDKres.get("large_avatar").toString();
		}else{
			id = shareSDKres.get("openid").toString();
			nickName = shareSDKres.get("nick").toString();
			shareSDKres.get("sex").toString();
			headurl = shareSDKres.get("head").toString();
		}
		}catch(Exception e){
			// A missing profile key keeps what was read before it.
			e.printStackTrace();
		}
		// With no id the flow stops: the error message hides the progress bar and no request is
		// sent.
		if (TextUtils.isEmpty(id)) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
			return;
		}
		// Only QQ and WeChat accounts are synced with the server; an id from any other platform
		// ends here.
		if ("QQ".equals(platform.getName().toString())) {
			sendSNSLoginRequest("qq", id, nickName, headurl);
		} else if ("Wechat".equals(platform.getName().toString())) {
			sendSNSLoginRequest("wechat", id, nickName, headurl);
		}
		
	}
	/**
	 * Only a failure of the user-info action is reported to the UI, but the stack trace is printed
	 * for every action.
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}
	
	/**
	 * A cancelled user-info request hides the progress bar through MSG_AUTH_CANCEL.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	/**
	 * Only the WeChat and QQ ids start authorization. Any other id, including the Weibo button
	 * wired in onCreate, does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wechat_btn:
			showProgressBar();
			authorize(new Wechat(mContext));
			break;
		case R.id.qq_btn:
			showProgressBar();
			authorize(new QQ(mContext));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Removing the stored account makes each tap authorize again. The listener is set before
	 * showUser so the profile result reaches onComplete, onError or onCancel on this activity.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.removeAccount(true);
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);
		plat.showUser(null);
	}
}
