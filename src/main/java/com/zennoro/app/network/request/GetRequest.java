/*
 * Builds a GET without a body: buildRequestBody returns null and buildRequest appends the
 * builder's params to the URL's query before finishing mBuilder as a GET.
 */
package com.zennoro.app.network.request;

import com.zennoro.app.network.builder.GetBuilder;
import com.zennoro.app.utils.StrPair;

import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * GET with the builder's params appended to the URL's query.
 */
public class GetRequest extends HttpRequest {

    public GetRequest(GetBuilder getBuilder) {
        super(getBuilder);
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        List<StrPair> params = mRequestBuilder.getParamList();
        // With no param list, the URL already set on mBuilder is used unchanged.
        if (params != null) {
            // Params are added after any existing query and are percent-encoded, so ".../x?v=1"
            // plus (p, 2) gives ".../x?v=1&p=2"; a URL that cannot be parsed makes HttpUrl.get
            // throw IllegalArgumentException.
            HttpUrl.Builder url = HttpUrl.get(mRequestBuilder.getUrl()).newBuilder();
            for (StrPair pair : params) {
                url.addQueryParameter(pair.key, pair.value);
            }
            mBuilder.url(url.build());
        }
        return mBuilder.get().build();
    }
}
