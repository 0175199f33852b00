/*
 * Holds one trip history: a list of trips, a "p" string and the user's info.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TripHistory {
    @JsonField
    public List<TripInfo> list;
    @JsonField
    public String p;
    @JsonField
    public UserInfo userinfo;
}
