/*
 * Chooses the body by whether the builder holds files. With none it sends a URL-encoded form of
 * the params; with any it sends a multipart form with the params first, then one part per file.
 * buildRequest posts that body on mBuilder.
 */
package com.zennoro.app.network.request;

import com.zennoro.app.network.builder.PostFormBuilder;
import com.zennoro.app.utils.StrPair;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of a form body, or of a multipart form when the builder has files.
 */
public class PostFormRequest extends HttpRequest {
    /**
     * Every file part is sent as generic binary, whatever the file's extension.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private PostFormBuilder mPostFormBuilder;

    public PostFormRequest(PostFormBuilder postFormBuilder) {
        super(postFormBuilder);
        this.mPostFormBuilder = postFormBuilder;
    }

    @Override
    protected RequestBody buildRequestBody() {
        List<StrPair> params = mPostFormBuilder.getParamList();
        if (mPostFormBuilder.getFiles().isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (StrPair pair : params) {
                    // A null value is sent as an empty string, since FormBody.Builder rejects null
                    // values.
                    builder.add(pair.key, pair.value == null ? "" : pair.value);
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (StrPair pair : params) {
                builder.addFormDataPart(pair.key, pair.value == null ? "" : pair.value);
            }
        }
        for (PostFormBuilder.FileInput input : mPostFormBuilder.getFiles()) {
            // A file body reads the file when the request is written, not when it is built.
            builder.addFormDataPart(input.key, input.fileName, RequestBody.create(MEDIA_TYPE_STREAM, input.file));
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return mBuilder.post(requestBody).build();
    }
}
