/*
 * Loads the user's task state from the server on every resume and fills the mission screen with
 * it. Rule values set each task's reward text, and the user's own values decide whether it shows
 * finished or unfinished. Tapping the share row opens the share sheet. A completed share is
 * reported to the server, and when that succeeds the tasks are loaded again. The bind-phone row
 * opens BindActivity only when no phone is stored. The reward row forwards this screen's extras to
 * InviteIncomeActivity. Each request carries the access token from LoginConfig.
 */
package com.zennoro.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoro.app.R;
import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.models.TaskInfo;
import com.zennoro.app.models.TaskRulesInfo;
import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.ObjectCallback;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.StrPair;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * Missions and their coins, from /task/getTaskInfo: the week of daily sign-ins, the daily trip and
 * share, the freshman missions (first login, bind phone, first trip) and the invitation reward.
 * Sharing the invitation (extras invite_url, imgurl, title, description) counts at /task/shareTask.
 */
public class MissionActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Slot i is sign-in day i+1. DAY_DATES is read with the same index as DAY_TEXTS, so both
	 * arrays must have the same length.
	 */
	private static final int[] DAY_TEXTS = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
			R.id.text6, R.id.text7 };
	private static final int[] DAY_DATES = { R.id.date1, R.id.date2, R.id.date3, R.id.date4, R.id.date5,
			R.id.date6, R.id.date7 };

	private LoginConfig loginConfig = LoginConfig.getInstance();
	private String unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mission);
		// The config is loaded before any request, so the token and the phone check read the
		// stored login.
		loginConfig.loadConfig(this, Constants.LOGIN_CONFIG);
		// ShareSDK is initialised here, before any share sheet is opened from this screen.
		ShareSDK.initSDK(this);
		unit = getString(R.string.ncoins_unit);
		for (int id : new int[] { R.id.back_layout, R.id.daily2_layout, R.id.freshman2_layout, R.id.reward_layout }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting in onResume rather than onCreate refreshes the tasks when the user comes
		// back, for example after binding a phone in BindActivity.
		getTaskInfoRequest();
	}

	private void getTaskInfoRequest() {
		// The dialog is hidden again in both the success and the failure callback.
		showProgressBar();
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl(HttpConfig.APPSERVCMD_TASK_GETINVITEINFO))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<TaskInfo>(TaskInfo.class) {
					@Override
					public void onSuccess(TaskInfo response) {
						hideProgressBar();
						showTasks(response);
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						hideProgressBar();
						Toast.makeText(MissionActivity.this, HttpConfig.getNetErrorStr(resultCode, MissionActivity.this),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	/** A task's state: finished when the user earned its coins. */
	private void setState(int id, boolean finished) {
		setText(id, getString(finished ? R.string.mission_finished : R.string.mission_unfinished));
	}

	private static boolean earned(String ncoins) {
		// Null, "" and "0" all mean the coins were not granted; any other string, such as "5",
		// means they were.
		return !TextUtils.isEmpty(ncoins) && !"0".equals(ncoins);
	}

	private void showTasks(TaskInfo info) {
		TaskRulesInfo rules = info.task_rules_data;
		// Without sign data the user counts as signed in on zero days, so every day slot is grey.
		int signDays = info.sign_data == null ? 0 : info.sign_data.signDayCount;
		// The "$" in the template is replaced by the day count.
		setText(R.id.mission_day_des, getString(R.string.mission_day_des).replace("$", String.valueOf(signDays)));
		for (int i = 0; i < DAY_TEXTS.length; i++) {
			TextView day = (TextView) findViewById(DAY_TEXTS[i]);
			// Days beyond the end of the rules list reuse its last reward. With rewards [1,2,3],
			// days 1 to 7 show +1, +2, +3, +3, +3, +3, +3.
			day.setText("+" + rules.TASK_DAYSIGN_ADD_NCOINS.get(Math.min(i, rules.TASK_DAYSIGN_ADD_NCOINS.size() - 1)));
			// The first signDays slots are orange and the rest grey. With 3 days, slots 1 to 3 are
			// coloured.
			day.setTextColor(i < signDays ? Color.parseColor("#ff8a00") : Color.GRAY);
			setText(DAY_DATES[i], "第" + (i + 1) + "天");
		}
		setText(R.id.daily1_des, rules.TASK_DAILY_TRIP_MINMILLAGE + "km +" + rules.TASK_DAILY_TRIP_ADD_NCOINS + unit);
		// The daily trip counts as finished once today's mileage reaches the minimum; an equal
		// value counts.
		setState(R.id.daily1_text, info.today_trip_mileages >= rules.TASK_DAILY_TRIP_MINMILLAGE);
		setText(R.id.daily2_des, info.today_share_count + "/" + rules.TASK_SHARE_MAXNUMBER + " +"
				+ rules.TASK_SHARE_ADD_NCOINS + unit);
		// Sharing counts as finished once today's count reaches the maximum. For example, 2/3 is
		// unfinished and 3/3 is finished.
		setState(R.id.daily2_text, info.today_share_count >= rules.TASK_SHARE_MAXNUMBER);
		setText(R.id.freshman1_des, "+" + rules.TASK_FIRST_LOGIN_ADD_NCOINS + unit);
		// Freshman states come from the user's granted coin amounts, not from the rules, and
		// earned() turns each amount into a state.
		setState(R.id.freshman1_text, earned(info.TASK_FIRST_LOGIN_ADD_NCOINS));
		setText(R.id.freshman2_des, "+" + rules.TASK_BINDPHONE_ADD_NCOINS + unit);
		setState(R.id.freshman2_text, earned(info.TASK_BINDPHONE_ADD_NCOINS));
		setText(R.id.freshman3_des, "+" + rules.TASK_FIRST_TRIP_ADD_NCOINS + unit);
		setState(R.id.freshman3_text, earned(info.TASK_FIRST_TRIP_ADD_NCOINS));
		// The invitation reward shows only its amount and has no finished state on this screen.
		setText(R.id.reward_des, "+" + rules.TASK_INVITE_ADD_NCOINS + unit);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.daily2_layout:
			shareInvitation();
			break;
		case R.id.freshman2_layout:
			// Only a user with no stored phone is sent to bind one. For anyone else, tapping the
			// row does nothing.
			if ("".equals(loginConfig.getMobliePhone())) {
				startActivity(new Intent(this, BindActivity.class));
			}
			break;
		case R.id.reward_layout:
			Intent intent = new Intent(this, InviteIncomeActivity.class);
			// Copies every extra of this screen's Intent, including the four invitation extras
			// that InviteIncomeActivity reads.
			intent.putExtras(getIntent());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void shareInvitation() {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(getIntent().getStringExtra("title"));
		oks.setText(getIntent().getStringExtra("description"));
		oks.setImageUrl(getIntent().getStringExtra("imgurl"));
		oks.setUrl(getIntent().getStringExtra("invite_url"));
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				Toast.makeText(MissionActivity.this, R.string.share_complete, Toast.LENGTH_SHORT).show();
				// Only a completed share is reported to the server; an error or a cancel just
				// shows a toast.
				sendShareTaskRequest();
			}

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Toast.makeText(MissionActivity.this, R.string.share_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Toast.makeText(MissionActivity.this, R.string.share_cancel, Toast.LENGTH_SHORT).show();
			}
		});
		oks.show(this);
	}

	private void sendShareTaskRequest() {
		Http.post().setUrl(HttpConfig.getAppServCmdHttpUrl(HttpConfig.APPSERVCMD_TASK_SHARETASK))
				.addParam(new StrPair("access_token", loginConfig.getAccessToken()))
				.build()
				.asynExecute(new ObjectCallback<String>(String.class) {
					@Override
					public void onSuccess(String response) {
						// Reloading after a successful report updates the share count and its
						// state.
						getTaskInfoRequest();
					}

					@Override
					public void onFailure(ResultCode resultCode, Exception e) {
						Toast.makeText(MissionActivity.this, HttpConfig.getNetErrorStr(resultCode, MissionActivity.this),
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
