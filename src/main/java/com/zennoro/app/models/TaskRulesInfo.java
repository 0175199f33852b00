/*
 * Holds nine int settings and one integer list that TaskRulesInfo$$JsonObjectMapper reads and
 * writes. Each @JsonField has no explicit name, so the JSON key is the field name exactly as
 * written.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TaskRulesInfo {
    @JsonField
    public int TASK_BE_INVITE_ADD_NCOINS;

    @JsonField
    public int TASK_BINDPHONE_ADD_NCOINS;

    @JsonField
    public int TASK_DAILY_TRIP_ADD_NCOINS;

    @JsonField
    public int TASK_DAILY_TRIP_MINMILLAGE;

    /**
     * This is null when the JSON value was not an array, and it may contain null entries read from
     * JSON nulls.
     */
    @JsonField
    public List<Integer> TASK_DAYSIGN_ADD_NCOINS;

    @JsonField
    public int TASK_FIRST_LOGIN_ADD_NCOINS;

    @JsonField
    public int TASK_FIRST_TRIP_ADD_NCOINS;

    @JsonField
    public int TASK_INVITE_ADD_NCOINS;

    @JsonField
    public int TASK_SHARE_ADD_NCOINS;

    @JsonField
    public int TASK_SHARE_MAXNUMBER;

}
