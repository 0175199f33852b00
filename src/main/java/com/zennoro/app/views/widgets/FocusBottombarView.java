/*
 * Inflates a bar holding one text view and shows the number passed to setData in it.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.views.mapsdk.ZennoroMap;

public class FocusBottombarView extends LinearLayout {
	LinearLayout	mContainer;
	TextView		tv_touchphone;
	private Context	context;
	ZennoroMap		map;

	public FocusBottombarView(Context context, ZennoroMap map) {
		super(context);
		this.context = context;
		this.map = map;
		initView(context);
	}

	public FocusBottombarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void initView(Context context) {
		// The layout is inflated without a parent, so these match-parent params are the ones that
		// size it.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.focus_bottombar, null);
		this.addView(mContainer, lp);
		tv_touchphone = (TextView) mContainer.findViewById(R.id.tv_touchphone);
	}

	public void setData(int number) {
		// Appending an empty string gives the number's decimal text; for example, 7 becomes "7".
		tv_touchphone.setText(number + "");
	}

}
