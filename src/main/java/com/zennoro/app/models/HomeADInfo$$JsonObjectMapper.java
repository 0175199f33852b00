/*
 * Turns a JSON object into a HomeADInfo and back. parse walks the keys and passes each value to
 * parseField, and serialize writes imgurl, url and title in that order. A scalar value becomes its
 * text, while a JSON null, object or array sets the field to null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes HomeADInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class HomeADInfo$$JsonObjectMapper extends JsonMapper<HomeADInfo> {
	public HomeADInfo parse(JsonParser jsonParser) throws IOException {
		HomeADInfo instance = new HomeADInfo();
		// A fresh parser has no current token, so this steps onto the first one; inside a list the
		// parser is already on the object.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any value other than an object yields null, with an array skipped whole.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Passes over a nested value left unread, so the next token is a key or the closing
			// brace.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(HomeADInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("imgurl".equals(fieldName)) {
			// Keys match exactly and case-sensitively; a repeated key keeps its last value.
			instance.imgurl = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(HomeADInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out, so {"url":null} parsed and written back gives {}.
		if (object.imgurl != null) {
			jsonGenerator.writeStringField("imgurl", object.imgurl);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
