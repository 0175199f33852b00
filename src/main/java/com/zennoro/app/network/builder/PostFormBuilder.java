package com.zennoro.app.network.builder;

import com.zennoro.app.network.request.PostFormRequest;
import com.zennoro.app.network.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * POST of the params as a form; with files added it becomes a multipart form.
 */
public class PostFormBuilder extends HttpRequestBuilder {
    /** One file part: its form field, its file name and the file. */
    public static class FileInput {
        public final String key;
        public final String fileName;
        public final File file;

        FileInput(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }

    private final List<FileInput> mFiles = new ArrayList<>();

    public PostFormBuilder addFile(String key, String fileName, File file) {
        mFiles.add(new FileInput(key, fileName, file));
        return this;
    }

    public List<FileInput> getFiles() {
        return mFiles;
    }

    @Override
    public RequestCall build() {
        return new PostFormRequest(this).build();
    }
}
