/*
 * Holds a list of ActivityListInfo entries and a text value p, which its mapper fills from JSON.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ActivityMain
{
	@JsonField
	public List<ActivityListInfo> list;
	@JsonField
	public String p;
	
}
