/*
 * A mutable key/value pair of strings; the numeric constructors store their number as text so
 * every pair holds two Strings.
 */
package com.zennoro.app.utils;

/**
 * 键值对
 */
public class StrPair {

    public String key;
    public String value;

    public StrPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Numeric values go through String.valueOf, so 5 becomes "5" and 1.5f becomes "1.5".
     */
    public StrPair(String key, int value) {
        this(key, String.valueOf(value));
    }

    public StrPair(String key, float value) {
        this(key, String.valueOf(value));
    }

    public StrPair(String key, long value) {
        this(key, String.valueOf(value));
    }

    public StrPair(String key, double value) {
        this(key, String.valueOf(value));
    }
}
