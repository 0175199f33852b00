/*
 * Inflates a two-choice bar showing good and bad durations and each one's share of their total. A
 * click greys both underline views, colours the chosen one green or red, and asks the map, when
 * one was supplied, to redraw with type 1 or 2. setData takes two counts, shows each through
 * getMin as whole minutes, and derives percentages that add up to 100 unless both counts are zero.
 */
package com.zennoro.app.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.views.mapsdk.ZennoroMap;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class EnvironmentBottombarView extends LinearLayout {
	LinearLayout	mContainer;
	LinearLayout	button1;
	LinearLayout	button2;
	TextView		tv_good;
	TextView		tv_bad;
	TextView		tv_good_percent;
	TextView		tv_bad_percent;
	View			bottom_left;
	View			bottom_right;
	private Context	context;
	/**
	 * Null when the view is inflated from XML, so clicks then only recolour the underlines.
	 */
	ZennoroMap		map;

	public EnvironmentBottombarView(Context context, ZennoroMap map) {
		super(context);
		this.context = context;
		this.map = map;
		initView(context);
	}

	public EnvironmentBottombarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void initView(Context context) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With no parent given to inflate, the match-parent params passed to addView decide the
		// container's size.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.environment_bottombar, null);
		this.addView(mContainer, lp);
		button1 = (LinearLayout) mContainer.findViewById(R.id.imageButton1);
		button2 = (LinearLayout) mContainer.findViewById(R.id.imageButton2);
		tv_good = (TextView) mContainer.findViewById(R.id.tv_good);
		tv_bad = (TextView) mContainer.findViewById(R.id.tv_bad);
		tv_good_percent = (TextView) mContainer.findViewById(R.id.tv_good_percent);
		tv_bad_percent = (TextView) mContainer.findViewById(R.id.tv_bad_percent);
		bottom_left = (View) mContainer.findViewById(R.id.bottomview_left);
		bottom_right = (View) mContainer.findViewById(R.id.bottomview_right);
		button1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearIcon();
				bottom_left.setBackgroundColor(Color.GREEN);
				if (map != null) {
					map.drawEnvironmentMapByType(1);
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clearIcon();
				bottom_right.setBackgroundColor(Color.RED);
				if (map != null) {
					map.drawEnvironmentMapByType(2);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void clearIcon() {
		bottom_left.setBackgroundColor(Color.GRAY);
		bottom_right.setBackgroundColor(Color.GRAY);
	}

	@SuppressLint("NewApi")
	public void setData(long number[]) {
		clearIcon();
		tv_good.setText(getMin(number[0]));
		tv_bad.setText(getMin(number[1]));
		long total = number[0] + number[1];
		// Integer division truncates the good share and bad takes the rest, so the two sum to 100;
		// for example, 150 and 90 give 15000 / 240 = 62 and 38. A zero total shows 0% for both
		// instead of dividing by zero.
		int goodPer = total == 0 ? 0 : (int) (number[0] * 100 / total);
		int badPer = total == 0 ? 0 : 100 - goodPer;
		tv_good_percent.setText("(" + goodPer + "%)");
		tv_bad_percent.setText("(" + badPer + "%)");
	}

	private String getMin(long c) {
		String s;
		// The long division runs before the float conversion, so seconds are cut down to whole
		// minutes: 150 gives 2 and 59 gives 0.
		float min = c / 60;
		// Only negative input takes the one-decimal format; any other value prints as a plain
		// integer.
		if (min < 0) {
			DecimalFormat df = new DecimalFormat("#.0");
			s = df.format(min);
		} else {
			int mint = (int) min;
			s = String.valueOf(mint);
		}
		return s;

	}

	/**
	 * Formats seconds as hh:mm with both parts zero-padded and leftover seconds dropped; for
	 * example, 3725 gives h = 1 and m = 2, so "01:02".
	 */
	private String parseTime(long c) {
		String t = "";
		int h = (int) (c / 3600);
		if (h == 0) {
			t += "00:";
		}
		if (h > 0 && h < 10)
			t += "0" + h + ":";
		if (h >= 10) {
			t += h + ":";
		}
		long m = (int) (c % 3600 / 60);

		if (m == 0)
			t += "00";
		if (m > 0 && m < 10) {
			t += "0" + m;
		}
		if (m >= 10)
			t += m;
		return t;
	}

}
