package com.zennoro.app.network.builder;

import com.zennoro.app.network.request.GetRequest;
import com.zennoro.app.network.request.RequestCall;

/**
 * GET with the params in the query.
 */
public class GetBuilder extends HttpRequestBuilder {
    @Override
    public RequestCall build() {
        return new GetRequest(this).build();
    }
}
