/*
 * Converts ServiceMain to and from JSON, reading and writing its two lists by handing each element
 * to the mapper for the element's type. parse walks the object's keys and passes each value to
 * parseField, which builds a list only when the value is an array. serialize writes each non-null
 * list as an array and relies on the element mappers to write each element as a full object.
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

public final class ServiceMain$$JsonObjectMapper extends JsonMapper<ServiceMain> {
  /**
   * The element mappers are looked up once, when the class is initialised, and shared by every
   * call.
   */
  private static final JsonMapper<ServiceServiceList> COM_ZENNORO_APP_MODELS_SERVICESERVICELIST__JSONOBJECTMAPPER = LoganSquare.mapperFor(ServiceServiceList.class);
  private static final JsonMapper<ServiceADListInfo> COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(ServiceADListInfo.class);

  @Override
  public ServiceMain parse(JsonParser jsonParser) throws IOException {
    ServiceMain instance = new ServiceMain();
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
  public void parseField(ServiceMain instance, String fieldName, JsonParser jsonParser) throws IOException {
    if ("adlist".equals(fieldName)) {
      // Only an array builds a list; JSON null or any other value sets the field to null, and an
      // object value is then skipped by parse's skipChildren.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<ServiceADListInfo> collection1 = new ArrayList<ServiceADListInfo>();
        // Each step moves onto an element's first token; the element mapper reads it through its
        // closing brace, and a non-object element such as null is added as a null entry, so
        // [{...}, null] gives a list of size 2.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ServiceADListInfo value1 = COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.adlist = collection1;
      } else {
        instance.adlist = null;
      }
    } else if ("servicelist".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
          ArrayList<ServiceServiceList> collection1 = new ArrayList<ServiceServiceList>();
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          ServiceServiceList value1 = COM_ZENNORO_APP_MODELS_SERVICESERVICELIST__JSONOBJECTMAPPER.parse(jsonParser);
          collection1.add(value1);
        }
        instance.servicelist = collection1;
      } else {
        instance.servicelist = null;
      }
    }
  }

  @Override
  public void serialize(ServiceMain object, JsonGenerator jsonGenerator, boolean writeStartAndEnd) throws IOException {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject();
    }
    List<ServiceADListInfo> lslocaladlist = object.adlist;
    // A null list leaves the key out entirely, while an empty list is written as "adlist":[].
    if (lslocaladlist != null) {
      jsonGenerator.writeFieldName("adlist");
      jsonGenerator.writeStartArray();
      for (ServiceADListInfo element1 : lslocaladlist) {
        // Null elements are dropped on output, so a list [a, null] is written as a one-element
        // array and parses back with size 1.
        if (element1 != null) {
          COM_ZENNORO_APP_MODELS_SERVICEADLISTINFO__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    List<ServiceServiceList> lslocalservicelist = object.servicelist;
    if (lslocalservicelist != null) {
      jsonGenerator.writeFieldName("servicelist");
      jsonGenerator.writeStartArray();
      for (ServiceServiceList element1 : lslocalservicelist) {
        if (element1 != null) {
          COM_ZENNORO_APP_MODELS_SERVICESERVICELIST__JSONOBJECTMAPPER.serialize(element1, jsonGenerator, true);
        }
      }
      jsonGenerator.writeEndArray();
    }
    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject();
    }
  }
}
