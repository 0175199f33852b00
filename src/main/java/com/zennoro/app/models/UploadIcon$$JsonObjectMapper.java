/*
 * Converts UploadIcon to and from JSON through its one string field, avatar. Every other key in
 * the input is skipped, and serialize writes avatar only when it is set.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes UploadIcon by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class UploadIcon$$JsonObjectMapper extends JsonMapper<UploadIcon> {
	public UploadIcon parse(JsonParser jsonParser) throws IOException {
		UploadIcon instance = new UploadIcon();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Anything but an object gives null rather than an UploadIcon with no avatar.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Skips an unknown key's nested object or array.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(UploadIcon instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("avatar".equals(fieldName)) {
			// A JSON null yields null; a numeric value is kept as its text.
			instance.avatar = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(UploadIcon object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// A null avatar leaves the object empty: {}.
		if (object.avatar != null) {
			jsonGenerator.writeStringField("avatar", object.avatar);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
