/*
 * Sends requests through one shared OkHttpClient and routes each outcome to a Callback on the main
 * thread. asynExecute enqueues the call and synExecute runs it on the calling thread; both go
 * through deliver. deliver turns an HTTP error status, a nonzero errCode the callback parsed, or
 * an exception into sendFailure, and anything else into sendSuccess. Every outcome posts onFailure
 * or onSuccess followed by onFinish.
 */
package com.zennoro.app.network;

import android.os.Handler;
import android.os.Looper;

import com.zennoro.app.config.HttpConfig;
import com.zennoro.app.models.ResultCode;
import com.zennoro.app.network.builder.GetBuilder;
import com.zennoro.app.network.builder.PostFormBuilder;
import com.zennoro.app.network.callback.Callback;
import com.zennoro.app.network.request.RequestCall;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Entry point of the app's requests: Http.post() or Http.get(), then build() and asynExecute.
 * Callbacks run on the main looper. A reply whose result code is not success (errCode 0), an HTTP
 * error status or a failure without a reply goes to onFailure; local failures carry the
 * HttpConfig codes 1001-1004.
 */
public class Http {
    /**
     * Created on the first getInstance call.
     */
    private static Http instance;

    /**
     * One client for all calls, so they share its connection pool and dispatcher.
     */
    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whatever thread the
     * request finished on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Http() {
    }

    public static synchronized Http getInstance() {
        if (instance == null) {
            instance = new Http();
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void asynExecute(RequestCall requestCall, Callback callback) {
        // A null callback is replaced with CALLBACK_DEFAULT, so the later steps never check for
        // null.
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure before any reply, for example an UnknownHostException from DNS,
                // becomes NET_ERROR_HOST in both codes.
                sendFailure(cb, localFailure(e), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                deliver(cb, response);
            }
        });
    }

    public void synExecute(Call call, Callback callback) {
        Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        try {
            // Blocks the calling thread. The callbacks are still queued on the main looper, so
            // when this is called on the main thread they run only after synExecute returns.
            deliver(cb, call.execute());
        } catch (IOException e) {
            sendFailure(cb, localFailure(e), e);
        }
    }

    private void deliver(Callback cb, Response response) {
        try {
            // A status outside 200-299, for example 404, fails with statusCode and errCode both
            // 404, and the body is never parsed.
            if (!response.isSuccessful()) {
                sendFailure(cb, resultCode(response.code()), null);
                return;
            }
            // Parsing runs on the request's thread, and the result code is read from
            // cb.mResultCode just after it; a null code counts as success.
            Object result = cb.parseNetworkResponse(response);
            ResultCode code = cb.mResultCode;
            // For example, a 200 reply whose result has errCode 3 goes to onFailure with that
            // ResultCode and no exception, and the parsed object is dropped.
            if (code != null && code.errCode != 0) {
                sendFailure(cb, code, null);
            } else {
                sendSuccess(cb, result);
            }
        } catch (Exception e) {
            // An I/O error while reading the body maps the same way as a connection failure; any
            // other exception reports NET_ERROR_UNKNOWN.
            sendFailure(cb, e instanceof IOException ? localFailure((IOException) e)
                    : resultCode(HttpConfig.NET_ERROR_UNKNOWN), e);
        } finally {
            // Closes the response on every path, including the early return for an error status.
            response.close();
        }
    }

    /**
     * Unknown host and timeout are checked first; any other IOException gets
     * NET_CONNECTION_EXCEPTION.
     */
    private static ResultCode localFailure(IOException e) {
        if (e instanceof UnknownHostException) {
            return resultCode(HttpConfig.NET_ERROR_HOST);
        }
        if (e instanceof SocketTimeoutException) {
            return resultCode(HttpConfig.NET_CONNECTION_TIMEOUT);
        }
        return resultCode(HttpConfig.NET_CONNECTION_EXCEPTION);
    }

    /**
     * The same value goes in both fields, so a caller testing either statusCode or errCode sees
     * the local code; msg stays null.
     */
    private static ResultCode resultCode(int code) {
        ResultCode resultCode = new ResultCode();
        resultCode.statusCode = code;
        resultCode.errCode = code;
        return resultCode;
    }

    /**
     * onFinish runs right after onFailure in the same runnable.
     */
    private void sendFailure(final Callback cb, final ResultCode code, final Exception e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(code, e);
                cb.onFinish();
            }
        });
    }

    /**
     * The raw Callback makes the onSuccess call unchecked; result has whatever type
     * parseNetworkResponse returned.
     */
    @SuppressWarnings("unchecked")
    private void sendSuccess(final Callback cb, final Object result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
                cb.onFinish();
            }
        });
    }
}
