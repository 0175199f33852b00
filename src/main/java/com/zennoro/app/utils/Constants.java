/*
 * Shared static values: key bytes, a base server address and a config name, none final, so any
 * code can reassign them.
 */
package com.zennoro.app.utils;

/** 常量池 */
public final class Constants {

    public static byte[] DES_KEY = Hex.decodeHex("0000000000000000");
    public static String BASE_URL = "http://app.example";
    public static String LOGIN_CONFIG = "login_config";
}
