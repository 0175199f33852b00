/*
 * Collects a free-text message from the user and sends it to the server. onCreate loads the shared
 * LoginConfig, initialises the image loader and inflates the form into a FrameLayout. Tapping
 * commit checks the text and posts it with the stored access token to the message-save command. On
 * success a toast is shown and the screen closes; on failure an error text from HttpConfig is
 * shown and the screen stays open. A progress bar covers the request and is hidden in both
 * callbacks.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.RoundDefaultImageView;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_layout;
    private RelativeLayout commit_layout;
    private RoundDefaultImageView my_icon;
    private TextView title_text;
    private EditText nickname;
   
    private Context mContext;
    private View view;
    private LoginConfig loginConfig = LoginConfig.getInstance();
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
        frame = new FrameLayout(mContext);
        setContentView(frame);
        // Display options come from Options.getListOptions(1), and the loader gets a default
        // configuration built from this context.
        options = Options.getListOptions(1);
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        initView();
        initData();
    }

    private void initView() {
        view = View.inflate(this, R.layout.activity_feedback, null);
        back_layout = (RelativeLayout) view.findViewById((R.id.back_layout));
        commit_layout = (RelativeLayout) view.findViewById(R.id.commit_layout);
        nickname = (EditText) view.findViewById(R.id.nickname);
        title_text = (TextView) view.findViewById(R.id.title_text);
        back_layout.setOnClickListener(this);
        commit_layout.setOnClickListener(this);
        frame.addView(view);
    }

    private void initData() {
        if (!"".equals(loginConfig.getNickName())) {
            nickname.setText("");
            nickname.setSelection(nickname.getText().toString().length());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_layout:
            finish();
            break;
        case R.id.commit_layout:
            // The text is trimmed first, so input made only of spaces is rejected with a toast and
            // no request is sent.
            if (!"".equals(nickname.getText().toString().trim())) {
                sendModifyInfoRequest(nickname.getText().toString().trim());
            } else {
                Toast.makeText(mContext, "请输入有效信息",Toast.LENGTH_SHORT).show();
            }
        default:
            break;
        }
    }

    /**
     * Only params[0] is sent, as the content parameter. The access token is read from loginConfig
     * when the request is built.
     */
    private void sendModifyInfoRequest(String... params) {
    	showProgressBar();
        Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/common/messageSave"))
                .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                .addParam(new StrPair("content", params[0]))
                .build()
                .asynExecute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onFailure(ResultCode resultCode, Exception e) {
                        hideProgressBar();
                        // The failure text comes from HttpConfig based on the result code, and the
                        // form stays open so the user can try again.
                        String errMsg = HttpConfig.getNetErrorStr(resultCode, mContext);
                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String response) {
                        hideProgressBar();
                        Toast.makeText(
                                getBaseContext(),
                                mContext.getResources().getString(R.string.feedback_success_des).toString(),
                                Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server reports success.
                        finish();
                    }
                });
    }
}
