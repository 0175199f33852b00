/*
 * Lets the signed-in user change their nickname. onCreate loads the saved login config, inflates
 * the form into a bare frame and pre-fills the current nickname. Tapping commit checks the text,
 * then posts it with the access token to the set-nickname endpoint. On success the new name is
 * written to the LoginConfig singleton and the screen closes; on failure a network error toast is
 * shown and the screen stays open.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;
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
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.RoundDefaultImageView;

import java.util.ArrayList;

public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_layout, commit_layout;
    private EditText nickname;
    private ArrayList<View> mViewList = new ArrayList<View>();
	private FrameLayout frame;
	private LinearLayout iconPager;
	private ViewPager mViewPager;
    private RoundDefaultImageView my_icon;
    View view;
    ImageView textView;
    ImageView[] textViews;

	private Context mContext;
    private TextView title_text;
    private LoginConfig loginConfig = LoginConfig.getInstance();
    private AlphaAnimation start_anima;
	DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// Must run before setContentView, because requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		// Loaded before initData so getNickName returns the stored nickname for pre-filling.
		loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);
		frame = new FrameLayout(mContext);
		setContentView(frame);
		
		options = Options.getListOptions(1);
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		initView();
		initData();
	}
    
	private void initView() {
        view = View.inflate(this, R.layout.activity_modifyinfo, null);
        back_layout = (RelativeLayout) view.findViewById(R.id.back_layout);
        commit_layout = (RelativeLayout) view.findViewById(R.id.commit_layout);
        nickname = (EditText) view.findViewById(R.id.nickname);
        title_text = (TextView) view.findViewById(R.id.title_text);
        back_layout.setOnClickListener(this);
        commit_layout.setOnClickListener(this);
        // The inflated form is attached here because inflate was given no parent.
        frame.addView(view);
    }

    private void initData(){
        // Skipped when no nickname is stored. Otherwise the cursor moves past the last character,
        // for example to position 5 for a five-letter name.
        if(!"".equals(loginConfig.getNickName())){
            nickname.setText(loginConfig.getNickName());
            nickname.setSelection(nickname.getText().toString().length());
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
            finish();
			break;
        case R.id.commit_layout:
            // A field that is empty or contains only spaces is rejected here.
            if(!"".equals(nickname.getText().toString().trim())) {
                // The length is counted on the untrimmed text. With two leading spaces and ten
                // letters it is 12 and rejected, though the trimmed value that would be sent is
                // 10.
                if (nickname.getText().toString().length() > 10) {
                    Toast.makeText(mContext, "昵称过长，请重新输入", Toast.LENGTH_SHORT).show();
                } else {
                    sendModifyInfoRequest(nickname.getText().toString().trim());
                }
            } else {
                Toast.makeText(mContext, "请输入有效信息", Toast.LENGTH_SHORT).show();
            }
            break;
		}		
	}

    /**
     * Only the first argument is read, as the nickname.
     */
    private void sendModifyInfoRequest(String... strings){
        showProgressBar();

        // Declared final so the anonymous callback can use it later in onSuccess.
        final String nickName = strings[0];

        Http.post()
                .setUrl(HttpConfig.getAppServCmdHttpUrl("/ucenter/setNickname"))
                .addParam(new StrPair("access_token", loginConfig.getAccessToken()))
                .addParam(new StrPair("nickname", nickName))
                .build()
                .asynExecute(new ObjectCallback<String>(String.class) {
                    @Override
                    public void onFailure(ResultCode resultCode, Exception ex) {
                        // The progress bar is hidden on both outcomes. Here the screen stays open
                        // so the user can try again.
                        hideProgressBar();
                        String errMsg = HttpConfig.getNetErrorStr(resultCode, mContext);
                        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String rspContent) {
                        hideProgressBar();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.modify_success_des).toString(), Toast.LENGTH_SHORT).show();
                        // The local nickname changes only after the server has accepted it, so a
                        // failed request leaves the stored value as it was.
                        loginConfig.setNickName(nickName);
                        finish();
                    }
                });
    }
}
