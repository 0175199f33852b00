/*
 * Holds a page's title and address, both read from and written to JSON strings.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The credit mall's page.
 */
@JsonObject
public class TaskDuibaInfo
{
	@JsonField
	public String title;

	@JsonField
	public String url;
}
