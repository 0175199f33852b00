/*
 * Receives the data index under a touch on the curve view; SlideCurveView reports every touch
 * phase through onTouchDown.
 */
package com.zennoro.app.views.widgets;

public interface SlideCurveViewListener {
	public void onTouchDown(int index);

	public void onTouchUp(int index);

	public void onTouchMoved(int index);
}
