/*
 * Wraps a single list of NpiRuleInfo entries, read from and written to the JSON field "list".
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

/**
 * The driving-index levels.
 */
@JsonObject
public class NpiRule
{
	@JsonField
	public List<NpiRuleInfo> list;
}
