/*
 * Converts Version to and from JSON as four strings, reading url, version, description and
 * must_update in parseField while parse walks the fields. serialize writes the non-null ones back
 * in that same order, and a field that was absent or null on input is left out.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes Version by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class Version$$JsonObjectMapper extends JsonMapper<Version> {
	public Version parse(JsonParser jsonParser) throws IOException {
		Version instance = new Version();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Non-object input, such as a JSON null, returns null.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Passes over a nested value under an unknown key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(Version instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("version".equals(fieldName)) {
			// A numeric version such as 2 is stored as the text "2".
			instance.version = jsonParser.getValueAsString(null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString(null);
		} else if ("must_update".equals(fieldName)) {
			// A JSON boolean is read as its text, so true becomes "true"; a JSON null gives null.
			instance.must_update = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(Version object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Each field is written only when not null.
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.version != null) {
			jsonGenerator.writeStringField("version", object.version);
		}
		if (object.description != null) {
			jsonGenerator.writeStringField("description", object.description);
		}
		if (object.must_update != null) {
			jsonGenerator.writeStringField("must_update", object.must_update);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
