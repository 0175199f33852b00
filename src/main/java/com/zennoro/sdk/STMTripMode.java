package com.zennoro.sdk;

/**
 * 行程模式 自动行程和手动行程
 *
 */
public class STMTripMode {
	
	/**
	 * 自动行程开启
	 */
	public static final int AUTO = 0;
	
	/**
	 * 手动行程开启
	 */
	public static final int MANUAL = 1;
	
}
