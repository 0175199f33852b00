/*
 * Saves the response body to a file in 2 KB chunks while posting progress to the main looper, and
 * returns that file as the parsed result for Http to pass on.
 */
package com.zennoro.app.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Response;

/**
 * Writes the reply's body to dir/fileName and reports the progress (0-100) with the total size on
 * the main looper; onSuccess then gets the file.
 */
public abstract class DownloadFileCallBack extends Callback<File> {
    private final String mDir;
    private final String mFileName;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadFileCallBack(String dir, String fileName) {
        this.mDir = dir;
        this.mFileName = fileName;
    }

    public abstract void onProgress(float progress, long total);

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(mDir);
        if (!dir.exists()) {
            // Missing folders, including parent folders, are created before the file is opened.
            dir.mkdirs();
        }
        File file = new File(dir, mFileName);
        // contentLength is -1 when the size is unknown; progress then stays 0 and total is passed
        // as -1.
        final long total = response.body().contentLength();
        byte[] buffer = new byte[2048];
        long written = 0;
        // try-with-resources closes both streams even if a read or write throws, and the exception
        // goes on to Http's deliver.
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                written += len;
                // Computed as a float, so 6144 bytes of 8192 gives 75.0.
                final float progress = total > 0 ? written * 100f / total : 0;
                // One runnable per chunk captures that chunk's progress, and these run on the main
                // thread while writing continues.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress, total);
                    }
                });
            }
        }
        return file;
    }

    @Override
    public List<File> parseListNetworkResponse(Response response) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(List<File> response) {
    }
}
