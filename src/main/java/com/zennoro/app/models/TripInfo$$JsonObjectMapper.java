/*
 * Maps a single trip between JSON and TripInfo. All keys but "triptag" are read as plain strings.
 * "triptag" is a nested object handed to the Triptag mapper on the same parser. parse drives the
 * loop over keys and calls parseField once per key, which fills at most one field. serialize emits
 * each non-null field with writeStringField under the key it was read from, so a parsed object can
 * be written back with the same keys. It also serves as the element mapper for the trip history's
 * "list" array.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.bluelinelabs.logansquare.LoganSquare;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TripInfo$$JsonObjectMapper extends JsonMapper<TripInfo> {
  /**
   * Looked up once at class load, and used both to read and to write "triptag".
   */
  private static final JsonMapper<Triptag> COM_ZENNORO_APP_MODELS_TRIPTAG__JSONOBJECTMAPPER = LoganSquare.mapperFor(Triptag.class);

  @Override
  public TripInfo parse(JsonParser jsonParser) throws IOException {
    TripInfo tripInfo = new TripInfo();
    // A parser that has read nothing yet has no current token, so it is advanced once. When the
    // list mapper calls this for an array element, the parser already sits on the element and is
    // left where it is.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any other first token, such as JSON null, a number or an array, yields null. skipChildren
    // consumes an array or object to its end, so the caller's next nextToken reaches the following
    // value.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop ends on the object's own END_OBJECT, which is where a nested caller expects the
    // parser to be left.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(tripInfo, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return tripInfo;
  }

  /**
   * Unknown keys match no branch and are left to the skipChildren call in parse. When a key
   * appears twice, the later value overwrites the earlier one.
   */
  @Override
  public void parseField(TripInfo tripInfo, String fieldName, JsonParser jsonParser) throws IOException {
    if ("control_points".equals(fieldName)) {
      // getValueAsString returns the text of a string and the printed form of a number or boolean,
      // so a JSON 12.5 is stored as "12.5". JSON null, an object or an array give the null
      // default.
      tripInfo.control_points = jsonParser.getValueAsString(null);
    } else if ("economy_points".equals(fieldName)) {
      tripInfo.economy_points = jsonParser.getValueAsString(null);
    } else if ("end_lat".equals(fieldName)) {
      tripInfo.end_lat = jsonParser.getValueAsString(null);
    } else if ("end_lng".equals(fieldName)) {
      tripInfo.end_lng = jsonParser.getValueAsString(null);
    } else if ("end_place".equals(fieldName)) {
      tripInfo.end_place = jsonParser.getValueAsString(null);
    } else if ("end_time".equals(fieldName)) {
      tripInfo.end_time = jsonParser.getValueAsString(null);
    } else if ("focus_points".equals(fieldName)) {
      tripInfo.focus_points = jsonParser.getValueAsString(null);
    } else if ("mileage".equals(fieldName)) {
      tripInfo.mileage = jsonParser.getValueAsString(null);
    } else if ("ncoins".equals(fieldName)) {
      tripInfo.ncoins = jsonParser.getValueAsString(null);
    } else if ("road_points".equals(fieldName)) {
      tripInfo.road_points = jsonParser.getValueAsString(null);
    } else if ("safe_mileage".equals(fieldName)) {
      tripInfo.safe_mileage = jsonParser.getValueAsString(null);
    } else if ("safe_points".equals(fieldName)) {
      tripInfo.safe_points = jsonParser.getValueAsString(null);
    } else if ("scores".equals(fieldName)) {
      tripInfo.scores = jsonParser.getValueAsString(null);
    } else if ("speed".equals(fieldName)) {
      tripInfo.speed = jsonParser.getValueAsString(null);
    } else if ("start_lat".equals(fieldName)) {
      tripInfo.start_lat = jsonParser.getValueAsString(null);
    } else if ("start_lng".equals(fieldName)) {
      tripInfo.start_lng = jsonParser.getValueAsString(null);
    } else if ("start_place".equals(fieldName)) {
      tripInfo.start_place = jsonParser.getValueAsString(null);
    } else if ("start_time".equals(fieldName)) {
      tripInfo.start_time = jsonParser.getValueAsString(null);
    } else if ("status".equals(fieldName)) {
      tripInfo.status = jsonParser.getValueAsString(null);
    } else if ("topspeed".equals(fieldName)) {
      tripInfo.topspeed = jsonParser.getValueAsString(null);
    } else if ("trip_time".equals(fieldName)) {
      tripInfo.trip_time = jsonParser.getValueAsString(null);
    } else if ("trip_token".equals(fieldName)) {
      tripInfo.trip_token = jsonParser.getValueAsString(null);
    } else if ("triptag".equals(fieldName)) {
      // A non-object value such as null makes the Triptag mapper return null, so the field is
      // cleared.
      tripInfo.triptag = COM_ZENNORO_APP_MODELS_TRIPTAG__JSONOBJECTMAPPER.parse(jsonParser);
    } else if ("user_id".equals(fieldName)) {
      tripInfo.user_id = jsonParser.getValueAsString(null);
    }
  }

  /**
   * With writeStartAndEnd false, only the fields are written, for a caller that has already opened
   * the enclosing object.
   */
  @Override
  public void serialize(TripInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // A null field is left out entirely rather than written as null, so an all-null TripInfo with
    // writeStartAndEnd true becomes {}.
    if (object.control_points != null) {
      jsonGenerator.writeStringField("control_points", object.control_points);
    }
    if (object.economy_points != null) {
      jsonGenerator.writeStringField("economy_points", object.economy_points);
    }
    if (object.end_lat != null) {
      jsonGenerator.writeStringField("end_lat", object.end_lat);
    }
    if (object.end_lng != null) {
      jsonGenerator.writeStringField("end_lng", object.end_lng);
    }
    if (object.end_place != null) {
      jsonGenerator.writeStringField("end_place", object.end_place);
    }
    if (object.end_time != null) {
      jsonGenerator.writeStringField("end_time", object.end_time);
    }
    if (object.focus_points != null) {
      jsonGenerator.writeStringField("focus_points", object.focus_points);
    }
    if (object.mileage != null) {
      jsonGenerator.writeStringField("mileage", object.mileage);
    }
    if (object.ncoins != null) {
      jsonGenerator.writeStringField("ncoins", object.ncoins);
    }
    if (object.road_points != null) {
      jsonGenerator.writeStringField("road_points", object.road_points);
    }
    if (object.safe_mileage != null) {
      jsonGenerator.writeStringField("safe_mileage", object.safe_mileage);
    }
    if (object.safe_points != null) {
      jsonGenerator.writeStringField("safe_points", object.safe_points);
    }
    if (object.scores != null) {
      jsonGenerator.writeStringField("scores", object.scores);
    }
    if (object.speed != null) {
      jsonGenerator.writeStringField("speed", object.speed);
    }
    if (object.start_lat != null) {
      jsonGenerator.writeStringField("start_lat", object.start_lat);
    }
    if (object.start_lng != null) {
      jsonGenerator.writeStringField("start_lng", object.start_lng);
    }
    if (object.start_place != null) {
      jsonGenerator.writeStringField("start_place", object.start_place);
    }
    if (object.start_time != null) {
      jsonGenerator.writeStringField("start_time", object.start_time);
    }
    if (object.status != null) {
      jsonGenerator.writeStringField("status", object.status);
    }
    if (object.topspeed != null) {
      jsonGenerator.writeStringField("topspeed", object.topspeed);
    }
    if (object.trip_time != null) {
      jsonGenerator.writeStringField("trip_time", object.trip_time);
    }
    if (object.trip_token != null) {
      jsonGenerator.writeStringField("trip_token", object.trip_token);
    }
    if (object.triptag != null) {
      // The key is written first; the nested mapper then writes the value, including its own
      // braces because it is passed true.
      jsonGenerator.writeFieldName("triptag");
      COM_ZENNORO_APP_MODELS_TRIPTAG__JSONOBJECTMAPPER.serialize(object.triptag, jsonGenerator, true);
    }
    if (object.user_id != null) {
      jsonGenerator.writeStringField("user_id", object.user_id);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
