/*
 * Converts between JSON objects and ActivityMain instances with Jackson's streaming parser and
 * generator. parse walks the tokens of one object and hands each named value to parseField.
 * parseField fills list by passing every array element to the ActivityListInfo mapper, and reads p
 * as text. serialize writes the same two keys back and leaves out any that are null.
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

public final class ActivityMain$$JsonObjectMapper extends JsonMapper<ActivityMain> {
	private static final JsonMapper<ActivityListInfo> COM_ZENNORO_APP_MODELS_ACTIVITYLISTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ActivityListInfo.class);

	public ActivityMain parse(JsonParser jsonParser) throws IOException {
		ActivityMain instance = new ActivityMain();
		// A fresh parser has no current token yet, so it is advanced once; a parser already on a
		// token, as when it is called for a nested value, is left where it is.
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
			// Skips an object or array that parseField left unread, such as the value of an
			// unknown key, so the next pass of the loop starts at a key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(ActivityMain instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("list".equals(fieldName)) {
			if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
				List<ActivityListInfo> collection1 = new ArrayList<ActivityListInfo>();
				// Each element goes to the nested mapper; an element that is not an object comes
				// back null and is still added, though serialize later skips null elements.
				while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
					ActivityListInfo value1 = COM_ZENNORO_APP_MODELS_ACTIVITYLISTINFO__JSONOBJECTMAPPER.parse(jsonParser);
					collection1.add(value1);
				}
				instance.list = collection1;
			} else {
				instance.list = null;
			}
		} else if ("p".equals(fieldName)) {
			instance.p = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(ActivityMain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}

		List<ActivityListInfo> lslocallist = object.list;
		if (lslocallist != null) {
			jsonGenerator.writeFieldName("list");
			jsonGenerator.writeStartArray();

			for (ActivityListInfo element1 : lslocallist) {
				if (element1 != null) {
					COM_ZENNORO_APP_MODELS_ACTIVITYLISTINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
				}
			}

			jsonGenerator.writeEndArray();
		}
		if (object.p != null) {
			jsonGenerator.writeStringField("p", object.p);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
