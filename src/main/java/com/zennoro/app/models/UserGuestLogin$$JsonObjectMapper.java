/*
 * Maps the JSON of a guest login to and from UserGuestLogin. parse walks one object and passes
 * each key to parseField. parseField translates the JSON keys to the Java field names, and
 * serialize translates them back. Each value is handled as a string, and keys that are not
 * recognized are skipped. A non-object input gives null, and null fields are not written.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserGuestLogin$$JsonObjectMapper extends JsonMapper<UserGuestLogin> {
  @Override
  public UserGuestLogin parse(JsonParser jsonParser) throws IOException {
    UserGuestLogin userGuestLogin = new UserGuestLogin();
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
      parseField(userGuestLogin, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return userGuestLogin;
  }

  @Override
  public void parseField(UserGuestLogin userGuestLogin, String fieldName, JsonParser jsonParser) throws IOException {
    // JSON keys and field names differ here: "access_token" fills accessToken, "deviceid" fills
    // deviceId, "nickname" fills nickName and "user_id" fills userId; only "avatar" matches.
    if ("access_token".equals(fieldName)) {
      userGuestLogin.accessToken = jsonParser.getValueAsString(null);
    } else if ("avatar".equals(fieldName)) {
      userGuestLogin.avatar = jsonParser.getValueAsString(null);
    } else if ("deviceid".equals(fieldName)) {
      userGuestLogin.deviceId = jsonParser.getValueAsString(null);
    } else if ("nickname".equals(fieldName)) {
      userGuestLogin.nickName = jsonParser.getValueAsString(null);
    } else if ("user_id".equals(fieldName)) {
      userGuestLogin.userId = jsonParser.getValueAsString(null);
    }
  }

  /**
   * Writes the snake_case or lower-case keys read by parseField, so a parsed object serializes
   * back to the same key names.
   */
  @Override
  public void serialize(UserGuestLogin object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.accessToken != null) {
      jsonGenerator.writeStringField("access_token", object.accessToken);
    }
    if (object.avatar != null) {
      jsonGenerator.writeStringField("avatar", object.avatar);
    }
    if (object.deviceId != null) {
      jsonGenerator.writeStringField("deviceid", object.deviceId);
    }
    if (object.nickName != null) {
      jsonGenerator.writeStringField("nickname", object.nickName);
    }
    if (object.userId != null) {
      jsonGenerator.writeStringField("user_id", object.userId);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
