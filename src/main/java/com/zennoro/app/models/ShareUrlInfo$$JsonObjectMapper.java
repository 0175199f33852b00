/*
 * Converts ShareUrlInfo to and from JSON: parse walks the object's fields and parseField stores
 * the four known string keys, ignoring the rest. serialize writes the non-null fields back in a
 * fixed order: url, title, imgurl, description.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes ShareUrlInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class ShareUrlInfo$$JsonObjectMapper extends JsonMapper<ShareUrlInfo> {
	public ShareUrlInfo parse(JsonParser jsonParser) throws IOException {
		ShareUrlInfo instance = new ShareUrlInfo();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A reply whose value is not an object, for example "share":null, gives a null
		// ShareUrlInfo.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			// Nested values under unknown keys are skipped here so the loop stays on the field
			// names.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(ShareUrlInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("url".equals(fieldName)) {
			// Scalars are kept as their text, so a numeric url value 5 is stored as "5"; a JSON
			// null gives null.
			instance.url = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("imgurl".equals(fieldName)) {
			instance.imgurl = jsonParser.getValueAsString(null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(ShareUrlInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Each string is written only when set, so a ShareUrlInfo with nothing set serializes to
		// {}.
		if (object.url != null) {
			jsonGenerator.writeStringField("url", object.url);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.imgurl != null) {
			jsonGenerator.writeStringField("imgurl", object.imgurl);
		}
		if (object.description != null) {
			jsonGenerator.writeStringField("description", object.description);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
