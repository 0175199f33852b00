/*
 * Builds requests for a method given as a string (OtherRequest handles PUT, DELETE, HEAD and
 * PATCH), with a body supplied either as a ready RequestBody or as plain text. When both are set,
 * OtherRequest uses the RequestBody and ignores the content.
 */
package com.zennoro.app.network.builder;

import com.zennoro.app.network.request.OtherRequest;
import com.zennoro.app.network.request.RequestCall;

import okhttp3.RequestBody;

public class OtherRequestBuilder extends HttpRequestBuilder {
    private String mMethod;
    private RequestBody mRequestBody;
    private String mContent;

    @Override
    public RequestCall build() {
        // The method must be set through the constructor first, because OtherRequest reads it
        // while building.
        return new OtherRequest(this).build();
    }

    public OtherRequestBuilder(String method) {
        mMethod = method;
    }

    public String getMethod() {
        return mMethod;
    }

    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.mRequestBody = requestBody;
        return this;
    }

    public RequestBody getRequestBody() {
        return mRequestBody;
    }

    public OtherRequestBuilder content(String content) {
        this.mContent = content;
        return this;
    }

    public String getContent() {
        return mContent;
    }
}
