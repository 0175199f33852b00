/*
 * Converts TaskSignHistoryInfo to and from JSON. It has four string fields and uses the same
 * object walk as the other mappers: parse checks for an object, then loops over the keys and hands
 * each value to parseField. Unknown keys are skipped. serialize writes only the fields that are
 * non-null and adds braces only when asked.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TaskSignHistoryInfo$$JsonObjectMapper extends JsonMapper<TaskSignHistoryInfo> {

  @Override
  public TaskSignHistoryInfo parse(JsonParser jsonParser) throws IOException {
    TaskSignHistoryInfo instance = new TaskSignHistoryInfo();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Input that is not an object returns null. A caller parsing an array relies on this to place
    // null for such elements.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Puts the parser on the value so that parseField reads it rather than the key.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TaskSignHistoryInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("create_time".equals(fieldName)) {
      // getValueAsString(null) returns the text of any scalar, so the number 3 is stored as "3". A
      // JSON null, object or array gives null.
      instance.create_time = jsonParser.getValueAsString(null);
    } else if ("extend_signnum".equals(fieldName)) {
      instance.extend_signnum = jsonParser.getValueAsString(null);
    } else if ("ncoins".equals(fieldName)) {
      instance.ncoins = jsonParser.getValueAsString(null);
    } else if ("sign_date".equals(fieldName)) {
      instance.sign_date = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(TaskSignHistoryInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out of the output rather than written as a JSON null.
    if (object.create_time != null) {
      jsonGenerator.writeStringField("create_time", object.create_time);
    }
    if (object.extend_signnum != null) {
      jsonGenerator.writeStringField("extend_signnum", object.extend_signnum);
    }
    if (object.ncoins != null) {
      jsonGenerator.writeStringField("ncoins", object.ncoins);
    }
    if (object.sign_date != null) {
      jsonGenerator.writeStringField("sign_date", object.sign_date);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
