/*
 * Holds lastDay, signDayCount and a nested list of TaskSignHistoryInfo, which
 * TaskSignInfo$$JsonObjectMapper reads and writes under these exact names.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TaskSignInfo {
    @JsonField
    public String lastDay;

    @JsonField
    public int signDayCount;

    @JsonField
    public List<TaskSignHistoryInfo> signHistory;
}
