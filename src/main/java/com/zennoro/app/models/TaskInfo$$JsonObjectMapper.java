/*
 * Converts TaskInfo to and from JSON: six string fields, two int counters and three nested
 * objects, each nested object being read and written by its own type's mapper. parse steps through
 * the object's keys and passes each value to parseField, which picks the matching field. serialize
 * writes strings and nested objects only when they are non-null, but always writes both counters.
 * Because of this, a counter that was missing from the input comes back out as 0.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TaskInfo$$JsonObjectMapper extends JsonMapper<TaskInfo> {
  /**
   * The three nested-object mappers are resolved once, when the class is initialised, and shared
   * by every call.
   */
  private static final JsonMapper<TaskSignInfo> COM_ZENNORO_APP_MODELS_TASKSIGNINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TaskSignInfo.class);
  private static final JsonMapper<TaskRulesInfo> COM_ZENNORO_APP_MODELS_TASKRULESINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TaskRulesInfo.class);
  private static final JsonMapper<TaskDuibaInfo> COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TaskDuibaInfo.class);

  @Override
  public TaskInfo parse(JsonParser jsonParser) throws IOException {
    TaskInfo instance = new TaskInfo();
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
  public void parseField(TaskInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("TASK_BINDPHONE_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_BINDPHONE_ADD_NCOINS = jsonParser.getValueAsString(null);
    } else if ("TASK_DAILY_TRIP_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_DAILY_TRIP_ADD_NCOINS = jsonParser.getValueAsString(null);
    } else if ("TASK_FIRST_LOGIN_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_FIRST_LOGIN_ADD_NCOINS = jsonParser.getValueAsString(null);
    } else if ("TASK_FIRST_TRIP_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_FIRST_TRIP_ADD_NCOINS = jsonParser.getValueAsString(null);
    } else if ("TASK_SHARE_ADD_NCOINS".equals(fieldName)) {
      instance.TASK_SHARE_ADD_NCOINS = jsonParser.getValueAsString(null);
    } else if ("duiba".equals(fieldName)) {
      // The nested mapper returns null when the value is not an object, for example JSON null, so
      // duiba is then left null.
      instance.duiba = COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("ncoins".equals(fieldName)) {
      instance.ncoins = jsonParser.getValueAsString(null);
    } else if ("sign_data".equals(fieldName)) {
      // The value under sign_data is read as a whole TaskSignInfo object; anything other than an
      // object leaves sign_data null.
      instance.sign_data = COM_ZENNORO_APP_MODELS_TASKSIGNINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("task_rules_data".equals(fieldName)) {
      instance.task_rules_data = COM_ZENNORO_APP_MODELS_TASKRULESINFO__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("today_share_count".equals(fieldName)) {
      // getValueAsInt turns numbers and numeric text into an int, so "12" gives 12 and 3.7 gives
      // 3, and it gives 0 for null or non-numeric text; a missing key leaves the field's default
      // of 0.
      instance.today_share_count = jsonParser.getValueAsInt();
    } else if ("today_trip_mileages".equals(fieldName)) {
      instance.today_trip_mileages = jsonParser.getValueAsInt();
    }
  }

  @Override
  public void serialize(TaskInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.TASK_BINDPHONE_ADD_NCOINS != null) {
      jsonGenerator.writeStringField("TASK_BINDPHONE_ADD_NCOINS", object.TASK_BINDPHONE_ADD_NCOINS);
    }
    if (object.TASK_DAILY_TRIP_ADD_NCOINS != null) {
      jsonGenerator.writeStringField("TASK_DAILY_TRIP_ADD_NCOINS", object.TASK_DAILY_TRIP_ADD_NCOINS);
    }
    if (object.TASK_FIRST_LOGIN_ADD_NCOINS != null) {
      jsonGenerator.writeStringField("TASK_FIRST_LOGIN_ADD_NCOINS", object.TASK_FIRST_LOGIN_ADD_NCOINS);
    }
    if (object.TASK_FIRST_TRIP_ADD_NCOINS != null) {
      jsonGenerator.writeStringField("TASK_FIRST_TRIP_ADD_NCOINS", object.TASK_FIRST_TRIP_ADD_NCOINS);
    }
    if (object.TASK_SHARE_ADD_NCOINS != null) {
      jsonGenerator.writeStringField("TASK_SHARE_ADD_NCOINS", object.TASK_SHARE_ADD_NCOINS);
    }
    // The key is written first, then the nested mapper writes its own braces because true is
    // passed.
    if (object.duiba != null) {
      jsonGenerator.writeFieldName("duiba");
      COM_ZENNORO_APP_MODELS_TASKDUIBAINFO__JSONOBJECTMAPPER.serialize(object.duiba, jsonGenerator, true);
    }
    if (object.ncoins != null) {
      jsonGenerator.writeStringField("ncoins", object.ncoins);
    }
    if (object.sign_data != null) {
      jsonGenerator.writeFieldName("sign_data");
      COM_ZENNORO_APP_MODELS_TASKSIGNINFO__JSONOBJECTMAPPER.serialize(object.sign_data, jsonGenerator, true);
    }
    if (object.task_rules_data != null) {
      jsonGenerator.writeFieldName("task_rules_data");
      COM_ZENNORO_APP_MODELS_TASKRULESINFO__JSONOBJECTMAPPER.serialize(object.task_rules_data, jsonGenerator, true);
    }
    // Ints have no null state, so both counters are always written, including when they are 0.
    jsonGenerator.writeNumberField("today_share_count", object.today_share_count);
    jsonGenerator.writeNumberField("today_trip_mileages", object.today_trip_mileages);
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
