/*
 * Sets up a POST request with the same chained setters as the GET builder, plus a list of file
 * parts. build hands url, tag, params, headers and files to PostRequest to make a RequestCall. The
 * header and param maps are made only on first add, while the file list exists from construction,
 * so it is never null when passed on.
 */
package com.quavavia.sdklib.utils.network.builder;

import com.quavavia.sdklib.utils.network.request.PostRequest;
import com.quavavia.sdklib.utils.network.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PostHttpBuilder extends HttpBuilder {

    /**
     * addFile appends in call order and keeps duplicates, even ones with the same key.
     */
    private List<FileInput> files = new ArrayList<>();

    public PostHttpBuilder addFile(String key, String filename, File file) {
        this.files.add(new FileInput(key, filename, file));
        return this;
    }

    @Override
    public PostHttpBuilder addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key,val);
        return this;
    }

    @Override
    public PostHttpBuilder addParams(String key, String val) {
        // A repeated param key overwrites its earlier value, unlike files, which are all kept.
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key,val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new PostRequest(url, tag, params,headers,files).build();
    }

    @Override
    public PostHttpBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostHttpBuilder params(Map<String, String> params) {
        // Passing a map replaces the current one, so params added before are lost, and later
        // addParams calls write into the caller's map.
        this.params = params;
        return this;
    }

    @Override
    public PostHttpBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostHttpBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * One file part, holding the key, filename and file given to addFile; the constructor's name
     * argument becomes key.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

        @Override
        public String toString() {
            // Lists all three fields; the File part prints as its path.
            return "FileInput{" +
                    "key='" + key + '\'' +
                    ", filename='" + filename + '\'' +
                    ", file=" + file +
                    '}';
        }
    }
}
