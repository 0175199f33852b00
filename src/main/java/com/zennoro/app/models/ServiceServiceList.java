/*
 * Model with a title and a list of ServiceADListInfo items, mapped by
 * ServiceServiceList$$JsonObjectMapper.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class ServiceServiceList {
    @JsonField
    public String title;

    @JsonField
    public List<ServiceADListInfo> list;

}
