/*
 * Turns a JSON object with a list key into a DailyIncome and back, passing each array element to
 * the DailyIncomeInfo mapper in both directions. parse walks the keys and hands each value to
 * parseField, and other keys are dropped. serialize writes the list as an array of objects, or
 * leaves the key out when list is null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes DailyIncome by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class DailyIncome$$JsonObjectMapper extends JsonMapper<DailyIncome> {
	/**
	 * Looked up once from LoganSquare when this class loads, then shared by parse and serialize.
	 */
	private static final JsonMapper<DailyIncomeInfo> COM_ZENNORO_APP_MODELS_DAILYINCOMEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(DailyIncomeInfo.class);

	public DailyIncome parse(JsonParser jsonParser) throws IOException {
		DailyIncome instance = new DailyIncome();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any value other than an object gives null, and an array is skipped whole.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips a nested value that parseField left unread; after a parsed list the parser
			// already sits on the closing bracket, so this does nothing.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(DailyIncome instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("list".equals(fieldName)) {
			// A null or non-array value sets list to null rather than keeping an earlier value.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<DailyIncomeInfo> collection1 = new ArrayList<DailyIncomeInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// The element parse starts on each element's first token; a null or scalar
					// element adds a null entry, so [{}, null] gives two entries.
					collection1.add(COM_ZENNORO_APP_MODELS_DAILYINCOMEINFO__JSONOBJECTMAPPER.parse(jsonParser));
				}
				instance.list = collection1;
			} else {
				instance.list = null;
			}
		}
	}

	public void serialize(DailyIncome object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.list != null) {
			jsonGenerator.writeFieldName("list");
			jsonGenerator.writeStartArray();
			for (DailyIncomeInfo element1 : object.list) {
				// Null entries are skipped, so that two-entry list writes back as a one-element
				// array.
				if (element1 != null) {
					COM_ZENNORO_APP_MODELS_DAILYINCOMEINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
