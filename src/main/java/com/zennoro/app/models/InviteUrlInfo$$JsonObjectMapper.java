/*
 * Turns a JSON object into an InviteUrlInfo and back. parse walks the keys and passes each value
 * to parseField, and serialize writes imgurl, title, invite_url and description in that order. The
 * parser must sit before or on the opening brace. A scalar value becomes its text, while a JSON
 * null, object or array sets the field to null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes InviteUrlInfo by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class InviteUrlInfo$$JsonObjectMapper extends JsonMapper<InviteUrlInfo> {
	public InviteUrlInfo parse(JsonParser jsonParser) throws IOException {
		InviteUrlInfo instance = new InviteUrlInfo();
		// A fresh parser has no current token, so this steps onto the first one.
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
			// Passes over a nested value left unread, such as an unknown key's object, keeping the
			// loop on key boundaries.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(InviteUrlInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		// Keys match exactly and case-sensitively; a repeated key keeps its last value.
		if ("imgurl".equals(fieldName)) {
			instance.imgurl = jsonParser.getValueAsString(null);
		} else if ("title".equals(fieldName)) {
			instance.title = jsonParser.getValueAsString(null);
		} else if ("invite_url".equals(fieldName)) {
			instance.invite_url = jsonParser.getValueAsString(null);
		} else if ("description".equals(fieldName)) {
			instance.description = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(InviteUrlInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		// false lets a caller write these keys into an object it has already opened.
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are left out, so {"title":null} written back gives {}.
		if (object.imgurl != null) {
			jsonGenerator.writeStringField("imgurl", object.imgurl);
		}
		if (object.title != null) {
			jsonGenerator.writeStringField("title", object.title);
		}
		if (object.invite_url != null) {
			jsonGenerator.writeStringField("invite_url", object.invite_url);
		}
		if (object.description != null) {
			jsonGenerator.writeStringField("description", object.description);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
