package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The user's invitation: its link and what a share shows.
 */
@JsonObject
public class InviteUrlInfo
{
	@JsonField
	public String imgurl;

	@JsonField
	public String title;

	@JsonField
	public String invite_url;

	@JsonField
	public String description;
}
