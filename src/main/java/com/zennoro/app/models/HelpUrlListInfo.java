package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The help documents; the last one is shown.
 */
@JsonObject
public class HelpUrlListInfo
{
	@JsonField
	public List<HelpUrlInfo> list;
}
