/*
 * Binds a phone number, or a QQ or WeChat account, to the signed-in user whose data lives in the
 * shared LoginConfig. For the phone path, a number of 11 characters enables the code button, which
 * starts a one-second Timer feeding `handler` for a 59-second countdown and asks SMSSDK to send a
 * code; SMSSDK failures reach `eventHandler`, which posts to `handlerError` to reset the button.
 * The login button then posts phone, code, zone and access token through sendBindPhoneRequest. For
 * the social path, onClick authorizes a ShareSDK platform, onComplete pulls an id out of the
 * result and sendBindSNSRequest posts it. Both requests copy the returned profile into LoginConfig
 * and close the screen when an access token is stored.
 */
package com.zennoro.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Handler.Callback receives the MSG_* codes that UIHandler posts back to this activity,
 * OnClickListener serves the QQ and WeChat buttons, and PlatformActionListener receives ShareSDK's
 * authorization results.
 */
public class BindActivity extends BaseActivity implements Handler.Callback, OnClickListener,
                                                          PlatformActionListener {

    /**
     * Message codes handled by handleMessage; cancel and error hide the progress bar, while
     * complete and login take no action there.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    private TextView qq_btn;
    private TextView wechat_btn;
    private TextView sinaweibo_btn;
    private TextView login_btn;
    private TextView reg_btn;
    private TextView code_btn;
    private ImageView back;
    private EditText username;
    private EditText password;
    private ImageView look_icon;
    private ImageButton mUserNameClearView;
    private RelativeLayout look_icon_layout;
    private RelativeLayout back_layout;
    private RelativeLayout sns_login_notice_layout;
    private RelativeLayout sns_login_layout;
    private RelativeLayout commit_layout;

    private boolean isLooked = false;
    private boolean isOpenEye = true;
    private Context mContext;
    private Activity mActivity;
    /**
     * Holds the most recent ShareSDK result map, replaced on every onComplete call.
     */
    private HashMap<String, Object> shareSDKres;
    private String snsType;
    private String snsId;
    private String gender;
    private String headImageUrl;
    private String nickName;
    /**
     * Process-wide store for member data; it is reloaded from Constants.LOGIN_CONFIG before it is
     * read here and before the bind callbacks write to it.
     */
    private LoginConfig loginConfig = LoginConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bind);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        mContext = this;
        mActivity = this;
        // Loads the saved login state first, so the member type and open ids checked below reflect
        // what is stored.
        loginConfig.loadConfig(this,Constants.LOGIN_CONFIG);

        // ShareSDK is initialized before any Wechat or QQ platform object is created in onClick.
        ShareSDK.initSDK(this);

        login_btn = (TextView) findViewById(R.id.login_btn);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        mUserNameClearView = (ImageButton) findViewById(R.id.login_username_clear);
        sinaweibo_btn = (TextView) findViewById(R.id.sinaweibo_btn);
        wechat_btn = (TextView) findViewById(R.id.wechat_btn);
        qq_btn = (TextView) findViewById(R.id.qq_btn);
        code_btn = (TextView) findViewById(R.id.code_btn);
        look_icon_layout = (RelativeLayout) findViewById(R.id.look_icon_layout);
        back = (ImageView) findViewById(R.id.back);
        commit_layout = (RelativeLayout)findViewById(R.id.commit_layout);
        // Only a stored member type equal to "member" hides the link to ReLoginActivity; any other
        // value, null included, shows it.
        if("member".equals(loginConfig.getMemberType())){
            commit_layout.setVisibility(View.GONE);
        }else{
            commit_layout.setVisibility(View.VISIBLE);
        }
        commit_layout.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
        	   // Finishing after the start keeps this screen out of the back stack once the user
        	   // moves to ReLoginActivity.
        	   startActivity(new Intent(mContext,ReLoginActivity.class));
               finish();
           }
       });
        sns_login_notice_layout = (RelativeLayout)findViewById(R.id.sns_login_notice_layout);
        sns_login_layout = (RelativeLayout)findViewById(R.id.sns_login_layout);
        sns_login_notice_layout.setVisibility(View.GONE);
        sns_login_layout.setVisibility(View.GONE);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Login starts disabled; only the password watcher below turns it on, once the code field
        // holds text.
        login_btn.setEnabled(false);
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mUserNameClearView.setVisibility(View.INVISIBLE);
                    code_btn.setEnabled(false);
                } else {
                    mUserNameClearView.setVisibility(View.VISIBLE);
                    code_btn.setEnabled(true);
                }
                
                // Every edit to the phone number clears the code, which through the password
                // watcher disables login again, so a code is never submitted next to a number
                // edited after it was typed.
                password.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s))
                    login_btn.setEnabled(false);
                else
                    login_btn.setEnabled(true);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        mUserNameClearView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                username.setText("");
            }
        });

        login_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before validation, so offline users see net_error_host
                // even with empty fields.
                if (Options.isNetworkAvailable(mActivity)) {
                    String userName = username.getText().toString();
                    String passWord = password.getText().toString();
                    // Text made only of spaces counts as empty, but the values passed on are not
                    // trimmed.
                    if (userName == null || userName.trim().length() == 0) {
                        Toast.makeText(getBaseContext(), "用户名不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (passWord == null || passWord.trim().length() == 0) {
                        Toast.makeText(getBaseContext(), "验证码不能为空!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Argument order matters: sendBindPhoneRequest reads the phone from index 0
                    // and the code from index 1.
                    sendBindPhoneRequest(userName, passWord);
                } else {
                    Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
                }
            }
        });

        code_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "1380013800" (10 characters) shows
                // need_right_phonenum, while any 11 characters pass.
                if (username.getText() != null && username.getText().length() == 11) {
                    code_btn.setEnabled(false);
                    // An earlier countdown is cancelled and its queued ticks dropped before a new
                    // one starts, so two timers never write to the button at the same time.
                    if (timer != null) {
                        timer.cancel();
                    }
                    handler.removeCallbacksAndMessages(null);
                    timer = new Timer();
                    // The task runs at once and then every 1000 ms, sending what values 59, 58 and
                    // so on; the tick at 59 seconds carries 0, which makes `handler` restore the
                    // button and cancel the timer.
                    TimerTask task = new TimerTask() {
                        int i = 59;

                        @Override
                        public void run() {
                            Message msg = new Message();
                            msg.what = i--;
                            handler.sendMessage(msg);
                        }
                    };
                    timer.schedule(task, 0, 1000);
                    // The country code goes separately from the number; the same "86" is sent as
                    // zone in sendBindPhoneRequest.
                    SMSSDK.getVerificationCode("86", username.getText().toString()); // 86 is china code
                } else {
                    Toast.makeText(getBaseContext(), mContext.getResources().getString(R.string.need_right_phonenum), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A result of -1 is treated as success and needs no action here; only failures are routed
        // to handlerError, which updates code_btn.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // For event 3, any result other than -1 is handled as a failure. data is cast to
                // Throwable and the error handler resets the code button on the main thread, as it
                // does for a failed event 2.
                if (event == 3) {
                    if (result != -1) {
                        ((Throwable) data).printStackTrace();
                        new Thread(new Runnable() {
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
        // Registered for the life of the activity; onDestroy unregisters it, so the two calls must
        // stay paired.
        SMSSDK.registerEventHandler(eventHandler);

        sinaweibo_btn.setOnClickListener(this);
        wechat_btn.setOnClickListener(this);
        qq_btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.wechat_btn:
            // Any stored WeChat open id other than the empty string, null included, counts as
            // already bound and only shows bind_wx_notice; the empty string starts authorization.
            if(!"".equals(loginConfig.getWxOpenId())){
               Toast.makeText(mContext, mContext.getResources().getString(R.string.bind_wx_notice), Toast.LENGTH_SHORT).show();
        	}else{
            showProgressBar();
            authorize(new Wechat(mContext));
        	}
            break;
        case R.id.qq_btn:
            // Same rule as WeChat: only an empty stored QQ open id lets authorization start.
            if(!"".equals(loginConfig.getQqOpenId())){
                Toast.makeText(mContext, mContext.getResources().getString(R.string.bind_qq_notice), Toast.LENGTH_SHORT).show();
        	 }else{
        	    showProgressBar();
                authorize(new QQ(mContext));
        	 }
            
            break;
        }
    }

    /**
     * removeAccount(true) drops any cached authorization before showUser(null) asks for the user's
     * own profile; the outcome returns through onComplete, onError or onCancel with
     * ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat != null) {
            plat.removeAccount(true);
            plat.SSOSetting(false);
            plat.setPlatformActionListener(this);
            plat.showUser(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_AUTH_CANCEL:
            // 取消授权
            hideProgressBar();
            break;
        case MSG_AUTH_ERROR:
            // 授权失败
            hideProgressBar();
            break;
        case MSG_AUTH_COMPLETE:
            // 授权成功

            break;
        case MSG_LOGIN:
            break;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the timer and both handlers keeps late SMS callbacks and
        // countdown ticks from touching code_btn after the activity is gone.
        SMSSDK.unregisterEventHandler(eventHandler);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        handlerError.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private EventHandler eventHandler;
    private Timer timer;

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there even though the ticks come from the Timer thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A positive value is shown by replacing "$" in waiting_s, e.g. 42 gives that text
            // with "42"; zero or below restores get_verification_code and cancels the timer, which
            // otherwise would keep sending -1, -2 and so on.
            if (msg.what > 0) {
                String second = mContext.getResources().getString(R.string.waiting_s);
                second = second.replace("$", msg.what + "");
                code_btn.setText(second);
            } else {
                code_btn.setText(mContext.getResources().getString(R.string.get_verification_code));
                code_btn.setEnabled(true);
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
    };

    /**
     * Every message, whatever its what value, shows verify_code_failed and puts the code button
     * back into its idle state.
     */
    Handler handlerError = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext, mContext.getResources().getString(R.string.verify_code_failed), Toast.LENGTH_SHORT).show();
            code_btn.setText(mContext.getResources().getString(R.string.get_verification_code));
            code_btn.setEnabled(true);
            if (timer != null) {
                timer.cancel();
            }
        }
    };
    
    /**
     * Expects the phone at params[0] and the code at params[1]; fewer than two values throws
     * ArrayIndexOutOfBoundsException. The stored access token ties the number to the current user.
     */
    private void sendBindPhoneRequest(String... params) {
        showProgressBar();
        Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/bindPhone"))
                   .addParam(new StrPair("phone", params[0]))
                   .addParam(new StrPair("verify", params[1]))
                   .addParam(new StrPair("zone", "86"))
                   .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                   .build()
                   .asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {
            @Override
            public void onFailure(ResultCode resultCode, Exception e) {
                hideProgressBar();
                String errMsg = HttpConfig.getNetErrorStr(resultCode, mContext);
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(MainUserInfo response) {
                hideProgressBar();
                // The config is reloaded before the setters so they apply to the current saved
                // state; an exception in any of them shows bind_failed.
                if(response != null) {
                	try {
                		loginConfig.loadConfig(getBaseContext(), Constants.LOGIN_CONFIG);
                		loginConfig.setMemberId(response.user_id);
                		loginConfig.setHeadImage(response.avatar);
                		loginConfig.setNickName(response.nickname);
                		loginConfig.setMemberType(response.user_type);
                		loginConfig.setMobliePhone(response.phone);
                		loginConfig.setWxOpenId(response.wechat_openid);
                		loginConfig.setQqOpenId(response.qq_openid);
                		// The screen closes only when a non-empty access token is stored;
                		// otherwise it stays open without a message.
                		if(loginConfig.getAccessToken() != null && !"".equals(loginConfig.getAccessToken())){
                			finish();
                		}
                	}catch(Exception e) {
                	    Toast.makeText(getBaseContext(), mContext.getResources().getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                		e.printStackTrace();
                	}
                }else{
                    Toast.makeText(getBaseContext(), mContext.getResources().getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    
    /**
     * 绑定QQ或微信账号
     */
    private void sendBindSNSRequest(String... params) {
        // params[0] picks the endpoint: "wechat" uses bindWechat and every other value, "qq"
        // included, uses bindQQ; params[1] is sent as openid.
        String httpUrl = "/ucenter/bindQQ";
        if("qq".equals(params[0])){
            httpUrl = "/ucenter/bindQQ";
        }else if("wechat".equals(params[0])){
            httpUrl = "/ucenter/bindWechat";
        }
        showProgressBar();
        Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl(httpUrl))
                   .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                   .addParam(new StrPair("openid", params[1]))
                   .build()
                   .asynExecute(new ObjectCallback<MainUserInfo>(MainUserInfo.class) {
            @Override
            public void onFailure(ResultCode resultCode, Exception e) {
                hideProgressBar();
                String errMsg = HttpConfig.getNetErrorStr(resultCode, mContext);
                Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(MainUserInfo response) {
                hideProgressBar();
                // Storing the returned open ids is what makes onClick show the already-bound
                // notice on the next tap.
                if(response != null) {
                    try {
                		loginConfig.loadConfig(getBaseContext(), Constants.LOGIN_CONFIG);
                		loginConfig.setMemberId(response.user_id);
                		loginConfig.setHeadImage(response.avatar);
                		loginConfig.setNickName(response.nickname);
                		loginConfig.setMemberType(response.user_type);
                		loginConfig.setMobliePhone(response.phone);
                		loginConfig.setWxOpenId(response.wechat_openid);
                		loginConfig.setQqOpenId(response.qq_openid);
                		if(loginConfig.getAccessToken() != null && !loginConfig.getAccessToken().equals("")){
                			finish();
                		}
                	}catch(Exception e) {
                	    Toast.makeText(getBaseContext(), mContext.getResources().getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                		e.printStackTrace();
                	}
                }else{
                    Toast.makeText(getBaseContext(), mContext.getResources().getString(R.string.bind_failed), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * Posts MSG_LOGIN with the platform name as obj, so handleMessage receives it on the UI thread
     * through UIHandler.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        shareSDKres = res;
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }
        String id = null;
        // The unused toString() calls throw if a key is absent, which sends control to the catch;
        // an id read before that is kept. QQ takes its id from the platform database rather than from res.
        try {
            if ("SinaWeibo".equals(platform.getName().toString())) {
                id = shareSDKres.get("id").toString();
                shareSDKres.get("name").toString();
                shareSDKres.get("avatar_large").toString();
            } else if ("Wechat".equals(platform.getName().toString())) {
                id = shareSDKres.get("openid").toString();
                shareSDKres.get("nickname").toString();
                shareSDKres.get("headimgurl").toString();
            } else if ("QQ".equals(platform.getName().toString())) {
                id = platform.getDb().getUserId();
                shareSDKres.get("nickname").toString();
                shareSDKres.get("gender").toString();
                shareSDKres.get("figureurl_qq_2").toString();
            } else if ("Douban".equals(platform.getName().toString())) {
                id = shareSDKres.get("uid").toString();
                shareSDKres.get("name").toString();
                shareSDKres.get("large_avatar").toString();
            } else {
                // Platform names not matched above read their id from the "openid" key.
                id = shareSDKres.get("openid").toString();
                shareSDKres.get("nick").toString();
                shareSDKres.get("sex").toString();
                shareSDKres.get("head").toString();
            }
        } catch (Exception e) {
            // A missing profile key does not discard an id that was already read.
            e.printStackTrace();
        }
        // A null or empty id, for example when the first key read is absent and throws before id
        // is set, is reported as MSG_AUTH_ERROR, which hides the progress bar.
        if (TextUtils.isEmpty(id)) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
            return;
        }
        // The names compared here must match ShareSDK's platform names for the bind request to be
        // sent.
        if("QQ".equals(platform.getName().toString())){
            sendBindSNSRequest("qq",id);
        }else if("Wechat".equals(platform.getName().toString())){
            sendBindSNSRequest("wechat",id);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Only errors of the user-info action reach the UI; errors of other actions only print
        // their stack trace.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only a cancelled user-info action posts MSG_AUTH_CANCEL, which hides the progress bar.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }
}
