/*
 * Holds the four string values exchanged for an OAuth sync, under the JSON keys the mapper reads
 * and writes.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class UserOauthSync implements Serializable {
    @JsonField(name = "access_token")
    public String accessToken;
    /**
     * With no name given, the JSON key is the field name, "avatar".
     */
    @JsonField
    public String avatar;
    @JsonField(name = "nickname")
    public String nickName;
    @JsonField(name = "user_id")
    public String userId;
}
