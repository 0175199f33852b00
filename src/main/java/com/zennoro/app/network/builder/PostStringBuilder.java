/*
 * Collects a string body and its media type for a posted request; build wraps this builder in a
 * PostStringRequest and returns that request's RequestCall.
 */
package com.zennoro.app.network.builder;

import com.zennoro.app.network.request.PostStringRequest;
import com.zennoro.app.network.request.RequestCall;

import okhttp3.MediaType;

public class PostStringBuilder extends HttpRequestBuilder {
    private MediaType mMediaType;
    private String mContent;

    public PostStringBuilder content(String content) {
        this.mContent = content;
        return this;
    }

    public String getContent() {
        return mContent;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mMediaType = mediaType;
        return this;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    @Override
    public RequestCall build() {
        return new PostStringRequest(this).build();
    }
}
