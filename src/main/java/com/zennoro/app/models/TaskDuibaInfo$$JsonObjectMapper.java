/*
 * Converts TaskDuibaInfo to and from JSON, reading and writing only its title and url string
 * fields. parse skips any other key and its nested value, and serialize leaves out whichever of
 * the two is null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes TaskDuibaInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class TaskDuibaInfo$$JsonObjectMapper extends JsonMapper<TaskDuibaInfo> {
	public TaskDuibaInfo parse(JsonParser jsonParser) throws IOException {
		TaskDuibaInfo instance = new TaskDuibaInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Non-object input returns null.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// An unknown key whose value is an object or array is passed over whole.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(TaskDuibaInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("title".equals(fieldName)) {
			// A JSON null or a nested value gives null here; a number or boolean is stored as its
			// text.
			instance.title = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(TaskDuibaInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Written title first, then url, each only when not null.
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
