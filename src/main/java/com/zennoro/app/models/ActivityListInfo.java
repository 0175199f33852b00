/*
 * Every field is a String, so a number sent for views or the times is kept as its text.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One activity; start_time and end_time are epoch seconds.
 */
@JsonObject
public class ActivityListInfo
{
	@JsonField
	public String id;

	@JsonField
	public String url;

	@JsonField
	public String title;

	@JsonField
	public String imgurl;

	@JsonField
	public String views;

	@JsonField
	public String start_time;

	@JsonField
	public String end_time;
}
