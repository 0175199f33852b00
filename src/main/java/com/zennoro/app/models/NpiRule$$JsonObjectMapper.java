/*
 * Converts NpiRule to and from JSON with Jackson's streaming parser and generator, handing each
 * element of the "list" array to the NpiRuleInfo mapper. parse steps through the object's fields
 * and lets parseField fill the instance, then skipChildren moves past any value parseField left
 * unread. serialize writes the list back and omits it when it is null.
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
 * Reads and writes NpiRule by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class NpiRule$$JsonObjectMapper extends JsonMapper<NpiRule> {
	/**
	 * Looked up once when the class loads and shared by every parse and serialize call for the
	 * list's elements.
	 */
	private static final JsonMapper<NpiRuleInfo> COM_ZENNORO_APP_MODELS_NPIRULEINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(NpiRuleInfo.class);

	public NpiRule parse(JsonParser jsonParser) throws IOException {
		NpiRule instance = new NpiRule();
		// A parser that has not started yet has no current token, so one step is taken to reach
		// the first one.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything but an object, such as a JSON null or an array, is skipped whole and yields
		// null rather than an empty NpiRule.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips an unknown field's object or array value; after a list that parseField has
			// read, the parser sits on END_ARRAY and nothing more is skipped.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(NpiRule instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("list".equals(fieldName)) {
			// A JSON null or any value that is not an array sets list to null.
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<NpiRuleInfo> collection1 = new ArrayList<NpiRuleInfo>();
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					// A null element parses to null and is still added, so [{...}, null] gives a
					// two-element list whose second entry is null.
					collection1.add(COM_ZENNORO_APP_MODELS_NPIRULEINFO__JSONOBJECTMAPPER.parse(jsonParser));
				}
				instance.list = collection1;
			} else {
				instance.list = null;
			}
		}
	}

	public void serialize(NpiRule object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		if (object.list != null) {
			jsonGenerator.writeFieldName("list");
			jsonGenerator.writeStartArray();
			for (NpiRuleInfo element1 : object.list) {
				// Null entries are dropped, so a list of [a, null] is written as a one-element
				// array.
				if (element1 != null) {
					COM_ZENNORO_APP_MODELS_NPIRULEINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}
			jsonGenerator.writeEndArray();
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
