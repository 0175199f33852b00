/*
 * Converts ResultCode to and from JSON. parse steps through the object's fields, parseField sets
 * the two codes and the message, and serialize writes them back. Codes absent from the input stay
 * 0 after parsing.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

/**
 * Reads and writes ResultCode by field name; unknown fields are skipped and absent ones stay unset.
 */
public final class ResultCode$$JsonObjectMapper extends JsonMapper<ResultCode> {
	public ResultCode parse(JsonParser jsonParser) throws IOException {
		ResultCode instance = new ResultCode();
		if (jsonParser.getCurrentToken() == null) {
			jsonParser.nextToken();
		}
		// A non-object value yields null, not a ResultCode with zero codes.
		if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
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

	public void parseField(ResultCode instance, String fieldName, JsonParser jsonParser) throws IOException {
		if ("statusCode".equals(fieldName)) {
			// getValueAsInt turns a numeric string such as "200" into 200 and gives 0 for a value
			// it cannot convert, such as null or "abc".
			instance.statusCode = jsonParser.getValueAsInt();
		} else if ("errCode".equals(fieldName)) {
			instance.errCode = jsonParser.getValueAsInt();
		} else if ("msg".equals(fieldName)) {
			// A number is read as its text, so 404 becomes "404"; a JSON null or an object gives
			// null.
			instance.msg = jsonParser.getValueAsString(null);
		}
	}

	public void serialize(ResultCode object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Both ints are always written, even when they are 0, since an int has no unset state;
		// only msg is optional.
		jsonGenerator.writeNumberField("statusCode", object.statusCode);
		jsonGenerator.writeNumberField("errCode", object.errCode);
		if (object.msg != null) {
			jsonGenerator.writeStringField("msg", object.msg);
		}
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
