/*
 * Posts the builder's string content as the body, using the builder's media type, or plain UTF-8
 * text when none is set.
 */
package com.zennoro.app.network.request;

import com.zennoro.app.network.builder.PostStringBuilder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a string body, plain text unless the builder names a media type.
 */
public class PostStringRequest extends HttpRequest {
    /**
     * Used only when getMediaType returns null.
     */
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private PostStringBuilder mPostStringBuilder;

    public PostStringRequest(PostStringBuilder postStringBuilder) {
        super(postStringBuilder);
        this.mPostStringBuilder = postStringBuilder;
    }

    @Override
    protected RequestBody buildRequestBody() {
        MediaType mediaType = mPostStringBuilder.getMediaType();
        // When the media type has no charset, OkHttp encodes the string as UTF-8 and adds
        // charset=utf-8 to the type.
        return RequestBody.create(mediaType == null ? MEDIA_TYPE_PLAIN : mediaType, mPostStringBuilder.getContent());
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return mBuilder.post(requestBody).build();
    }
}
