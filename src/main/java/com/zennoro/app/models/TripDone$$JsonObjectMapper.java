/*
 * Converts TripDone to and from JSON. It has eighteen fields, and every one is a String. parse
 * checks that the parser is on an object, then walks the keys in order, handing each value to
 * parseField, which matches the key against the eighteen names. Unknown keys, and any nested
 * objects or arrays under them, are skipped. serialize writes each field in a fixed order, leaves
 * out the ones that are null, and adds braces only when writeStartAndEnd is true.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class TripDone$$JsonObjectMapper extends JsonMapper<TripDone> {

  @Override
  public TripDone parse(JsonParser jsonParser) throws IOException {
    TripDone instance = new TripDone();
    // Advances once when no token has been read yet, so the same method works both on a fresh
    // parser and on one already placed on the object.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // Any non-object input gives null, and its whole value is skipped so the parser stays in step.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      // Moves past the key to its value token before the dispatch in parseField.
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      // Needed for values that parseField does not read: an object or array under an unknown key
      // is skipped up to its end. For a scalar value this call does nothing.
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(TripDone instance, String fieldName, JsonParser jsonParser) throws IOException {
    // A repeated key overwrites the earlier value, so the last occurrence in the object wins.
    if ("access_token".equals(fieldName)) {
      instance.access_token = jsonParser.getValueAsString(null);
    } else if ("control_points".equals(fieldName)) {
      instance.control_points = jsonParser.getValueAsString(null);
    } else if ("economy_points".equals(fieldName)) {
      instance.economy_points = jsonParser.getValueAsString(null);
    } else if ("end_lat".equals(fieldName)) {
      instance.end_lat = jsonParser.getValueAsString(null);
    } else if ("end_lng".equals(fieldName)) {
      instance.end_lng = jsonParser.getValueAsString(null);
    } else if ("end_time".equals(fieldName)) {
      instance.end_time = jsonParser.getValueAsString(null);
    } else if ("finish_status".equals(fieldName)) {
      instance.finish_status = jsonParser.getValueAsString(null);
    } else if ("focus_points".equals(fieldName)) {
      instance.focus_points = jsonParser.getValueAsString(null);
    } else if ("mileage".equals(fieldName)) {
      // Numeric JSON values are kept as text, so a mileage of 12.5 is stored as "12.5" and a
      // boolean true as "true". A JSON null or a nested object gives null.
      instance.mileage = jsonParser.getValueAsString(null);
    } else if ("road_points".equals(fieldName)) {
      instance.road_points = jsonParser.getValueAsString(null);
    } else if ("safe_points".equals(fieldName)) {
      instance.safe_points = jsonParser.getValueAsString(null);
    } else if ("scores".equals(fieldName)) {
      instance.scores = jsonParser.getValueAsString(null);
    } else if ("speed".equals(fieldName)) {
      instance.speed = jsonParser.getValueAsString(null);
    } else if ("start_lat".equals(fieldName)) {
      instance.start_lat = jsonParser.getValueAsString(null);
    } else if ("start_lng".equals(fieldName)) {
      instance.start_lng = jsonParser.getValueAsString(null);
    } else if ("start_time".equals(fieldName)) {
      instance.start_time = jsonParser.getValueAsString(null);
    } else if ("topspeed".equals(fieldName)) {
      instance.topspeed = jsonParser.getValueAsString(null);
    } else if ("trip_token".equals(fieldName)) {
      // Each assignment names its field directly, so renaming a field in TripDone means changing
      // the matching branch here as well.
      instance.trip_token = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(TripDone object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Each null check drops the key rather than writing a JSON null. A parse of this output leaves
    // those fields null again, so null values survive a round trip.
    if (object.access_token != null) {
      jsonGenerator.writeStringField("access_token", object.access_token);
    }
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
    if (object.end_time != null) {
      jsonGenerator.writeStringField("end_time", object.end_time);
    }
    if (object.finish_status != null) {
      jsonGenerator.writeStringField("finish_status", object.finish_status);
    }
    if (object.focus_points != null) {
      jsonGenerator.writeStringField("focus_points", object.focus_points);
    }
    if (object.mileage != null) {
      jsonGenerator.writeStringField("mileage", object.mileage);
    }
    if (object.road_points != null) {
      jsonGenerator.writeStringField("road_points", object.road_points);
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
    if (object.start_time != null) {
      jsonGenerator.writeStringField("start_time", object.start_time);
    }
    if (object.topspeed != null) {
      jsonGenerator.writeStringField("topspeed", object.topspeed);
    }
    if (object.trip_token != null) {
      jsonGenerator.writeStringField("trip_token", object.trip_token);
    }
    // The closing brace is written only when the opening one was, which keeps the output balanced
    // either way.
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
