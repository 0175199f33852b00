package com.zennoro.sdk.drive;

/**
 * State of the automatic trip detection.
 */
public enum AutoModeStatus {
	INIT, DRIVE, STOP
}
