/*
 * Holds a duiba object, a list of IncomeItemInfo entries, text ncoins and two ints, p and persons,
 * which default to 0.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class IncomeInfo
{
	@JsonField
	public TaskDuibaInfo duiba;
	@JsonField
	public List<IncomeItemInfo> list;
	@JsonField
	public String ncoins;
	@JsonField
	public int p;
	@JsonField
	public int persons;
}
