/*
 * Base for response handlers: a subclass turns an OkHttp Response into one T or a list of T, and
 * receives start, progress, success and failure events.
 */
package com.zennoro.app.network.callback;

import com.zennoro.app.models.ResultCode;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * A handler that does nothing, for callers that need no result.
     */
    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public List parseListNetworkResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onFailure(ResultCode resultCode, Exception e) {

        }

        @Override
        public void onSuccess(Object response) {

        }

        @Override
        public void onSuccess(List response) {

        }
    };
    /**
     * Filled during parsing; ObjectCallback stores the parsed result-code part of the reply here.
     */
    public ResultCode mResultCode;

    /**
     * RequestCall.asynExecute calls this with the built request before handing the call to Http.
     */
    public void onStart(Request request) {
    }

    public void onFinish() {
    }

    public abstract void onFailure(ResultCode resultCode, Exception e);

    public abstract void onSuccess(T response);

    public abstract void onSuccess(List<T> response);

    public void onProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract List<T> parseListNetworkResponse(Response response) throws Exception;
}
