/*
 * Turns a JSON object into a HelpUrlInfo and back; parse walks the keys, passes each to
 * parseField, and returns null for any value that is not an object. Only the url key is kept: a
 * scalar becomes its text, and a null, object or array sets url to null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes HelpUrlInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class HelpUrlInfo$$JsonObjectMapper extends JsonMapper<HelpUrlInfo> {
	public HelpUrlInfo parse(JsonParser jsonParser) throws IOException {
		HelpUrlInfo instance = new HelpUrlInfo();
		// A fresh parser has no current token, so this steps onto the first one; inside a list the
		// parser is already on the object.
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
			// Passes over a nested value left unread, so an unknown key's object or array does not
			// derail the key loop.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(HelpUrlInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(HelpUrlInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null url is left out, so the result can be an empty object.
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
