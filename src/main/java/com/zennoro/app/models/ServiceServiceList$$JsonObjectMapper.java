/*
 * Converts ServiceServiceList to and from JSON: a title string plus a list of ServiceADListInfo
 * elements, each read and written by that type's mapper. parse walks the object's keys and passes
 * each value to parseField. serialize writes the list as an array of full objects, then the title,
 * skipping either one when it is null.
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

public final class ServiceServiceList$$JsonObjectMapper extends JsonMapper<ServiceServiceList> {
  private static final JsonMapper<ServiceADListInfo> COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ServiceADListInfo.class);

  @Override
  public ServiceServiceList parse(JsonParser jsonParser) throws IOException {
    ServiceServiceList instance = new ServiceServiceList();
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
  public void parseField(ServiceServiceList instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("list".equals(fieldName)) {
      // Only an array value builds the list; JSON null or any other value leaves the field null.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<ServiceADListInfo> collection1 = new ArrayList<ServiceADListInfo>();
        // Each element is parsed from its opening token; elements that are not objects come back
        // as null and are still added, keeping positions.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ServiceADListInfo value1 = COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.list = collection1;
      } else {
        instance.list = null;
      }
    } else if ("title".equals(fieldName)) {
      instance.title = jsonParser.getValueAsString(null);
    }
  }

  @Override
  public void serialize(ServiceServiceList object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<ServiceADListInfo> lslocallist = object.list;
    if (lslocallist != null) {
      jsonGenerator.writeFieldName("list");
      jsonGenerator.writeStartArray();
      for (ServiceADListInfo element1 : lslocallist) {
        // Null entries are skipped when writing, so the written array can be shorter than the
        // list.
        if (element1 != null) {
          COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    // The title is written after the list; a null title leaves the key out.
    if (object.title != null) {
      jsonGenerator.writeStringField("title", object.title);
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
