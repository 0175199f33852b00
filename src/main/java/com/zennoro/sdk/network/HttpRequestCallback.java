package com.zennoro.sdk.network;

/**
 * 网络请求回调接口
 * 调用方实现接口同时添加到网络请求中，接受请求结果反馈
 * 请求结果在主线程回调
 * 请求成功调到onSuccess
 * 请求失败调用onFailure
 */
public interface HttpRequestCallback {

    /**
     * 请求成功回调
     * @param result 返回的结果字符串
     */
    void onSuccess(String result);

    /**
     * 请求失败回调
     * @param errorCode HTTP 响应码
     * @param status 结果码
     */
    void onFailure(int errorCode, int status);

}
