/*
 * Maps the small tag object nested in a trip to and from JSON. parse loops over the keys of one
 * object and passes each value to parseField, which reads "en_info", "imgurl" and "info" as
 * strings and ignores other keys. serialize writes the non-null ones under the same keys.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class Triptag$$JsonObjectMapper extends JsonMapper<Triptag> {
  @Override
  public Triptag parse(JsonParser jsonParser) throws IOException {
    Triptag triptag = new Triptag();
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A value that is not an object gives null here, which the trip mapper stores as a missing
    // tag.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(triptag, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return triptag;
  }

  @Override
  public void parseField(Triptag triptag, String fieldName, JsonParser jsonParser) throws IOException {
    if ("en_info".equals(fieldName)) {
      triptag.en_info = jsonParser.getValueAsString(null);
    } else if ("imgurl".equals(fieldName)) {
      triptag.imgurl = jsonParser.getValueAsString(null);
    } else if ("info".equals(fieldName)) {
      triptag.info = jsonParser.getValueAsString(null);
    }
  }

  /**
   * The trip mapper always passes true, so the braces written here close the tag object it opened
   * with writeFieldName.
   */
  @Override
  public void serialize(Triptag object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    if (object.en_info != null) {
      jsonGenerator.writeStringField("en_info", object.en_info);
    }
    if (object.imgurl != null) {
      jsonGenerator.writeStringField("imgurl", object.imgurl);
    }
    if (object.info != null) {
      jsonGenerator.writeStringField("info", object.info);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
