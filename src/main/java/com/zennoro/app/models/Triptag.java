/*
 * Holds a trip tag's three string fields, read and written by its mapper.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Triptag  {
  @JsonField
  public String en_info;
  @JsonField
  public String imgurl;
  @JsonField
  public String info;
}
