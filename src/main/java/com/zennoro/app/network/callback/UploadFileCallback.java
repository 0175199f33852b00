/*
 * Handles upload replies where only progress matters: both parse methods return null, and a
 * subclass must implement onProgress.
 */
package com.zennoro.app.network.callback;

import java.io.File;
import java.util.List;

import okhttp3.Response;

public abstract class UploadFileCallback extends Callback<File> {

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        return null;
    }

    @Override
    public List<File> parseListNetworkResponse(Response response) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(List<File> response) {

    }

    @Override
    public abstract void onProgress(float progress);
}
