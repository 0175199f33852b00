/*
 * Inflates a bar of three selectable counters, low, normal and high, and keeps at most one of them
 * highlighted. Each click first resets all three to outline backgrounds and grey text through
 * clearIcon, then fills the clicked one and turns its labels white. It then asks the map, if one
 * was given, to redraw with a type code. The map is set only by the constructor that takes it;
 * when the view is inflated from XML it stays null and clicks only change the styling. setData
 * fills the three counts and also clears any highlight.
 */
package com.zennoro.app.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoro.app.R;
import com.zennoro.app.views.mapsdk.ZennoroMap;

public class EcoBottombarView extends LinearLayout {
	LinearLayout	mContainer;
	LinearLayout	button1;
	LinearLayout	button2;
	LinearLayout	button3;
	TextView		tv_low_unit, tv_normal_unit, tv_high_unit;
	TextView		tv_low;
	TextView		tv_normal;
	TextView		tv_high;
	private Context	context;
	/**
	 * Null when the view is built from XML, so every click checks it before use.
	 */
	ZennoroMap		map;

	public EcoBottombarView(Context context, ZennoroMap map) {
		super(context);
		this.context = context;
		this.map = map;
		initView(context);
	}

	public EcoBottombarView(Context context, AttributeSet attrs) {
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
		// Inflated without a parent, so the match-parent params passed to addView are the ones
		// that take effect.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.eco_bottombar, null);
		this.addView(mContainer, lp);
		button1 = (LinearLayout) mContainer.findViewById(R.id.imageButton1);
		button2 = (LinearLayout) mContainer.findViewById(R.id.imageButton2);
		button3 = (LinearLayout) mContainer.findViewById(R.id.imageButton3);
		tv_low = (TextView) mContainer.findViewById(R.id.tv_low);
		tv_normal = (TextView) mContainer.findViewById(R.id.tv_normal);
		tv_high = (TextView) mContainer.findViewById(R.id.tv_high);
		tv_low_unit = (TextView) mContainer.findViewById(R.id.tv_low_unit);
		tv_normal_unit = (TextView) mContainer.findViewById(R.id.tv_normal_unit);
		tv_high_unit = (TextView) mContainer.findViewById(R.id.tv_high_unit);
		button1.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// The timestamps logged around clearIcon and the restyle show how long those steps
				// take.
				Log.v("test===", System.currentTimeMillis() + "");
				clearIcon();
				Log.v("test===", System.currentTimeMillis() + "");
				button1.setBackground(context.getResources().getDrawable(R.drawable.circlefill_red));
				tv_low.setTextColor(Color.WHITE);
				tv_low_unit.setTextColor(Color.WHITE);
				Log.v("test===", System.currentTimeMillis() + "");
				if (map != null) {
					// Type codes do not follow the button order: low sends 1, normal sends 3 and
					// high sends 2.
					map.drawECOMapByType(1);
				}
			}
		});
		button2.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				clearIcon();
				button2.setBackground(context.getResources().getDrawable(R.drawable.circlefill_green));
				tv_normal.setTextColor(Color.WHITE);
				tv_normal_unit.setTextColor(Color.WHITE);
				if (map != null) {
					map.drawECOMapByType(3);
				}
			}
		});
		button3.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				clearIcon();
				button3.setBackground(context.getResources().getDrawable(R.drawable.circlefill_orange));
				tv_high.setTextColor(Color.WHITE);
				tv_high_unit.setTextColor(Color.WHITE);
				if (map != null) {
					map.drawECOMapByType(2);
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private void clearIcon() {
		button1.setBackground(context.getResources().getDrawable(R.drawable.circleline_red));
		button2.setBackground(context.getResources().getDrawable(R.drawable.circleline_green));
		button3.setBackground(context.getResources().getDrawable(R.drawable.circleline_orange));
		// Opaque mid grey, the unselected text colour shared by all six labels.
		tv_low.setTextColor(0xff666666);
		tv_normal.setTextColor(0xff666666);
		tv_high.setTextColor(0xff666666);
		tv_low_unit.setTextColor(0xff666666);
		tv_normal_unit.setTextColor(0xff666666);
		tv_high_unit.setTextColor(0xff666666);
	}

	@SuppressLint("NewApi")
	public void setData(int number[]) {
		clearIcon();
		tv_low.setText(number[0] + "");
		tv_high.setText(number[1] + "");
		tv_normal.setText(number[2] + "");
	}

}
