/*
 * Model for a task summary: coin amounts held as strings, nested rule, sign and duiba objects, and
 * two daily counters, read and written by TaskInfo$$JsonObjectMapper.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TaskInfo {
    @JsonField
    public String ncoins;
    @JsonField
    public TaskRulesInfo task_rules_data;

    @JsonField
    public String TASK_FIRST_TRIP_ADD_NCOINS;
    @JsonField
    public String TASK_SHARE_ADD_NCOINS;
    @JsonField
    public String TASK_BINDPHONE_ADD_NCOINS;
    @JsonField
    public String TASK_DAILY_TRIP_ADD_NCOINS;
    @JsonField
    public String TASK_FIRST_LOGIN_ADD_NCOINS;

    /*
        兑吧积分接口
     */
    @JsonField
    public TaskDuibaInfo duiba;
    @JsonField
    public TaskSignInfo sign_data;
    /**
     * Stays 0 when the JSON has no such key or its value is not numeric.
     */
    @JsonField
    public int today_share_count;
    @JsonField
    public int today_trip_mileages;
}
