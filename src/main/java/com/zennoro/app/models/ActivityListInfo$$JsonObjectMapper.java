/*
 * Turns a JSON object into an ActivityListInfo and back. parse walks the object's keys and passes
 * each value to parseField, and serialize writes the seven string keys in a fixed order. The
 * parser must sit before or on the opening brace; when an instance is returned, it sits on the
 * matching closing brace. A scalar value, number or boolean included, is kept as its text, while a
 * JSON null, object or array sets the field to null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes ActivityListInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class ActivityListInfo$$JsonObjectMapper extends JsonMapper<ActivityListInfo> {
	public ActivityListInfo parse(JsonParser jsonParser) throws IOException {
		ActivityListInfo instance = new ActivityListInfo();
		// A fresh parser has no current token yet, so this steps onto the first one; a parser
		// already on the object, as in a list, stays put.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// Any value other than an object yields null; skipChildren passes over an array whole and
		// does nothing on a scalar.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		// Each turn starts on a key, moves to its value and ends on the value's last token, so the
		// next nextToken lands on another key or the closing brace.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(ActivityListInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("id".equals(fieldName)) {
			// Keys match exactly and case-sensitively, and a repeated key keeps its last value;
			// for example, "views": 12 stores "12".
			instance.id = jsonParser.getValueAsString(null);
		} else if ("url".equals(fieldName)) {
			instance.url = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("imgurl".equals(fieldName)) {
			instance.imgurl = jsonParser.getValueAsString(null);
		} else if ("views".equals(fieldName)) {
			instance.views = jsonParser.getValueAsString(null);
		} else if ("start_time".equals(fieldName)) {
			instance.start_time = jsonParser.getValueAsString(null);
		} else if ("end_time".equals(fieldName)) {
			instance.end_time = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(ActivityListInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// false lets a caller write these keys into an object it has opened and will close itself.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out, so parsing {"id":null} and writing it back gives {}.
		if (object.id != null) {
			jsonGenerator.writeStringField("id", object.id);
		}
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.imgurl != null) {
			jsonGenerator.writeStringField("imgurl", object.imgurl);
		}
		if (object.views != null) {
			jsonGenerator.writeStringField("views", object.views);
		}
		if (object.start_time != null) {
			jsonGenerator.writeStringField("start_time", object.start_time);
		}
		if (object.end_time != null) {
			jsonGenerator.writeStringField("end_time", object.end_time);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
