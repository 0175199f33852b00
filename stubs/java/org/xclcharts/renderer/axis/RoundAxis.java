/*
 * Stand-in for XCL-Charts (a chart renderer, not rebuilt): one ring of a dial, with its paints.
 */
package org.xclcharts.renderer.axis;

import android.graphics.Paint;

import java.util.List;

public class RoundAxis {
	public final float radiusPercentage;
	public final List<String> labels;
	private final Paint fillAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickMarksPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean axisLineVisible = true;

	public RoundAxis(float radiusPercentage, List<String> labels) {
		this.radiusPercentage = radiusPercentage;
		this.labels = labels;
		fillAxisPaint.setStyle(Paint.Style.STROKE);
	}

	public Paint getFillAxisPaint() {
		return fillAxisPaint;
	}

	/**
	 * DialChart's render never draws with this paint, whereas in XCL-Charts it styles the tick
	 * marks.
	 */
	public Paint getTickMarksPaint() {
		return tickMarksPaint;
	}

	public Paint getTickLabelPaint() {
		return tickLabelPaint;
	}

	public void hideAxisLine() {
		axisLineVisible = false;
	}

	public boolean isAxisLineVisible() {
		return axisLineVisible;
	}
}
