/*
 * Converts TaskRulesInfo to and from JSON using Jackson's streaming parser and generator under
 * LoganSquare's JsonMapper contract. parse checks that the parser sits on an object, then walks it
 * key by key, giving each value to parseField and skipping whatever parseField left unread. Keys
 * that parseField does not match are ignored, so they leave the instance unchanged. serialize
 * writes all nine int fields every time, writes the list only when it is non-null, and adds the
 * surrounding braces only when writeStartAndEnd is true.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TaskRulesInfo$$JsonObjectMapper extends JsonMapper<TaskRulesInfo> {

  @Override
  public TaskRulesInfo parse(JsonParser jsonParser) throws IOException {
    TaskRulesInfo instance = new TaskRulesInfo();
    // A null current token means nothing has been read yet, as on a top-level call, so the parser
    // is advanced once before the object check.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object, such as a JSON null or a number, is skipped whole and gives
    // null instead of a half-filled instance.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Steps from the FIELD_NAME token onto its value, which parseField expects as the current
      // token.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // If parseField ignored an object or array value, this jumps to its closing token so the
      // next loop step lands on the next key. After a scalar or a fully read array it does
      // nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TaskRulesInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("TASK_BE_INVITE_ADD_NCOINS".equals(fieldName)) {
      // getValueAsInt coerces the value: a numeric string like "20" gives 20, and null or
      // unconvertible text gives 0. An absent key also leaves 0, so the two cases look the same.
      instance.TASK_BE_INVITE_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_BINDPHONE_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_BINDPHONE_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_DAILY_TRIP_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_DAILY_TRIP_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_DAILY_TRIP_MINMILLAGE".equals(fieldName)) {
      instance.TASK_DAILY_TRIP_MINMILLAGE = jsonParser.getValueAsInt();
    } else if ("TASK_DAYSIGN_ADD_NCOINS".equals(fieldName)) {
      // Only a real JSON array builds a list. A null or scalar value sets the field to null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        List<Integer> collection14;
        for (collection14 = new ArrayList(); jsonParser.nextToken() != JsonToken.END_ARRAY; ) {
          // JSON nulls stay as null entries, so [5, null, 10] becomes a three-element list.
          collection14.add(jsonParser.getCurrentToken() == JsonToken.VALUE_NULL ? null : jsonParser.getValueAsInt());
        }
        instance.TASK_DAYSIGN_ADD_NCOINS = collection14;
      } else {
        instance.TASK_DAYSIGN_ADD_NCOINS = null;
      }
    } else if ("TASK_FIRST_LOGIN_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_FIRST_LOGIN_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_FIRST_TRIP_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_FIRST_TRIP_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_INVITE_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_INVITE_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_SHARE_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_SHARE_ADD_NCOINS = jsonParser.getValueAsInt();
    } else if ("TASK_SHARE_MAXNUMBER".equals(fieldName)) {
      instance.TASK_SHARE_MAXNUMBER = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(TaskRulesInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // The int fields have no null state, so each one is always written, including any 0 default.
    jsonGenerator.writeNumberField("TASK_BE_INVITE_ADD_NCOINS", object.TASK_BE_INVITE_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_BINDPHONE_ADD_NCOINS", object.TASK_BINDPHONE_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_DAILY_TRIP_ADD_NCOINS", object.TASK_DAILY_TRIP_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_DAILY_TRIP_MINMILLAGE", object.TASK_DAILY_TRIP_MINMILLAGE);
    List<Integer> TASK_DAYSIGN_ADD_NCOINS = object.TASK_DAYSIGN_ADD_NCOINS;
    // A null list leaves the key out entirely, and an empty list writes [].
    if (TASK_DAYSIGN_ADD_NCOINS != null) {
      jsonGenerator.writeFieldName("TASK_DAYSIGN_ADD_NCOINS");
      jsonGenerator.writeStartArray();
      for (Integer element11 : TASK_DAYSIGN_ADD_NCOINS) {
        // Null elements are dropped on output, so the list [5, null, 10] is written as [5,10].
        if (element11 != null) {
          jsonGenerator.writeNumber(element11);
        }
      }
      jsonGenerator.writeEndArray();
    }
    jsonGenerator.writeNumberField("TASK_FIRST_LOGIN_ADD_NCOINS", object.TASK_FIRST_LOGIN_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_FIRST_TRIP_ADD_NCOINS", object.TASK_FIRST_TRIP_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_INVITE_ADD_NCOINS", object.TASK_INVITE_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_SHARE_ADD_NCOINS", object.TASK_SHARE_ADD_NCOINS);
    jsonGenerator.writeNumberField("TASK_SHARE_MAXNUMBER", object.TASK_SHARE_MAXNUMBER);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
