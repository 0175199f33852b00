/*
 * Collects the URL, tag, headers and parameters for one HTTP request and hands them to a
 * subclass-specific request type through build. The setters return this so calls can be chained.
 */
package com.zennoro.app.network.builder;

import com.zennoro.app.network.request.RequestCall;
import com.zennoro.app.utils.StrPair;

import java.util.ArrayList;
import java.util.List;

public abstract class HttpRequestBuilder {
    protected String mUrl;
    protected Object mTag;
    protected List<StrPair> mParamList;
    protected List<StrPair> mHeaderList;

    public HttpRequestBuilder setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public HttpRequestBuilder setTag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * Replaces any headers added so far and keeps the caller's list itself, so a later addHeader
     * appends into that same list.
     */
    public HttpRequestBuilder addHeaderList(List<StrPair> headerList) {
        this.mHeaderList = headerList;
        return this;
    }

    /**
     * The list is created on first use, so getHeaderList returns null until a header is added;
     * HttpRequest.appendHeaders checks for that null.
     */
    public HttpRequestBuilder addHeader(StrPair strPair) {
        if (mHeaderList == null) {
            mHeaderList = new ArrayList<>();
        }
        mHeaderList.add(strPair);
        return this;
    }

    public List<StrPair> getHeaderList() {
        return mHeaderList;
    }

    /**
     * Like addHeaderList, this discards earlier parameters and keeps the caller's list rather than
     * a copy.
     */
    public HttpRequestBuilder addParamList(List<StrPair> paramList) {
        this.mParamList = paramList;
        return this;
    }

    public HttpRequestBuilder addParam(StrPair strPair) {
        if (mParamList == null) {
            mParamList = new ArrayList<>();
        }
        mParamList.add(strPair);
        return this;
    }

    public List<StrPair> getParamList() {
        return mParamList;
    }

    public abstract RequestCall build();
}
