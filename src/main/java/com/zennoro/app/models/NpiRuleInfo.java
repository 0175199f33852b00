/*
 * Plain holder of seven string fields that NpiRuleInfo$$JsonObjectMapper fills and writes; it is
 * Serializable, so instances can also travel through Java serialization.
 */
package com.zennoro.app.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject
public class NpiRuleInfo implements Serializable {
    /**
     * Fixed so that serialized forms stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -5057260859744255145L;
    @JsonField
    public String egt;
    @JsonField
    public String imgurl;
    @JsonField
    public String info;
    @JsonField
    public String level;
    @JsonField
    public String lt;
    @JsonField
    public String percent;
    @JsonField
    public String title;
}
