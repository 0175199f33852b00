package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * What a trip's share shows and links to.
 */
@JsonObject
public class ShareUrlInfo
{
	@JsonField
	public String url;

	@JsonField
	public String title;

	@JsonField
	public String imgurl;

	@JsonField
	public String description;
}
