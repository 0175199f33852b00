package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * The latest app version: must_update is "yes" for a forced update.
 */
@JsonObject
public class Version
{
	@JsonField
	public String url;

	@JsonField
	public String version;

	@JsonField
	public String description;

	@JsonField
	public String must_update;
}
