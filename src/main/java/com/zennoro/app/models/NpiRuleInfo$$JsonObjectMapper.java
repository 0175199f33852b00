/*
 * Converts NpiRuleInfo objects to and from JSON with the Jackson streaming API, for LoganSquare.
 * parse checks that the input is an object, then visits each key and hands its value to
 * parseField, which fills whichever of the seven string fields matches the key. serialize writes
 * the same keys back, leaving out any field that is null.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.JsonMapper;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

public final class NpiRuleInfo$$JsonObjectMapper extends JsonMapper<NpiRuleInfo> {
  @Override
  public NpiRuleInfo parse(JsonParser jsonParser) throws IOException {
    NpiRuleInfo instance = new NpiRuleInfo();
    // A parser that has not been advanced yet has no current token, so it is stepped onto the
    // first one before the object check below.
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken();
    }
    // A JSON null, array or scalar yields null instead of an object; skipChildren consumes a whole
    // array so the caller's stream stays aligned.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren();
      return null;
    }
    // The loop starts on a key name; after the value is dispatched, skipChildren passes over any
    // nested object or array that parseField did not read, such as one under an unknown key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      String fieldName = jsonParser.getCurrentName();
      jsonParser.nextToken();
      parseField(instance, fieldName, jsonParser);
      jsonParser.skipChildren();
    }
    return instance;
  }

  @Override
  public void parseField(NpiRuleInfo instance, String fieldName, JsonParser jsonParser) throws IOException {
    // getValueAsString(null) gives null for JSON null, objects and arrays, and turns numbers and
    // booleans into text, so 12 becomes "12"; unknown keys fall through all branches and are
    // ignored.
    if ("egt".equals(fieldName)) {
      instance.egt = jsonParser.getValueAsString(null);
    } else if ("imgurl".equals(fieldName)) {
      instance.imgurl = jsonParser.getValueAsString(null);
    } else if ("info".equals(fieldName)) {
      instance.info = jsonParser.getValueAsString(null);
    } else if ("level".equals(fieldName)) {
      instance.level = jsonParser.getValueAsString(null);
    } else if ("lt".equals(fieldName)) {
      instance.lt = jsonParser.getValueAsString(null);
    } else if ("percent".equals(fieldName)) {
      instance.percent = jsonParser.getValueAsString(null);
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(NpiRuleInfo object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    // Passing false lets a caller write these fields into an object it has already opened.
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    // Null fields are omitted rather than written as null, so parsing the output leaves them null
    // again.
    if (object.egt != null) {
      jsonGenerator.writeStringField("egt", object.egt);
    }
    if (object.imgurl != null) {
      jsonGenerator.writeStringField("imgurl", object.imgurl);
    }
    if (object.info != null) {
      jsonGenerator.writeStringField("info", object.info);
    }
    if (object.level != null) {
      jsonGenerator.writeStringField("level", object.level);
    }
    if (object.lt != null) {
      jsonGenerator.writeStringField("lt", object.lt);
    }
    if (object.percent != null) {
      jsonGenerator.writeStringField("percent", object.percent);
    }
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
