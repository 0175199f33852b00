/*
 * Plain holder for four string values, which TaskSignHistoryInfo$$JsonObjectMapper fills from JSON
 * and writes back under the same names.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TaskSignHistoryInfo {

    @JsonField
    public String create_time;

    @JsonField
    public String extend_signnum;

    @JsonField
    public String ncoins;

    @JsonField
    public String sign_date;
}
