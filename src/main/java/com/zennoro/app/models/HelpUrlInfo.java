/*
 * Holds only url; its mapper drops any other key when reading.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * One help document.
 */
@JsonObject
public class HelpUrlInfo
{
	@JsonField
	public String url;
}
