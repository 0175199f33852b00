/*
 * Shows a fixed-size modal dialog with an icon, title, message and one confirm button. It is set
 * up through chainable setters before it is shown, because onCreate copies the stored strings,
 * icon type and flags into the layout's views. A click on the confirm or cancel view can dismiss
 * the dialog first and then calls the registered listener. After creation, startDownload switches
 * the body to a progress bar, and setProgress updates it.
 */
package com.zennoro.app.views.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoro.app.R;

public class PopDialog extends Dialog {
	/**
	 * GREEN sets no image in onCreate, so the ImageView keeps whatever the layout gives it.
	 */
	public static final int ICON_TYPE_GREEN = 0;
	public static final int ICON_TYPE_ORANGE = 1;
	public static final int ICON_TYPE_RED = 2;
	private static final String TAG = "PopDialog";
	private android.widget.ProgressBar mProgressView;
	private FrameLayout mProgressLayout;
	private TextView mProgressTextView;
	private int mProgress;
	private String mProgressTextFormat;
	private static final int ddd = 0;
	/**
	 * 当点击任何一个button时，都使弹框dismiss
	 */
	private boolean mAutoDismiss = false;
	
	private View.OnClickListener mOkListener = null;
	private View.OnClickListener mCancelListener = null;
	
	private ImageView mIconView;
	private TextView mTitleView;
	private TextView mMsgView;
	private TextView mOkView;
	private Context mContext;
	private int mIconType;
	private String mTitle;
	private String mMsg;
	private String mOkString;
	/**
	 * When set, onCreate hides the icon and adds 30px of top padding to the message.
	 */
	private boolean mIsProgressShow = false;
	
	public PopDialog(Context context, int icon, int titleId, int msgId) {
		super(context, R.style.ProgressBarTheme);
		mContext = context;
		mIconType = icon;
		// Both string resources are resolved at once, so the context must be usable at
		// construction.
		mTitle = mContext.getString(titleId);
		mMsg = mContext.getString(msgId);
	}

	public PopDialog(Context context, int icon, String titleString,
			String msgString) {
		super(context, R.style.ProgressBarTheme);
		mContext = context;
		mIconType = icon;
		mTitle = titleString;
		mMsg = msgString;
	}

	/**
	 * @param okId 确定button显示的内容
	 * @param l 回调
	 * @return
	 */
	public PopDialog setButton(int okId, View.OnClickListener l) {
		// Stores the text only; onCreate puts it into the button, so calls after creation don't
		// change the visible label.
		mOkString = mContext.getString(okId);
		mOkListener = l;
		return this;
	}

	/**
	 * @param okString 确定button显示的内容
	 * @param l 回调
	 * @return
	 */
	public PopDialog setButton(String okString, View.OnClickListener l) {
		mOkString = okString;
		mOkListener = l;
		return this;
	}

	/**
	 * Called when the cancel icon is clicked, after dismissal if auto-dismiss is on.
	 */
	public PopDialog setCancelListener(View.OnClickListener l){
		mCancelListener=l;
		return this;
	}

	public PopDialog setProgressShow() {
		mIsProgressShow = true;
		return this;
	}

	public PopDialog setAutodismiss() {
		mAutoDismiss = true;
		return this;
	}
	
	public void startDownload(){
		// Uses views found in onCreate, so the dialog must be created first; it also looks up the
		// progress views, so it must precede setProgress.
		mIconView.setVisibility(View.VISIBLE);
		mMsgView.setVisibility(View.GONE);
		mOkView.setVisibility(View.GONE);
		
		mTitle = mContext.getString(R.string.download_downloading_msg);
		mTitleView.setText(mTitle);
		mProgressLayout = (FrameLayout) findViewById(R.id.popdialog_progresslayout);
		mProgressLayout.setVisibility(View.VISIBLE);
		mProgressView=(android.widget.ProgressBar)findViewById(R.id.popdialog_progressview);
		mProgressTextView = (TextView) findViewById(R.id.popdialog_progresstext);
		mProgress = 0;
		// This format receives the clamped progress as an int in setProgress.
		mProgressTextFormat = mContext.getResources().getString(
				R.string.download_downloading);
	}
	
	public void setProgress(int progress) {
		mProgress=progress;
		// Clamped to 0..100, e.g. 130 shows as 100 and -5 as 0.
		if(mProgress<0){
			mProgress=0;
		}
		if(mProgress>100){
			mProgress=100;
		}
		mProgressView.setProgress(mProgress);
		mProgressTextView.setText(String.format(mProgressTextFormat,
				mProgress));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "create");
		setContentView(R.layout.dialog_pop);
		setCanceledOnTouchOutside(false);// 点击窗口外不取消
		//设置界面的宽高,高为屏幕的40%，宽为屏幕的80%
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sized from display pixels; a 1080x1920 display gives a width of 864 and a height of 768.
		p.height = (int) (d.getHeight() * 0.4);
		p.width = (int) (d.getWidth() * 0.8);
		getWindow().setAttributes(p);
		
		// 向各个元素中填充数据
		mIconView = (ImageView) findViewById(R.id.popdialog_titleicon);
		if (mIsProgressShow) {
			mIconView.setVisibility(View.GONE);
		}
		// Compares against 1 and 2, the values of ICON_TYPE_ORANGE and ICON_TYPE_RED.
		if (mIconType == 1) {
			mIconView.setImageResource(R.drawable.popdialog_iconorange);
		} else if (mIconType == 2) {
			mIconView.setImageResource(R.drawable.popdialog_iconred);
		}
		ImageView cancelView = (ImageView) findViewById(R.id.popdialog_cancelicon);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mAutoDismiss) {
					// Dismisses before invoking the listener, so the listener runs after the
					// dialog has begun closing.
					dismiss();
				}
				if(mCancelListener!=null){
					mCancelListener.onClick(view);
				}
			}
		});
		//最上面粗体标题
		mTitleView = (TextView) findViewById(R.id.popdialog_title);
		mTitleView.setText(mTitle);
		//中间显示的提示语
		mMsgView = (TextView) findViewById(R.id.popdialog_msg);
		mMsgView.setText(mMsg);
		if (mIsProgressShow) {
			mMsgView.setPadding(0, 30, 0, 0);
		}
		
		mOkView = (TextView) findViewById(R.id.popdialog_okview);
		// mOkString is still null here if setButton was never called.
		mOkView.setText(mOkString);
		mOkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mAutoDismiss) {
					dismiss();
				}
				if(mOkListener!=null){
					mOkListener.onClick(view);
				}
			}
		});
	}

	@Override
	public void dismiss() {

		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}
}
