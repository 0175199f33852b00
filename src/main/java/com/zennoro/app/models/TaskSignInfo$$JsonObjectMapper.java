/*
 * Converts TaskSignInfo to and from JSON, passing each signHistory element to the
 * TaskSignHistoryInfo mapper. parse walks the top-level object key by key and sends each value to
 * parseField. Keys that parseField does not match are skipped. serialize writes lastDay when it is
 * non-null, always writes signDayCount, and writes signHistory only when the list exists.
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

public final class TaskSignInfo$$JsonObjectMapper extends JsonMapper<TaskSignInfo> {
  /**
   * Looked up once, when this class is initialised, through LoganSquare's registry. The same
   * instance is then shared by every parse and serialize call for the nested history objects.
   */
  private static final JsonMapper<TaskSignHistoryInfo> HISTORY_MAPPER = LoganSquare.mapperFor(TaskSignHistoryInfo.class);

  @Override
  public TaskSignInfo parse(JsonParser jsonParser) throws IOException {
    TaskSignInfo instance = new TaskSignInfo();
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
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TaskSignInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("lastDay".equals(fieldName)) {
      instance.lastDay = jsonParser.getValueAsString(null);
    } else if ("signDayCount".equals(fieldName)) {
      // A missing or non-numeric value leaves 0.
      instance.signDayCount = jsonParser.getValueAsInt();
    } else if ("signHistory".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<TaskSignHistoryInfo> collection8;
        // Each nextToken call moves onto the next element's first token, and the loop stops at the
        // closing bracket.
        for (collection8 = new ArrayList(); jsonParser.nextToken() != JsonToken.END_ARRAY; ) {
          // The element's START_OBJECT is already current, so the nested parse does not advance
          // first. It returns on that element's END_OBJECT, which is ready for the next loop step.
          // A non-object element, such as null, is skipped and adds a null entry.
          TaskSignHistoryInfo data = HISTORY_MAPPER.parse(jsonParser);
          collection8.add(data);
        }
        instance.signHistory = collection8;
      } else {
        // A JSON null or scalar in place of the array gives a null list rather than an empty one.
        instance.signHistory = null;
      }
    }
  }

  @Override
  public void serialize(TaskSignInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.lastDay != null) {
      jsonGenerator.writeStringField("lastDay", object.lastDay);
    }
    jsonGenerator.writeNumberField("signDayCount", object.signDayCount);
    List<TaskSignHistoryInfo> signHistory = object.signHistory;
    if (signHistory != null) {
      jsonGenerator.writeFieldName("signHistory");
      jsonGenerator.writeStartArray();
      for (TaskSignHistoryInfo element5 : signHistory) {
        // Null entries, including those that came from non-object elements, are left out when
        // writing.
        if (element5 != null) {
          // Passing true makes the nested mapper write its own braces, so each element becomes a
          // separate object.
          HISTORY_MAPPER.serialize(element5, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
