/*
 * Turns an HttpRequestBuilder into an OkHttp Request. The constructor copies the URL, tag and
 * headers into a shared Request.Builder; generateRequest then builds the body, lets a subclass
 * wrap it with the callback, and hands it to buildRequest, which sets the method.
 */
package com.zennoro.app.network.request;

import com.zennoro.app.network.builder.HttpRequestBuilder;
import com.zennoro.app.network.callback.Callback;
import com.zennoro.app.utils.StrPair;

import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class HttpRequest {
    protected HttpRequestBuilder mRequestBuilder;

    protected Request.Builder mBuilder = new Request.Builder();

    /**
     * appendHeaders runs here, before any subclass constructor body, so an override of it would
     * see subclass fields still unset.
     */
    protected HttpRequest(HttpRequestBuilder requestBuilder) {
        this.mRequestBuilder = requestBuilder;
        mBuilder.url(mRequestBuilder.getUrl())
                .tag(mRequestBuilder.getTag());

        appendHeaders();
    }

    protected abstract RequestBody buildRequestBody();

    /**
     * The default returns the body unchanged; a subclass can override this to wrap it using the
     * callback.
     */
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback callback) {
        return requestBody;
    }

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    /**
     * The order matters: buildRequest needs the final, wrapped body to set the method.
     */
    public Request generateRequest(Callback callback) {
        RequestBody requestBody = buildRequestBody();
        RequestBody wrappedRequestBody = wrapRequestBody(requestBody, callback);
        Request request = buildRequest(wrappedRequestBody);
        return request;
    }

    protected void appendHeaders() {
        if (mRequestBuilder != null) {
            List<StrPair> headerList = mRequestBuilder.getHeaderList();
            if (headerList != null) {
                Headers.Builder headerBuilder = new Headers.Builder();
                for (StrPair strPair : headerList) {
                    // Headers.Builder.add keeps repeated names, so duplicate keys are all sent.
                    headerBuilder.add(strPair.key, strPair.value);
                }
                // This replaces any headers already on the builder with exactly the builder's
                // list.
                mBuilder.headers(headerBuilder.build());
            }
        }
    }

}
