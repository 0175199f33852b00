/*
 * Maps the user's profile and driving totals between JSON and UserInfo. The trip history mapper
 * uses it for its "userinfo" key and shares its parser, so parse must finish on the object's
 * closing brace. parseField fills one string field per known key and ignores the rest. serialize
 * writes the non-null fields back under the same keys. The trip history mapper passes true, so the
 * braces come from this mapper.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class UserInfo$$JsonObjectMapper extends JsonMapper<UserInfo> {
  @Override
  public UserInfo parse(JsonParser jsonParser) throws IOException {
    UserInfo userInfo = new UserInfo();
    // A fresh parser is advanced to its first token; a nested call already sits on the value and
    // is not moved.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // When "userinfo" is JSON null, the result is null and the history's userinfo field ends up
    // null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(userInfo, fieldName, jsonParser);
      // This skips an unread object or array value so that the next nextToken reaches the next
      // key.
      jsonParser.skipChildren();
    }
    return userInfo;
  }

  /**
   * Every field is a string, so a numeric JSON value such as 42 for "trip_num" is kept as the text
   * "42" by getValueAsString.
   */
  @Override
  public void parseField(UserInfo userInfo, String fieldName, JsonParser jsonParser) throws IOException {
    if ("avatar".equals(fieldName)) {
      userInfo.avatar = jsonParser.getValueAsString(null);
    } else if ("avg_economy_points".equals(fieldName)) {
      userInfo.avg_economy_points = jsonParser.getValueAsString(null);
    } else if ("driving_time".equals(fieldName)) {
      userInfo.driving_time = jsonParser.getValueAsString(null);
    } else if ("mileage".equals(fieldName)) {
      userInfo.mileage = jsonParser.getValueAsString(null);
    } else if ("ncoins".equals(fieldName)) {
      userInfo.ncoins = jsonParser.getValueAsString(null);
    } else if ("nickname".equals(fieldName)) {
      userInfo.nickname = jsonParser.getValueAsString(null);
    } else if ("npi".equals(fieldName)) {
      userInfo.npi = jsonParser.getValueAsString(null);
    } else if ("npi_percent".equals(fieldName)) {
      userInfo.npi_percent = jsonParser.getValueAsString(null);
    } else if ("phone".equals(fieldName)) {
      userInfo.phone = jsonParser.getValueAsString(null);
    } else if ("qq_openid".equals(fieldName)) {
      userInfo.qq_openid = jsonParser.getValueAsString(null);
    } else if ("scores".equals(fieldName)) {
      userInfo.scores = jsonParser.getValueAsString(null);
    } else if ("trip_num".equals(fieldName)) {
      userInfo.trip_num = jsonParser.getValueAsString(null);
    } else if ("user_id".equals(fieldName)) {
      userInfo.user_id = jsonParser.getValueAsString(null);
    } else if ("user_type".equals(fieldName)) {
      userInfo.user_type = jsonParser.getValueAsString(null);
    } else if ("wechat_openid".equals(fieldName)) {
      userInfo.wechat_openid = jsonParser.getValueAsString(null);
    }
  }

  /**
   * The fields come out in the fixed order of these checks, whatever order they were read in.
   */
  @Override
  public void serialize(UserInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is omitted rather than written as JSON null.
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
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
