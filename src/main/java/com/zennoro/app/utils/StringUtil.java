package com.zennoro.app.utils;

public class StringUtil {
	/**
	 * Drops the fraction: 87.9 gives 87.
	 */
	public static int double2Int(double value) {
		return (int) value;
	}
}
