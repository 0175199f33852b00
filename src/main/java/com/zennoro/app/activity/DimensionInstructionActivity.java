/*
 * Shows a static instruction screen from its layout, with a back area that closes the activity.
 */
package com.zennoro.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;

public class DimensionInstructionActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private ImageView image;
    private Context mContext;
    private View view;
    private LoginConfig loginConfig = LoginConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        loginConfig.loadConfig(this, Constants.LOGIN_CONFIG);
        view = View.inflate(this, R.layout.activity_dimensioninstruction, null);
        setContentView(view);
        initView();
        initData();

    }

    private void initView() {

        image = (ImageView) view.findViewById(R.id.image);

        back_layout = (RelativeLayout) view.findViewById((R.id.back_layout));
        // Tapping the back area ends this screen and returns to the previous one.
        back_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initData() {

    }
}
