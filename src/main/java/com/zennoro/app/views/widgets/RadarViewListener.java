/*
 * Callback for a radar widget's taps, where onRadarClick receives one of the six RADAR_ constants,
 * 0 to 5.
 */
package com.zennoro.app.views.widgets;

public interface RadarViewListener {

	public final int RADAR_ROAD = 0;
	public final int RADAR_CONTROL = 1;
	public final int RADAR_FOCUS = 2;
	public final int RADAR_ECON = 3;
	public final int RADAR_SAFE = 4;
	public final int RADAR_MEANS = 5;

	public void onRadarClick(int type);
}
