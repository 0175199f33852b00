/*
 * Converts ServiceADListInfo to and from JSON by matching the five string keys in parseField while
 * parse loops over the object's fields. serialize writes each non-null field under the same key,
 * in the same order. A JSON null read in gives a null field, which serialize then omits, so
 * {"title":null} comes back as {}.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes ServiceADListInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class ServiceADListInfo$$JsonObjectMapper extends JsonMapper<ServiceADListInfo> {
	public ServiceADListInfo parse(JsonParser jsonParser) throws IOException {
		ServiceADListInfo instance = new ServiceADListInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A non-object value, including a JSON null, is skipped and returns null instead of an
		// empty entry.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Moves past an unknown field's nested object or array so the loop's next token is the
			// following field name.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(ServiceADListInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("imgurl".equals(fieldName)) {
			// getValueAsString returns a number or boolean as its text and returns null for a JSON
			// null, an object or an array.
			instance.imgurl = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("key2".equals(fieldName)) {
			instance.key2 = jsonParser.getValueAsString(null);
		} else if ("key3".equals(fieldName)) {
			instance.key3 = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(ServiceADListInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out rather than written as JSON null.
		if (object.imgurl != null) {
			jsonGenerator.writeStringField("imgurl", object.imgurl);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.key2 != null) {
			jsonGenerator.writeStringField("key2", object.key2);
		}
		if (object.key3 != null) {
			jsonGenerator.writeStringField("key3", object.key3);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
