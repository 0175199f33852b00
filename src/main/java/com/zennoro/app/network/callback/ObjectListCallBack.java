/*
 * Parses the whole reply body as a JSON list of the given class, with no separate result-code
 * part, and leaves mResultCode untouched.
 */
package com.zennoro.app.network.callback;

import com.zennoro.app.utils.JsonUtil;

import java.util.List;

import okhttp3.Response;

public abstract class ObjectListCallBack<T> extends Callback<T> {
    private Class<T> mObj;

    public ObjectListCallBack(Class<T> obj) {
        this.mObj = obj;
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        return null;
    }

    @Override
    public List<T> parseListNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        List<T> list;
        if (result != null) {
            // The text is passed to JsonUtil.parseList unchanged, so the reply must be a bare
            // list.
            list = JsonUtil.parseList(result, mObj);
            return list;
        }
        return null;
    }

    @Override
    public void onSuccess(T response) {

    }
}
