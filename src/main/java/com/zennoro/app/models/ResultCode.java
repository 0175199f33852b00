package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Result envelope of every app-server reply: statusCode 200 and errCode 0 mean success;
 * local failures carry 1001-1004 in both.
 */
@JsonObject
public class ResultCode
{
	@JsonField
	public int statusCode;

	@JsonField
	public int errCode;

	@JsonField
	public String msg;
}
