/*
 * Converts MainUserInfo to and from a flat JSON object with sixteen keys, all held as text. parse
 * steps through the object's keys and passes each value to parseField, which matches the key
 * through a chain of string comparisons. serialize writes the non-null fields back in alphabetical
 * key order.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class MainUserInfo$$JsonObjectMapper extends JsonMapper<MainUserInfo> {

	public MainUserInfo parse(JsonParser jsonParser) throws IOException {
		MainUserInfo instance = new MainUserInfo();
		// A fresh parser is moved onto its first token. If that token does not start an object,
		// such as a top-level array or null, the method returns null rather than an empty user.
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
			// This matters only for a value left unread, meaning an object or array under an
			// unknown key; skipping it whole makes the next nextToken land on a key.
			jsonParser.skipChildren();
		}
		return instance;
	}

	public void parseField(MainUserInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
		// Numbers are kept as their text, so driving_time 3600 and mileage 12.5 are stored as
		// "3600" and "12.5"; a JSON null, object or array gives null. A key repeated in the input
		// overwrites the earlier value.
		if ("access_token".equals(fieldName)) {
			instance.access_token = jsonParser.getValueAsString(null);
		} else if ("avatar".equals(fieldName)) {
			instance.avatar = jsonParser.getValueAsString(null);
		} else if ("avg_economy_points".equals(fieldName)) {
			instance.avg_economy_points = jsonParser.getValueAsString(null);
		} else if ("driving_time".equals(fieldName)) {
			instance.driving_time = jsonParser.getValueAsString(null);
		} else if ("mileage".equals(fieldName)) {
			instance.mileage = jsonParser.getValueAsString(null);
		} else if ("ncoins".equals(fieldName)) {
			instance.ncoins = jsonParser.getValueAsString(null);
		} else if ("nickname".equals(fieldName)) {
			instance.nickname = jsonParser.getValueAsString(null);
		} else if ("npi".equals(fieldName)) {
			instance.npi = jsonParser.getValueAsString(null);
		} else if ("npi_percent".equals(fieldName)) {
			instance.npi_percent = jsonParser.getValueAsString(null);
		} else if ("phone".equals(fieldName)) {
			instance.phone = jsonParser.getValueAsString(null);
		} else if ("qq_openid".equals(fieldName)) {
			instance.qq_openid = jsonParser.getValueAsString(null);
		} else if ("scores".equals(fieldName)) {
			instance.scores = jsonParser.getValueAsString(null);
		} else if ("trip_num".equals(fieldName)) {
			instance.trip_num = jsonParser.getValueAsString(null);
		} else if ("user_id".equals(fieldName)) {
			instance.user_id = jsonParser.getValueAsString(null);
		} else if ("user_type".equals(fieldName)) {
			instance.user_type = jsonParser.getValueAsString(null);
		} else if ("wechat_openid".equals(fieldName)) {
			instance.wechat_openid = jsonParser.getValueAsString(null);
		}
	}

	/**
	 * With writeStartAndEnd false, the fields are written into an object that the caller has
	 * already opened and will close itself.
	 */
	public void serialize(MainUserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
		if (writeStartAndEnd) {
			jsonGenerator.writeStartObject();
		}
		// Null fields are skipped rather than written as JSON null, so any field that was missing
		// or null in parsed input is missing from the output.
		if (object.access_token != null) {
			jsonGenerator.writeStringField("access_token", object.access_token);
		}
		if (object.avatar != null) {
			jsonGenerator.writeStringField("avatar", object.avatar);
		}
		if (object.avg_economy_points != null) {
			jsonGenerator.writeStringField("avg_economy_points", object.avg_economy_points);
		}
		if (object.driving_time != null) {
			jsonGenerator.writeStringField("driving_time", object.driving_time);
		}
		if (object.mileage != null) {
			jsonGenerator.writeStringField("mileage", object.mileage);
		}
		if (object.ncoins != null) {
			jsonGenerator.writeStringField("ncoins", object.ncoins);
		}
		if (object.nickname != null) {
			jsonGenerator.writeStringField("nickname", object.nickname);
		}
		if (object.npi != null) {
			jsonGenerator.writeStringField("npi", object.npi);
		}
		if (object.npi_percent != null) {
			jsonGenerator.writeStringField("npi_percent", object.npi_percent);
		}
		if (object.phone != null) {
			jsonGenerator.writeStringField("phone", object.phone);
		}
		if (object.qq_openid != null) {
			jsonGenerator.writeStringField("qq_openid", object.qq_openid);
		}
		if (object.scores != null) {
			jsonGenerator.writeStringField("scores", object.scores);
		}
		if (object.trip_num != null) {
			jsonGenerator.writeStringField("trip_num", object.trip_num);
		}
		if (object.user_id != null) {
			jsonGenerator.writeStringField("user_id", object.user_id);
		}
		if (object.user_type != null) {
			jsonGenerator.writeStringField("user_type", object.user_type);
		}
		if (object.wechat_openid != null) {
			jsonGenerator.writeStringField("wechat_openid", object.wechat_openid);
		}
		// The closing brace pairs with the opening one written above, so both depend on the same
		// flag.
		if (writeStartAndEnd) {
			jsonGenerator.writeEndObject();
		}
	}
}
