package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One economy level, for economy points from egt up to lt.
 */
@JsonObject
public class EconomyRuleInfo
{
	@JsonField
	public String egt;

	@JsonField
	public String lt;

	@JsonField
	public String imgurl;

	@JsonField
	public String title;

	@JsonField
	public String description;
}
