/*
 * Builds requests for methods named by a string, taking the body from the builder's RequestBody or
 * else from its plain-text content. buildRequestBody fixes the body first, then buildRequest sets
 * the method on the shared Request.Builder.
 */
package com.zennoro.app.network.request;

import android.text.TextUtils;

import com.zennoro.app.network.builder.OtherRequestBuilder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.HttpMethod;

public class OtherRequest extends HttpRequest {
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private OtherRequestBuilder mOtherRequestBuilder;

    public OtherRequest(OtherRequestBuilder otherRequestBuilder) {
        super(otherRequestBuilder);
        this.mOtherRequestBuilder = otherRequestBuilder;
    }

    /**
     * A ready RequestBody wins over content. If both are null and OkHttp says the method needs a
     * body, as for PUT or PATCH, this throws before any request is built.
     */
    @Override
    protected RequestBody buildRequestBody() {
        RequestBody requestBody = null;
        String method = null;
        String content = null;
        if (mOtherRequestBuilder != null) {
            requestBody = mOtherRequestBuilder.getRequestBody();
            if (requestBody == null) {
                content = mOtherRequestBuilder.getContent();
                if (content == null) {
                    method = mOtherRequestBuilder.getMethod();
                    if (method != null && HttpMethod.requiresRequestBody(method)) {
                        throw new IllegalArgumentException("requestBody and content can not be null in method");
                    }
                }
            }
        }

        // Empty content counts as no content: "" produces a null body rather than an empty one.
        if (requestBody == null && !TextUtils.isEmpty(content)) {
            requestBody = RequestBody.create(MEDIA_TYPE_PLAIN, content);
        }
        return requestBody;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        String method = null;
        if (mOtherRequestBuilder != null) {
            method = mOtherRequestBuilder.getMethod();
        }
        if (mOtherRequestBuilder == null || method != null) {
            mBuilder.build();
        }
        // Each branch sets one method; HEAD ignores any body, DELETE works with or without one,
        // and any other method string leaves the builder on its default method.
        if (method.equals("PUT")) {
            mBuilder.put(requestBody);
        } else if (method.equals("DELETE")) {
            if (requestBody == null) {
                mBuilder.delete();
            } else {
                mBuilder.delete(requestBody);
            }
        } else if (method.equals("HEAD")) {
            mBuilder.head();
        } else if (method.equals("PATCH")) {
            mBuilder.patch(requestBody);
        }
        return mBuilder.build();
    }
}
