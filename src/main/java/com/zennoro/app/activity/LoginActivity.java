/*
 * Runs the login screen, which offers four ways in: phone plus SMS code, guest login by device ID,
 * and QQ or WeChat authorization through ShareSDK. onCreate wires the views, starts SMSSDK and
 * ShareSDK, and finishes at once if LoginConfig already holds an access token. Each path ends in a
 * POST whose callback copies the returned MainUserInfo into the shared LoginConfig singleton. If
 * the stored token is non-empty, the callback opens TabMainActivity, passes the member ID to the
 * STMEngine singleton and finishes. The main-thread Handlers drive the 59-second resend countdown
 * and reset the code button when SMSSDK reports an error.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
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
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.sdk.STMEngine;
import com.zennoro.sdk.STMOnResultListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the Handler.Callback target for ShareSDK's UIHandler messages, the click listener for
 * the QQ and WeChat buttons, and the PlatformActionListener that receives authorization results.
 */
public class LoginActivity extends BaseActivity implements Handler.Callback,
		View.OnClickListener, PlatformActionListener {

	private static final int MSG_USERID_FOUND = 1;

	/**
	 * Posted by login() with the platform name in obj; handleMessage has no case for it, so it
	 * falls through to returning false.
	 */
	private static final int MSG_LOGIN = 2;

	private static final int MSG_AUTH_CANCEL = 3;

	private static final int MSG_AUTH_ERROR = 4;

	/**
	 * Posted when user info arrives; handleMessage returns false for it without any other action.
	 */
	private static final int MSG_AUTH_COMPLETE = 5;

	private TextView login_btn, rem_btn;
	private ImageButton mUserNameClearView;
	private EditText username;
	private EditText password;
	private TextView sinaweibo_btn;
	private TextView wechat_btn;
	private TextView qq_btn;
	private TextView code_btn;
	private RelativeLayout look_icon_layout;
	private ImageView look_icon;
	private ImageView head_image;
	private TextView reg_btn;
	private Context mContext;
	private TextView back;
	private Timer timer;
	private EventHandler eventHandler;
	private boolean isLooked = false;
	private long mExitTime;
	/**
	 * Shared by both text watchers and flipped on every edit, so the head image alternates between
	 * the two drawables as the user types in either field.
	 */
	private boolean isOpenEye=true;
	/**
	 * Process-wide LoginConfig instance; every login callback reloads it from
	 * Constants.LOGIN_CONFIG before writing into it.
	 */
	private LoginConfig loginConfig = LoginConfig.getInstance();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		loginConfig.loadConfig(LoginActivity.this, Constants.LOGIN_CONFIG);
		mContext = LoginActivity.this;
		// 集成短信验证
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");

		ShareSDK.initSDK(this);
		Options.copyDataBasefile();

		// The stored logout flag decides whether the welcome screen is shown: false launches
		// WelcomeActivity over this one, and true only clears the flag, so the welcome screen is
		// skipped once after a logout.
		boolean showGuide = loginConfig.getLogout();

		if (!showGuide) {
			Intent intent = new Intent(this.getApplicationContext(),
					WelcomeActivity.class);
			startActivity(intent);
		} else {
			loginConfig.setLogout(false);
		}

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

		// Login stays disabled until the password watcher sees non-empty text.
		login_btn.setEnabled(false);

		username.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!isOpenEye) {
					head_image.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.login_cowbg));
				} else {
					head_image.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.cow2));
				}
				isOpenEye = !isOpenEye;

				// The SMS code button is enabled whenever the phone field has any text; the exact
				// 11-character check happens only when it is clicked.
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
					head_image.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.login_cowbg));
				} else {
					head_image.setImageDrawable(mContext.getResources()
							.getDrawable(R.drawable.cow2));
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

		mUserNameClearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空手机号
				username.setText("");
			}
		});

		login_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String userName = username.getText().toString();
				String passWord = password.getText().toString();
				// getText().toString() never returns null, so only the trimmed-empty check can
				// reject input here; whitespace-only fields are refused before any request is
				// sent.
				if (userName == null || userName.trim().length() == 0) {
					Toast.makeText(getBaseContext(), "用户名不能为空!",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (passWord == null || passWord.trim().length() == 0) {
						Toast.makeText(getBaseContext(), "验证码不能为空!",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						sendLoginRequest(userName, passWord);
					}
				}
			}
		});

		rem_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGuestLoginRequest(MD5Util.getDeviceID(mContext));
			}
		});

		code_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Only a length of exactly 11 starts a request; for example, "1380013800" (10
				// digits) shows the need_right_phonenum toast and leaves the button enabled.
				if (username.getText() != null
						&& username.getText().length() == 11) {
					// 请求验证码，其中country表示国家代码，如“86”；phone表示手机号码
					code_btn.setEnabled(false);
					if (timer != null) {
						timer.cancel();
					}
					// Drops countdown messages still queued from an earlier timer, so their old
					// numbers cannot overwrite the new countdown.
					handler.removeCallbacksAndMessages(null);
					timer = new Timer();
					final TimerTask timerTask = new TimerTask() {
						// Each tick sends the current value and then decrements it, so handler
						// receives 59, 58, ... 1 and then 0 one second apart; at 0 it restores the
						// button and cancels this timer.
						int i = 59;

						public void run() {
							Message msg = new Message();
							msg.what = i--;
							handler.sendMessage(msg);
						}
					};
					timer.schedule(timerTask, 0, 1000); // timeTask
					// 在0秒后开始调度此任务，每次调度的间隔为1000毫秒。即每1秒执行一次

					SMSSDK.getVerificationCode("86", username.getText()
							.toString());
				} else {
					Toast.makeText(
							getBaseContext(),
							mContext.getResources().getString(
									R.string.need_right_phonenum),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 初始化短信验证

		eventHandler = new EventHandler() {

			// When either event fails, a message is sent to handlerError, which toasts and resets
			// the code button. Submit failures (event 3) post from a new thread and request
			// failures (event 2) post directly; in both cases the work runs on the main thread
			// where handlerError was created.
			public void afterEvent(int event, int result, Object data) {
				// afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程
				// event 3: 提交验证码; event 2: 获取验证码; result -1: 成功
				if (event == 3) {
					if (result != -1) {
						// 请检查验证码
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
				} else if (event == 2) {
					if (result != -1) {
						((Throwable) data).printStackTrace();
						handlerError.sendEmptyMessage(0);
					}
				}
			}
		};

		SMSSDK.registerEventHandler(eventHandler);

		sinaweibo_btn.setOnClickListener(this);
		wechat_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);

		// A token saved from an earlier session closes this screen right after setup.
		if (!(loginConfig.getAccessToken() == null || loginConfig
				.getAccessToken().equals(""))) {
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregisters the SMSSDK listener, stops the countdown and clears both handlers' queues,
		// so no callback or tick reaches the views after the activity is gone.
		SMSSDK.unregisterEventHandler(eventHandler);
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		handlerError.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Created during field initialization on the main thread, so timer ticks from the Timer thread
	 * are applied to code_btn on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what > 0) {
				String second = mContext.getResources().getString(
						R.string.waiting_s);
				// The waiting_s string carries a "$" placeholder that is replaced by the remaining
				// seconds; for msg.what = 42 every "$" becomes "42".
				second = second.replace("$", msg.what + "");
				code_btn.setText(second);
			} else {
				code_btn.setText(mContext.getResources().getString(
						R.string.get_verification_code));
				code_btn.setEnabled(true);
				if (timer != null) {
					timer.cancel();
				}
			}
		};
	};

	/**
	 * Handles any message the same way, ignoring msg.what: it shows the verify failure toast,
	 * restores the code button and stops the countdown, so the user can request a new code
	 * immediately.
	 */
	Handler handlerError = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.verify_code_failed), Toast.LENGTH_SHORT)
					.show();
			code_btn.setText(mContext.getResources().getString(
					R.string.get_verification_code));
			code_btn.setEnabled(true);
			if (timer != null) {
				timer.cancel();
			}
		};
	};

	// 游客模式登录接口
	private void sendGuestLoginRequest(String... params) {
		// Expects params[0] to be the device ID from MD5Util.getDeviceID. The progress bar is
		// hidden in both callbacks before anything else runs.
		showProgressBar();
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/user/guestLogin"))
				.addParam(new StrPair("deviceid", params[0])).build()
				.asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,
								mContext);
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								loginConfig.loadConfig(getBaseContext(),
										Constants.LOGIN_CONFIG);
								loginConfig
										.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								// Guest login stores the phone number returned by the server,
								// whereas sendLoginRequest stores what the user typed.
								loginConfig.setMobliePhone(response.phone);
								loginConfig.setWxOpenId(response.wechat_openid);
								loginConfig.setQqOpenId(response.qq_openid);

								// Navigation depends on the stored token, not on the response
								// object; a response with an empty token leaves the user on this
								// screen with no message.
								if (loginConfig.getAccessToken() != null
										&& !loginConfig.getAccessToken()
												.equals("")) {
									Intent intent = new Intent(mContext,
											TabMainActivity.class);
									startActivity(intent);

									// 通知sdk 当前用户是否已经登陆
									if (STMEngine.getInstance() != null
											&& STMEngine.getInstance()
													.getContext() != null) {

										STMEngine mZennoRo = STMEngine
												.getInstance();

										/**
										 * 登录通知SDK,等待SDK初始化数据
										 * 
										 * @param userId
										 *            用户ID
										 * @param listener
										 *            登录结果（成功，失败）。
										 */
										mZennoRo
												.login(loginConfig
														.getMemberId(),
														new STMOnResultListener<Integer>() {

															@Override
															public void onSuccess(
																	Integer result) {
															}

															@Override
															public void onFailure(
																	int code,
																	String message) {
															}
														});
									}
									finish();
								}
							} catch (Exception e) {
								Toast.makeText(
										getBaseContext(),
										mContext.getResources().getString(
												R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {

							Toast.makeText(
									getBaseContext(),
									mContext.getResources().getString(
											R.string.login_failed),
									Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	// 登录接口
	private void sendLoginRequest(String... params) {
		// params[0] is the phone number and params[1] the SMS code; the zone is fixed to "86",
		// matching the code request in the code button handler.
		showProgressBar();
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/user/checkLogin"))
				.addParam(new StrPair("phone", params[0]))
				.addParam(new StrPair("verify", params[1]))
				.addParam(new StrPair("zone", "86"))
				.addParam(new StrPair("os_type", "android")).build()
				.asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,
								mContext);
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								loginConfig.loadConfig(getBaseContext(),
										Constants.LOGIN_CONFIG);
								loginConfig
										.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								// The phone is read back from the input field when the response
								// arrives, so edits made while the request is in flight would be
								// what gets saved.
								loginConfig.setMobliePhone(username.getText()
										.toString());
								loginConfig.setWxOpenId(response.wechat_openid);
								loginConfig.setQqOpenId(response.qq_openid);

								if (loginConfig.getAccessToken() != null
										&& !loginConfig.getAccessToken()
												.equals("")) {
									Intent intent = new Intent(mContext,
											TabMainActivity.class);
									startActivity(intent);

									// 通知sdk 当前用户是否已经登陆
									if (STMEngine.getInstance() != null
											&& STMEngine.getInstance()
													.getContext() != null) {

										STMEngine mZennoRo = STMEngine
												.getInstance();

										/**
										 * 登录通知SDK,等待SDK初始化数据
										 * 
										 * @param userId
										 *            用户ID
										 * @param listener
										 *            登录结果（成功，失败）。
										 */
										mZennoRo
												.login(loginConfig
														.getMemberId(),
														new STMOnResultListener<Integer>() {

															@Override
															public void onSuccess(
																	Integer result) {
															}

															@Override
															public void onFailure(
																	int code,
																	String message) {
															}
														});
									}
									finish();
								}
							} catch (Exception e) {
								Toast.makeText(
										getBaseContext(),
										mContext.getResources().getString(
												R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {

							Toast.makeText(
									getBaseContext(),
									mContext.getResources().getString(
											R.string.login_failed),
									Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	// 第三方账号登录
	private void sendSNSLoginRequest(String... params) {
		// Expects exactly four values in order: platform type ("qq" or "wechat"), openid, nickname
		// and avatar URL. Fewer than four throws ArrayIndexOutOfBoundsException before the request
		// is sent.
		showProgressBar();
		Http.post()
				.setUrl(HttpConfig.getAppServCmdHttpUrl("/user/oauthSync"))
				.addParam(new StrPair("oauth_type", params[0]))
				.addParam(new StrPair("openid", params[1]))
				.addParam(new StrPair("nickname", params[2]))
				.addParam(new StrPair("avatar", params[3])).build()
				.asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						String errMsg = HttpConfig.getNetErrorStr(resultCode,
								mContext);
						Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT)
								.show();

					}

					@Override
					public void onSuccess(MainUserInfo response) {
						hideProgressBar();
						if (response != null) {
							try {
								loginConfig.loadConfig(getBaseContext(),
										Constants.LOGIN_CONFIG);
								loginConfig
										.setAccessToken(response.access_token);
								loginConfig.setMemberId(response.user_id);
								loginConfig.setHeadImage(response.avatar);
								loginConfig.setNickName(response.nickname);
								loginConfig.setMemberType(response.user_type);
								// Each optional field gets its own try/catch, so a failure in one
								// setter stores "" for that field only. The token, ID, avatar,
								// nickname and type written above are kept.
								try {
									loginConfig.setMobliePhone(response.phone);
								} catch (Exception e) {
									e.printStackTrace();
									loginConfig.setMobliePhone("");
								}
								try {
									loginConfig.setQqOpenId(response.qq_openid);
								} catch (Exception e) {
									e.printStackTrace();
									loginConfig.setQqOpenId("");
								}
								try {
									loginConfig.setWxOpenId(response.wechat_openid);
								} catch (Exception e) {
									e.printStackTrace();
									loginConfig.setWxOpenId("");
								}

								if (loginConfig.getAccessToken() != null
										&& !loginConfig.getAccessToken()
												.equals("")) {
									Intent intent = new Intent(mContext,
											TabMainActivity.class);
									startActivity(intent);

									// 通知sdk 当前用户是否已经登陆
									if (STMEngine.getInstance() != null
											&& STMEngine.getInstance()
													.getContext() != null) {

										STMEngine mZennoRo = STMEngine
												.getInstance();

										/**
										 * 登录通知SDK,等待SDK初始化数据
										 * 
										 * @param userId
										 *            用户ID
										 * @param listener
										 *            登录结果（成功，失败）。
										 */
										mZennoRo
												.login(loginConfig
														.getMemberId(),
														new STMOnResultListener<Integer>() {

															@Override
															public void onSuccess(
																	Integer result) {
															}

															@Override
															public void onFailure(
																	int code,
																	String message) {
															}
														});
									}
									finish();
								}
							} catch (Exception e) {
								Toast.makeText(
										getBaseContext(),
										mContext.getResources().getString(
												R.string.login_failed),
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {

							Toast.makeText(
									getBaseContext(),
									mContext.getResources().getString(
											R.string.login_failed),
									Toast.LENGTH_SHORT).show();
						}

					}

				});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// mExitTime starts at 0, so the first Back press always shows the toast. A second
				// press within 2000 ms finishes the activity and then kills the process; a press
				// later than that only restarts the window.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
				break;
			// Menu is consumed with no action because ret stays true.
			case KeyEvent.KEYCODE_MENU:

				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	/**
	 * Uses only the platform name, which it posts as MSG_LOGIN through ShareSDK's UIHandler to
	 * this callback; userId and userInfo are accepted but not read.
	 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	private HashMap<String, Object> shareSDKres;
	private String snsType;
	private String snsId;
	private String nickName;
	private String gender;
	private String headImageUrl;
	

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// Keeps the raw user-info map from ShareSDK. The per-platform branches below read
		// different keys from it depending on the platform name.
		shareSDKres = res;
		// Only the user-info action posts the UI messages. Field extraction and the server sync
		// below run for any action that reaches onComplete.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}

		try {
			if ("SinaWeibo".equals(platform.getName().toString())) {
				snsId = shareSDKres.get("id").toString();
				nickName = shareSDKres.get("name").toString();
				headImageUrl = shareSDKres.get("avatar_large").toString();
			} else if ("Wechat".equals(platform.getName().toString())) {
				snsId = shareSDKres.get("openid").toString();
				nickName = shareSDKres.get("nickname").toString();
				headImageUrl = shareSDKres.get("headimgurl").toString();
			} else if ("QQ".equals(platform.getName().toString())) {
				// For QQ the openid comes from the platform's stored user ID, not from the
				// response map.
				snsId = platform.getDb().getUserId();
				nickName = shareSDKres.get("nickname").toString();
				gender = shareSDKres.get("gender").toString();
				headImageUrl = shareSDKres.get("figureurl_qq_2").toString();
			} else if ("Douban".equals(platform.getName().toString())) {
				snsId = shareSDKres.get("uid").toString();
				nickName = shareSDKres.get("name").toString();
				headImageUrl = shareSDKres.get("large_avatar").toString();
			} else {
				snsId = shareSDKres.get("openid").toString();
				nickName = shareSDKres.get("nick").toString();
				gender = shareSDKres.get("sex").toString();
				headImageUrl = shareSDKres.get("head").toString();
			}
		} catch (Exception e) {
			snsId = platform.getDb().getUserId();
			nickName = "";
			headImageUrl = "";
		}

		// 只有QQ和微信登录会同步到服务器
		if ("QQ".equals(platform.getName().toString())) {
			sendSNSLoginRequest("qq", snsId, nickName, headImageUrl);
		} else if ("Wechat".equals(platform.getName().toString())) {
			sendSNSLoginRequest("wechat", snsId, nickName, headImageUrl);
		}

	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only failures of the user-info action post MSG_AUTH_ERROR, which hides the progress bar;
		// errors from other actions are just printed.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}

		t.printStackTrace();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}

	}

	@Override
	public void onClick(View view) {
		// The Weibo button is registered with this listener but has no case here, so clicks on it
		// do nothing. Only QQ shows the progress bar before authorizing; it is hidden by the
		// cancel or error messages or by the server callbacks.
		switch (view.getId()) {
			case R.id.wechat_btn:
				authorize(new Wechat(mContext));
				break;
			case R.id.qq_btn:
				showProgressBar();
				authorize(new QQ(mContext));
				break;
		}
	}

	private void authorize(Platform plat) {
		if (plat != null) {
			// Clears any earlier authorization first, so every tap asks the user to authorize
			// again instead of reusing a cached account.
			plat.removeAccount(true);
			plat.SSOSetting(false);
			plat.setPlatformActionListener(this);
			// Requesting the current user's info (null) is what leads ShareSDK to call onComplete
			// with ACTION_USER_INFOR. That call starts the server sync.
			plat.showUser(null);
		}
	}

	/**
	 * Only the cancel and error messages are handled, both by hiding the progress bar; returning
	 * false for every message leaves further handling to the caller.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_AUTH_CANCEL: {
				hideProgressBar();
			}
				break;
			case MSG_AUTH_ERROR: {
				hideProgressBar();
			}
				break;

		}
		return false;
	}

}
