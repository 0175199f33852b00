/*
 * Holds eighteen trip values, all stored as Strings, even those such as coordinates, times and
 * speed. TripDone$$JsonObjectMapper reads and writes them by literal key, and each @JsonField name
 * matches its field name. Because the type implements Serializable and has only String fields,
 * Java serialization covers the whole object without custom code.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class TripDone implements Serializable {

    /**
     * The explicit name matches the field name, but the mapper also uses this key as a literal, so
     * a renamed key has to be changed in both places.
     */
    @JsonField(name = "access_token")
    public String access_token;

    @JsonField(name = "control_points")
    public String control_points;

    @JsonField(name = "economy_points")
    public String economy_points;

    @JsonField(name = "end_lat")
    public String end_lat;

    @JsonField(name = "end_lng")
    public String end_lng;

    @JsonField(name = "end_time")
    public String end_time;

    @JsonField(name = "finish_status")
    public String finish_status;

    @JsonField(name = "focus_points")
    public String focus_points;

    @JsonField(name = "mileage")
    public String mileage;

    @JsonField(name = "road_points")
    public String road_points;

    @JsonField(name = "safe_points")
    public String safe_points;

    @JsonField(name = "scores")
    public String scores;

    @JsonField(name = "speed")
    public String speed;

    @JsonField(name = "start_lat")
    public String start_lat;

    @JsonField(name = "start_lng")
    public String start_lng;

    @JsonField(name = "start_time")
    public String start_time;

    @JsonField(name = "topspeed")
    public String topspeed;

    @JsonField(name = "trip_token")
    public String trip_token;

}
