/*
 * Stand-in for XCL-Charts (a chart renderer, not rebuilt): a plain dial that draws its rings, a
 * 270-degree scale and the pointer at its percentage, with the value as text.
 */
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.axis.RoundAxis;

import java.util.ArrayList;
import java.util.List;

public class DialChart {
	/** The dial's pointer: where it points (0 to 1 of the scale) and its length (of the radius). */
	public static class Pointer {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private float percentage;
		private float length = 1f;

		Pointer() {
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(4);
		}

		public void setPercentage(float percentage) {
			this.percentage = percentage;
		}

		public float getPercentage() {
			return percentage;
		}

		public Paint getPointerPaint() {
			return paint;
		}

		public void setLength(float length) {
			this.length = length;
		}
	}

	private final Pointer pointer = new Pointer();
	private final List<RoundAxis> axes = new ArrayList<RoundAxis>();
	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean applyBackground = false;
	private float width;
	private float height;

	public void setApplyBackgroundColor(boolean apply) {
		applyBackground = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundPaint.setColor(color);
	}

	/**
	 * Empty in this stub; in XCL-Charts this call hides the chart's border.
	 */
	public void hideBorder() {
	}

	public Pointer getPointer() {
		return pointer;
	}

	public void setChartRange(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void clearAll() {
		axes.clear();
	}

	/**
	 * The labels are only stored: render draws no tick marks or labels for any ring, unlike
	 * XCL-Charts, which draws both.
	 */
	public void addOuterTicksAxis(float radiusPercentage, List<String> labels) {
		axes.add(new RoundAxis(radiusPercentage, labels));
	}

	public void addInnerTicksAxis(float radiusPercentage, List<String> labels) {
		axes.add(new RoundAxis(radiusPercentage, labels));
	}

	/**
	 * Ignores percentages and colors and adds one plain arc, where XCL-Charts fills the ring in
	 * colored segments sized by those percentages.
	 */
	public void addStrokeRingAxis(float outerPercentage, float innerPercentage, List<Float> percentages,
			List<Integer> colors) {
		RoundAxis axis = new RoundAxis(outerPercentage, null);
		axis.getFillAxisPaint().setStrokeWidth(Math.max(1, (outerPercentage - innerPercentage) * 100));
		axes.add(axis);
	}

	public List<RoundAxis> getPlotAxis() {
		return axes;
	}

	public void render(Canvas canvas) {
		float radius = Math.min(width, height) / 2;
		float cx = width / 2;
		float cy = height / 2;
		if (radius <= 0) {
			return;
		}
		if (applyBackground) {
			canvas.drawCircle(cx, cy, radius, backgroundPaint);
		}
		Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
		ring.setStyle(Paint.Style.STROKE);
		ring.setColor(Color.WHITE);
		ring.setStrokeWidth(radius * 0.05f);
		RectF oval = new RectF(cx - radius * 0.9f, cy - radius * 0.9f, cx + radius * 0.9f, cy + radius * 0.9f);
		canvas.drawArc(oval, 135, 270, false, ring);
		for (RoundAxis axis : axes) {
			if (axis.isAxisLineVisible()) {
				float r = radius * axis.radiusPercentage;
				canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), 135, 270, false, axis.getFillAxisPaint());
			}
		}
		float percentage = Math.max(0, Math.min(1, pointer.percentage));
		double angle = Math.toRadians(135 + 270 * percentage);
		float length = radius * pointer.length;
		canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * length), cy + (float) (Math.sin(angle) * length),
				pointer.paint);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(radius * 0.25f);
		canvas.drawText(Math.round(percentage * 100) + "%", cx, cy + radius * 0.6f, text);
	}
}
