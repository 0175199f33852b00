/*
 * Holds the constants shared by the network classes: timeouts, server hosts and request paths,
 * version selectors, and numeric status and error codes. Host, data server and port values are
 * read from system properties once, when the class is initialized, with built-in defaults as
 * fallback. Setting a property after that has no effect. Each host value carries a path prefix,
 * which HttpRequest places between the host and the request URI.
 */
package com.zennoro.sdk.network;

public class NetworkConfig {

    /**
     * Timeouts are in milliseconds, so 30 * 1000 gives thirty seconds; HttpRequest uses the HTTP
     * connect and read values.
     */
    public static final int DATA_SERVER_CONNECT_TIMEOUT = 30 * 1000;
    public static final int HTTP_SERVER_CONNECT_TIMEOUT = 30 * 1000;
    public static final int HTTP_SERVER_READ_TIMEOUT = 30 * 1000;

    public static final String DATA_SERVER_IP = System.getProperty("zennoro.sdk.data", "u.data.vendor.example");
    /**
     * HTTP_SERVER_HOST1 and HTTP_SERVER_HOST2 read the same property and append the same prefix.
     */
    public static final String HTTP_SERVER_HOST1 = System.getProperty("zennoro.sdk.host", "api.vendor.example") + "/v1";
    public static final String HTTP_SERVER_HOST2 = System.getProperty("zennoro.sdk.host", "api.vendor.example") + "/v1";
    public static final String OATH_HOST1 = System.getProperty("zennoro.sdk.auth", "auth.vendor.example") + "/v1";
    public static final String OATH_HOST2 = System.getProperty("zennoro.sdk.auth", "auth.vendor.example") + "/v1";
    public static final String REQ_TRIPLIST = "/trip/trips";
    public static final String REQ_TRIPDELETE = "/trip/trip_delete";
    public static final String REQ_TRIPSYNC = "/trip/trip_synchronize";
    public static final String REQ_TRIPIDLIST = "/trip/tripidlist";
    public static final String REQ_TRIPBYID = "/trip/tripsbyid";
    public static final String REQ_TRIP = "/trip/trip";
    public static final String REQ_TRIPTRACK = "/trip/triptrack";
    public static final String OATH_TOKEN_LOGIN = "/auth/token";
    public static final String OATH_TOKEN_LOGOUT = "/auth/revoke_token";
    public static final String RESP_HEADER_CODE = "code";
    public static final String RESP_HEADER_MSG = "msg";
    public static final String DATA_SERVER_KEY = "0001";
    public static final String DATA_SERVER_VERSION = "0.1";
    /**
     * Integer.getInteger returns 8089 when the property is absent or is not a valid integer.
     */
    public static final int DATA_SERVER_PORT = Integer.getInteger("zennoro.sdk.data.port", 8089);

    /**
     * HttpRequest's constructor compares its version argument with these to choose between the
     * HOST1 and HOST2 values.
     */
    public static final int V1 = 0;
    public static final int V2 = 1;


    /**
     * SendThread compares the HTTP status with this value, and any other status, including
     * RESP_NO_DATA, goes to onFailure.
     */
    public static final int RESP_STATUS_CODE_SUCCESS = 200;
    public static final int RESP_RESULT_CODE_SUCCESS = 200;

    public static final int ERROR_SERVER_ERROR = 500;
    /**
     * 服务器内部错误
     */
    public static final int ERROR_SERVER = 500;
    /**
     * 参数错误
     */
    public static final int ERROR_PARAMETER = 400;
    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN = 1000;

    public static final int ERROR_TOKEN_EXPIRED = 1401;
    /**
     * token 无效标识
     */
    public static final int ERROR_TOKEN_INVALID = 1402;
    /**
     * 没有数据标识
     */
    public static final int ERROR_NO_DATA = 1403;
    public static final int ERROR_PAGESIZE_ERROR = 1404;
    /**
     * PageNo格式错误标识
     */
    public static final int ERROR_PAGENO_ERROR = 1405;
    public static final int ERROR_PAGE_OUT_RANGE = 1406;
    /**
     * PageNo < 0
     */
    public static final int ERROR_PAGENO_NEG = 1407;
    /**
     * 天数格式错误标识
     */
    public static final int ERROR_DAYS_ERROR = 1408;
    public static final int ERROR_DAYS_OUT_RANGE = 1409;
    public static final int ERROR_DAYS_START_ERROR = 1410;
    public static final int ERROR_TRID_NULL = 1411;
    public static final int ERROR_TRID_OUT_RANGE = 1412;
    /**
     * 没有数据时的resp返回code标识
     */
    public static final int RESP_NO_DATA = 204;

}
