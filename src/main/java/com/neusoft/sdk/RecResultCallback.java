package com.neusoft.sdk;

/**
 * Receives the recommendation server's answer to NeuService.queryRec/queryRecByItem.
 * It is called on the SDK's worker thread; the result is "" when the request failed.
 */
public interface RecResultCallback {

    void resultHandle(String result);
}
