/*
 * Fills the bottom texts straight from the Intent, then asks the server for the index levels. The
 * percent picks which of the five wording groups is shown. npi, kept in a field for the callback,
 * picks which level is marked and whose text is appended. On success the bar view gets the bars
 * and the marked index. On failure only the progress dialog is hidden.
 */
package com.zennoro.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.NpiRule;
import com.zennoro.app.models.NpiRuleInfo;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.StrPair;
import com.zennoro.app.views.widgets.NiuIndexBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The driving index in detail: how many drivers it beats (extras npi, npiFloat, percentStr,
 * percentFloat from the home tab) and the index levels from the server, with the user's level
 * marked.
 */
public class NiuIndexActivity extends BaseActivity {
	/** Lower bounds of the percent groups, each with its niuindex_N_titile and niuindex_N_detail. */
	private static final int[] GROUPS = { 90, 70, 50, 20, 0 };
	/**
	 * Row i holds the title and detail strings for GROUPS[i], in the same order.
	 */
	private static final int[][] GROUP_TEXTS = { { R.string.niuindex_90_titile, R.string.niuindex_90_detail },
			{ R.string.niuindex_70_titile, R.string.niuindex_70_detail },
			{ R.string.niuindex_50_titile, R.string.niuindex_50_detail },
			{ R.string.niuindex_20_titile, R.string.niuindex_20_detail },
			{ R.string.niuindex_0_titile, R.string.niuindex_0_detail } };

	private LoginConfig loginConfig = LoginConfig.getInstance();
	private NiuIndexBarView barView;
	private float npi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_niuindex);
		loginConfig.loadConfig(this, Constants.LOGIN_CONFIG);
		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title_text)).setText(R.string.niuindex);
		barView = (NiuIndexBarView) findViewById(R.id.niuindex_barview);
		// An extra missing from the Intent reads as 0.
		npi = getIntent().getFloatExtra("npiFloat", 0);
		float percent = getIntent().getFloatExtra("percentFloat", 0);
		// This string replaces the "$" in the group title; when it is missing, "" is used.
		String percentStr = getIntent().getStringExtra("percentStr");
		// Walks down the bounds until percent is at least one of them. For example, 75 passes 90
		// and stops at 70 (group 1), 95 stops at 90 (group 0), and 10 ends at 0 (group 4).
		int group = 0;
		while (percent < GROUPS[group]) {
			group++;
		}
		((TextView) findViewById(R.id.niuindex_bottom_percent_textview))
				.setText(getString(GROUP_TEXTS[group][0]).replace("$", percentStr == null ? "" : percentStr));
		((TextView) findViewById(R.id.niuindex_bottom_intro_textview))
				.setText(getString(GROUP_TEXTS[group][1]) + "\n" + getString(R.string.niuindex_intro));
		getNpiRuleRequest();
	}

	/**
	 * The levels as bars (title, share of drivers) with the user's level marked, and that level's
	 * words under the intro; the bar view shows once they are known.
	 */
	private void getNpiRuleRequest() {
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl("/common/getNpiRule"))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<NpiRule>(NpiRule.class) {
					@Override
					public void onSuccess(NpiRule response) {
						hideProgressBar();
						List<StrPair> data = new ArrayList<StrPair>();
						// If npi falls in no level's range, index stays 0 and the first level is
						// marked. If ranges overlap, the last match wins.
						int index = 0;
						for (int i = 0; i < response.list.size(); i++) {
							NpiRuleInfo rule = response.list.get(i);
							data.add(new StrPair(rule.title, rule.percent));
							// The bounds arrive as strings and are parsed here. egt is inclusive
							// and lt exclusive, so with levels [0,60), [60,80) and [80,100), an
							// npi of 72 gives index 1.
							if (npi >= Float.parseFloat(rule.egt) && npi < Float.parseFloat(rule.lt)) {
								index = i;
							}
						}
						NpiRuleInfo level = response.list.get(index);
						((TextView) findViewById(R.id.niuindex_bottom_intro_textview)).append("\n" + level.title + "：" + level.info);
						barView.setData(data, index, npi);
						barView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						// On failure no bars are set and the bar view is left as it is.
						hideProgressBar();
					}
				});
	}
}
