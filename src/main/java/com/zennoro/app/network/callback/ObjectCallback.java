/*
 * Parses a reply shaped as a result-code object followed by a "data" member, storing the code in
 * mResultCode and returning the data parsed as the given class.
 */
package com.zennoro.app.network.callback;

import android.util.Log;

import com.zennoro.app.models.ResultCode;
import com.zennoro.app.utils.JsonUtil;

import java.util.List;

import okhttp3.Response;

public abstract class ObjectCallback<T> extends Callback<T> {
    private Class<T> mObj;

    public ObjectCallback(Class<T> obj) {
        this.mObj = obj;
    }

    private static final String DATA_STR = ",\"data\":";

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once, so the raw text is kept here for both parts.
        String result = response.body().string();
        Log.e("HTTP", "Response Result:" + result);

        if (result != null) {
            // String targets get the raw body back unchanged, and mResultCode is left as it was.
            if (mObj.equals(String.class)) {
                return (T) result;
            }

            // Split the response into the result code part and the "data" body part
            String resultCodeStr = null;
            String resultBodyStr = null;
            // Example: {"code":0,"data":{"a":1}} has the marker at index 9, so the code part
            // becomes {"code":0} and the body part is {"a":1}, with the final closing brace
            // dropped.
            int index = result.indexOf(DATA_STR);
            if (index > 0) {
                resultCodeStr = result.substring(0, index) + "}";
                resultBodyStr = result.substring(index + DATA_STR.length(), result.length() - 1);
            } else {
                // Without the marker (indexOf gives -1), the whole reply is parsed as the result
                // code and null is returned.
                resultCodeStr = result;
            }
            if (resultCodeStr != null && resultCodeStr.length() > 0) {
                mResultCode = JsonUtil.parse(resultCodeStr, ResultCode.class);
            }
            if (resultBodyStr != null && resultBodyStr.length() > 0) {
                return JsonUtil.parse(resultBodyStr, mObj);
            }
        }

        return null;
    }

    @Override
    public List<T> parseListNetworkResponse(Response response) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(List<T> response) {

    }
}
