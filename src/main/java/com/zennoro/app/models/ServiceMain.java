/*
 * Root model holding the two lists that ServiceMain$$JsonObjectMapper parses and writes.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ServiceMain {
    @JsonField
    public List<ServiceADListInfo> adlist;
    @JsonField
    public List<ServiceServiceList> servicelist;
}
