/*
 * Reads and writes DailyIncomeInfo as a flat JSON object with two text keys, ncoins and trip_date.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class DailyIncomeInfo$$JsonObjectMapper extends JsonMapper<DailyIncomeInfo> {

	public DailyIncomeInfo parse(JsonParser jsonParser) throws IOException {
		DailyIncomeInfo instance = new DailyIncomeInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// The value of an unknown key that is an object or array is skipped whole here, so it
			// does not throw off the field loop.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(DailyIncomeInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		// Both values are taken as text: a number such as 12.5 becomes "12.5", while a JSON null,
		// object or array gives null.
		if ("ncoins".equals(fieldName)) {
			instance.ncoins = jsonParser.getValueAsString(null);
		} else if ("trip_date".equals(fieldName)) {
			instance.trip_date = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(DailyIncomeInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out rather than written as JSON null, so parsing the output
		// restores them as null anyway.
		if (object.ncoins != null) {
			jsonGenerator.writeStringField("ncoins", object.ncoins);
		}
		if (object.trip_date != null) {
			jsonGenerator.writeStringField("trip_date", object.trip_date);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
