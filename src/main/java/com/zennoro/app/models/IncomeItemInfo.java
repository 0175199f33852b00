/*
 * Four text fields of one income entry, filled from JSON by IncomeItemInfo$$JsonObjectMapper; each
 * stays null when its key is absent.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class IncomeItemInfo
{
	@JsonField
	public String avatar;
	@JsonField
	public String create_time;
	
	@JsonField
	public String invited_addncoins;
	
	@JsonField
	public String nickname;
}
