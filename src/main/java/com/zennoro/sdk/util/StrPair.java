/*
 * Holds a public string key and value; the numeric constructors convert through String.valueOf, so
 * 3, 3L, 3.0f and 3.0 become "3", "3", "3.0" and "3.0".
 */
package com.zennoro.sdk.util;

public class StrPair
{
    public String key;

    public String value;
    
    public StrPair(String key, String value)
    {
        this.key=key;
        this.value=value;
    }

    public StrPair(String key, int value)
    {
        this(key,String.valueOf(value));
    }
    
    public StrPair(String key, long value)
    {
        this(key,String.valueOf(value));
    }
    
    public StrPair(String key, float value)
    {
        this(key,String.valueOf(value));
    }
    
    public StrPair(String key, double value)
    {
        this(key,String.valueOf(value));
    }
}
