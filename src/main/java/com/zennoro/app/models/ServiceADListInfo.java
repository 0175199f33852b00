package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One entry of the service page: an ad or a service row.
 */
@JsonObject
public class ServiceADListInfo
{
	@JsonField
	public String imgurl;

	@JsonField
	public String url;

	@JsonField
	public String title;

	@JsonField
	public String key2;

	@JsonField
	public String key3;
}
