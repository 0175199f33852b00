/*
 * Holds the string keys shared across the SDK: the prefixed configuration names, the
 * SharedPreferences file name, the keys stored in that file, and two further literal values.
 * UploadDataThread reads ENCRYPT_FLAG and ONLY_WIFI from the SHARED_PREF file, so any code that
 * writes those settings must use the same keys.
 */
package com.neusoft.sdk.util;

public class Const {
    
    /**
     * Nine prefixed keys, matching in order the nine camel-case keys below.
     */
    public static final String NeuSoftSDK_APP_ID = "NeuSoftSDK_APP_ID";
    public static final String NeuSoftSDK_CHANNEL = "NeuSoftSDK_CHANNEL";
    public static final String NeuSoftSDK_DEBUG_FLAG = "NeuSoftSDK_DEBUG_FLAG";
    public static final String NeuSoftSDK_EXCEPTION_LOG = "NeuSoftSDK_EXCEPTION_LOG";
    public static final String NeuSoftSDK_SEND_STRATEGY = "NeuSoftSDK_SEND_STRATEGY";
    public static final String NeuSoftSDK_TIME_INTERVAL = "NeuSoftSDK_TIME_INTERVAL";
    public static final String NeuSoftSDK_SESSION_TIMEOUT = "NeuSoftSDK_SESSION_TIMEOUT";
    public static final String NeuSoftSDK_ENCIPHERMENT_FLAG = "NeuSoftSDK_ENCIPHERMENT_FLAG";
    public static final String NeuSoftSDK_ONLY_WIFI = "NeuSoftSDK_ONLY_WIFI";
    
    /**
     * UploadDataThread opens this file with MODE_PRIVATE to read its upload settings.
     */
    public static final String SHARED_PREF = "Neusoft_Stat_SDK_SendRem";
    
    public static final String APP_ID = "appId";
    public static final String CHANNEL = "channel";
    public static final String DEBUG_FLAG = "debugFlag";
    public static final String EXCEPTION_LOG = "exceptionLog";
    public static final String SEND_STRATEGY = "sendStrategy";
    public static final String TIME_INTERVAL = "timeInterval";
    public static final String SESSION_TIMEOUT = "sessionTimeout";
    /**
     * Read as a boolean defaulting to false; when true, the upload goes to the HTTPS endpoint with
     * a Base64 body.
     */
    public static final String ENCRYPT_FLAG = "encryptFlag";
    /**
     * Read as a boolean defaulting to false; when true, uploads are skipped unless a Wi-Fi network
     * is connected.
     */
    public static final String ONLY_WIFI = "onlyWIFI";
    
    public static final String LAST_START_TIME = "lastStartTime";
    
    public static final String APP_START = "APP_START";
    public static final String SESSIONID_CHANG = "SESSIONID_CHANG";
}
