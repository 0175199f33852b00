/*
 * Reads and writes IncomeItemInfo as a flat JSON object with four text keys: avatar, create_time,
 * invited_addncoins and nickname.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class IncomeItemInfo$$JsonObjectMapper extends JsonMapper<IncomeItemInfo> {
	
	public IncomeItemInfo parse(JsonParser jsonParser) throws IOException {
		IncomeItemInfo instance = new IncomeItemInfo();
		// Only a parser with no current token is advanced, so this also works on an element that
		// the list loop in IncomeInfo's mapper has already stepped onto.
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
			// A JSON null or any other non-object yields null, which that caller's list keeps as a
			// null element.
			jsonParser.skipChildren();
			return null;
		}
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			String fieldName = jsonParser.getCurrentName();
			jsonParser.nextToken();
			parseField(instance, fieldName, jsonParser);
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(IncomeItemInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("avatar".equals(fieldName)) {
			// Keys are matched exactly and case-sensitively; any other key is ignored, and its
			// nested value is skipped by the parse loop.
			instance.avatar = jsonParser.getValueAsString(null);
		} else if ("create_time".equals(fieldName)) {
			instance.create_time = jsonParser.getValueAsString(null);
		} else if ("invited_addncoins".equals(fieldName)) {
			instance.invited_addncoins = jsonParser.getValueAsString(null);
		} else if ("nickname".equals(fieldName)) {
			instance.nickname = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(IncomeItemInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Each null field is omitted, so an item whose four fields are all null is written as {}.
		if (object.avatar != null) {
			jsonGenerator.writeStringField("avatar", object.avatar);
		}
		if (object.create_time != null) {
			jsonGenerator.writeStringField("create_time", object.create_time);
		}
		if (object.invited_addncoins != null) {
			jsonGenerator.writeStringField("invited_addncoins", object.invited_addncoins);
		}
		if (object.nickname != null) {
			jsonGenerator.writeStringField("nickname", object.nickname);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
