/*
 * Wraps an xclcharts dial chart in a view. Construction styles the chart and places its pointer.
 * Size changes pass the new bounds to the chart, and render hands each canvas to it, logging any
 * exception instead of throwing. The three axes are built only by setCurrentStatus, which clears
 * and rebuilds them before moving the pointer, so a new view shows just the pointer until that
 * call.
 */
package com.zennoro.app.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.DialChart;
import org.xclcharts.renderer.axis.RoundAxis;
import org.xclcharts.view.GraphicalView;

public class DialChart05View extends GraphicalView {
	private String			TAG						= "DialChart05View";
	private DialChart		chart					= new DialChart();
	/**
	 * Pointer position handed to the chart; it starts at 0.1 and is replaced by each score given
	 * to setCurrentStatus.
	 */
	private float			mPercentage				= 0.1f;
	float					mP1						= 0.0f;
	float					mP2						= 0.0f;

	public DialChart05View(Context context) {
		super(context);
		initView();
	}

	public DialChart05View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DialChart05View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		chartRender();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The chart keeps its own drawing range, so it has to follow every resize or it would draw
		// at the old size.
		chart.setChartRange(w, h);
	}

	public void chartRender() {
		try {
			chart.setApplyBackgroundColor(false);
			chart.setBackgroundColor(Color.rgb(28, 129, 243));
			chart.hideBorder();

			chart.getPointer().setPercentage(mPercentage);

			chart.getPointer().getPointerPaint();
			chart.getPointer().setLength(0.8f);

			addPointer();
			addAttrInfo();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	public void addAxis() {
		List<String> rlabels = new ArrayList<String>();
		int j = 0;
		// Ticks run from 0 to 150 in steps of 5, 31 in all; j counts blanks since the last label,
		// so labels fall on 0, 15, 30 and so on up to 150.
		for (int i = 0; i <= 150; i = i + 5) {
			// label every third tick, leave the others blank
			if (i == 0 || j == 2) {
				rlabels.add(Integer.toString(i));
				j = 0;
			} else {
				rlabels.add("");
				j++;
			}
		}
		chart.addOuterTicksAxis(0.7f, rlabels);

		List<Float> ringPercentage = new ArrayList<Float>();
		ringPercentage.add(0.33f);
		ringPercentage.add(0.33f);
		// The three ring shares sum to 1, so the coloured bands cover the whole arc.
		ringPercentage.add(0.33999997f);

		List<Integer> rcolor = new ArrayList<Integer>();
		rcolor.add(Color.rgb(133, 206, 130));
		rcolor.add(Color.rgb(252, 210, 9));
		rcolor.add(Color.rgb(229, 63, 56));

		chart.addStrokeRingAxis(0.7f, 0.6f, ringPercentage, rcolor);

		List<String> rlabels2 = new ArrayList<String>();
		// Nine inner labels, 0M to 8M.
		for (int i = 0; i <= 8; i++) {
			rlabels2.add(Integer.toString(i) + "M");
		}
		chart.addInnerTicksAxis(0.6f, rlabels2);

		// Indexes 0, 1 and 2 are taken as the outer ticks, the ring and the inner ticks, in the
		// order they were added above.
		List<RoundAxis> mplotAxis = chart.getPlotAxis();
		mplotAxis.get(1).getFillAxisPaint().setColor(Color.rgb(28, 129, 243));

		mplotAxis.get(0).hideAxisLine();
		mplotAxis.get(2).hideAxisLine();
		mplotAxis.get(0).getTickMarksPaint().setColor(Color.YELLOW);
		mplotAxis.get(2).getTickMarksPaint().setColor(Color.WHITE);
		mplotAxis.get(2).getTickLabelPaint().setColor(Color.WHITE);
	}

	private void addAttrInfo() {
	}

	@SuppressWarnings("deprecation")
	public void addPointer() {
	}

	public void setCurrentStatus(float score) {
		// reset the chart before applying the new pointer position
		chart.clearAll();
		addAxis();
		mPercentage = score;
		chart.getPointer().setPercentage(mPercentage);
		chart.getPointer().getPointerPaint();
		addPointer();
		addAttrInfo();
	}

	@Override
	public void render(Canvas canvas) {
		try {
			chart.render(canvas);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
}
