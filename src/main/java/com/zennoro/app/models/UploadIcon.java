package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Reply to an avatar upload: the avatar's new address.
 */
@JsonObject
public class UploadIcon
{
	@JsonField
	public String avatar;
}
