/*
 * Holds the strings of a guest login; the name attributes on @JsonField set the JSON keys that
 * differ from the field names.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class UserGuestLogin implements Serializable {

  @JsonField(name="access_token")
  public String accessToken;
  @JsonField
  public String avatar;
  @JsonField(name="deviceid")
  public String deviceId;
  @JsonField(name="nickname")
  public String nickName;
  @JsonField(name="user_id")
  public String userId;
}
