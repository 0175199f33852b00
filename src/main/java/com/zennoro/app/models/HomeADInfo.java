package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One home ad: its image, the page it opens and the page title.
 */
@JsonObject
public class HomeADInfo
{
	@JsonField
	public String imgurl;

	@JsonField
	public String url;

	@JsonField
	public String title;
}
