/*
 * Wraps one JSON key, list, which its mapper sets to null unless the value is an array.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The economy levels.
 */
@JsonObject
public class EconomyRule
{
	@JsonField
	public List<EconomyRuleInfo> list;
}
