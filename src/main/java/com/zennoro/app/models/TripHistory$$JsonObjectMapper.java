/*
 * Converts a trip history between JSON and a TripHistory object by streaming Jackson tokens. parse
 * walks one JSON object and hands each key, with the parser on its value, to parseField. It
 * returns null when the input is not an object. The "list" array and the "userinfo" object go to
 * the TripInfo and UserInfo mappers, which read from the same parser and must stop on the closing
 * token of their value. serialize writes the same keys back and leaves out null ones.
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

public final class TripHistory$$JsonObjectMapper extends JsonMapper<TripHistory> {
  /**
   * Looked up once when the class loads and reused for every nested value.
   */
  private static final JsonMapper<UserInfo> COM_ZENNORO_APP_MODELS_USERINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(UserInfo.class);
  private static final JsonMapper<TripInfo> COM_ZENNORO_APP_MODELS_TRIPINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(TripInfo.class);

  @Override
  public TripHistory parse(JsonParser jsonParser) throws IOException {
    TripHistory tripHistory = new TripHistory();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // Each pass starts on a key, and after nextToken the parser sits on its value. skipChildren
    // then jumps past an object or array that parseField ignored. It does nothing once a nested
    // mapper has stopped on the closing token.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(tripHistory, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return tripHistory;
  }

  @Override
  public void parseField(TripHistory tripHistory, String fieldName, JsonParser jsonParser) throws IOException {
    if ("list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        ArrayList<TripInfo> collection1 = new ArrayList<TripInfo>();
        // For [{...}, null] the TripInfo mapper is called twice; the null element makes it return
        // null, which is still added, giving a two-item list.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          TripInfo tripinfo_item1 = COM_ZENNORO_APP_MODELS_TRIPINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(tripinfo_item1);
        }
        tripHistory.list = collection1;
      } else {
        // A JSON null or a scalar here clears the list rather than keeping an older one.
        tripHistory.list = null;
      }
    } else if ("p".equals(fieldName)) {
      tripHistory.p = jsonParser.getValueAsString(null);
    } else if ("userinfo".equals(fieldName)) {
      tripHistory.userinfo = COM_ZENNORO_APP_MODELS_USERINFO__JSONOBJECTMAPPER.parse(jsonParser);
    }
  }

  @Override
  public void serialize(TripHistory object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<TripInfo> lkey = object.list;
    if (lkey != null) {
      jsonGenerator.writeFieldName("list");
      jsonGenerator.writeStartArray();

      for (TripInfo tripinfo_item1 : lkey) {
        // Null items are skipped, so the two-item list above is written back as a one-item array.
        if (tripinfo_item1 != null) {
          COM_ZENNORO_APP_MODELS_TRIPINFO__JSONOBJECTMAPPER.serialize(tripinfo_item1, jsonGenerator, true);
        }
      }

      jsonGenerator.writeEndArray();
    }
    if (object.p != null) {
      jsonGenerator.writeStringField("p", object.p);
    }
    if (object.userinfo != null) {
      jsonGenerator.writeFieldName("userinfo");
      COM_ZENNORO_APP_MODELS_USERINFO__JSONOBJECTMAPPER.serialize(object.userinfo, jsonGenerator, true);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
