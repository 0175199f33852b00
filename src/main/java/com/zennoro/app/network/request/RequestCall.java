/*
 * Wraps an HttpRequest as one executable OkHttp call. buildCall turns the request into a Call, the
 * execute methods pass it to the Http singleton, and cancel stops a call that has been built.
 */
package com.zennoro.app.network.request;

import com.zennoro.app.network.Http;
import com.zennoro.app.network.callback.Callback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestCall {
    private HttpRequest mHttpRequest;
    private Call mCall;
    private Request mRequest;

    public RequestCall(HttpRequest request) {
        this.mHttpRequest = request;
    }

    /**
     * Each call uses a client derived from the shared Http client with read, write and connect
     * timeouts of 10000 ms; newBuilder keeps the shared client's other settings.
     */
    public Call buildCall(Callback callback) {
        mRequest = generateRequest(callback);

        OkHttpClient okHttpClient = Http.getInstance().getOkHttpClient().newBuilder().
                readTimeout(10000, TimeUnit.MILLISECONDS).
                writeTimeout(10000, TimeUnit.MILLISECONDS).
                connectTimeout(10000, TimeUnit.MILLISECONDS).
                build();
        mCall = okHttpClient.newCall(mRequest);
        return mCall;
    }

    private Request generateRequest(Callback callback) {
        return mHttpRequest.generateRequest(callback);
    }

    public void asynExecute(Callback callback) {
        // The call is built first so that onStart receives the finished request.
        buildCall(callback);
        if (callback != null) {
            callback.onStart(mRequest);
        }
        Http.getInstance().asynExecute(this, callback);
    }

    public void synExecute(Callback callback) {
        // The body is built with a null callback, so a subclass that wraps the body with the
        // callback gets null here.
        buildCall(null);
        Http.getInstance().synExecute(mCall, callback);
    }

    public Call getCall() {
        return mCall;
    }

    public Request getRequest() {
        return mRequest;
    }

    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    /**
     * Before buildCall has run there is no call, so this does nothing.
     */
    public void cancel() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
