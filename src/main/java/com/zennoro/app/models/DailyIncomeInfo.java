/*
 * Two text fields, ncoins and trip_date, bound to JSON by the LoganSquare annotations.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class DailyIncomeInfo
{
	@JsonField
	public String ncoins;
	
	@JsonField
	public String trip_date;
}
