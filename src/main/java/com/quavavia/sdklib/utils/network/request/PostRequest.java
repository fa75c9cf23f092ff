/*
 * Creates the POST variant of HttpRequest, choosing form or multipart by whether there are files.
 * The base class creates the Request, build() sets its method and type, and the RequestCall then
 * receives both this object and that Request.
 */
package com.quavavia.sdklib.utils.network.request;

import com.quavavia.sdklib.utils.network.builder.PostHttpBuilder;

import java.util.List;
import java.util.Map;

/**
 * Form POST, or multipart when files were added.
 */
public class PostRequest extends HttpRequest {
    /**
     * May be null; null and an empty list are treated the same in build().
     */
    private List<PostHttpBuilder.FileInput> files;

    public PostRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                       List<PostHttpBuilder.FileInput> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    public List<PostHttpBuilder.FileInput> files() {
        return files;
    }

    @Override
    public RequestCall build() {
        request.setHttpMethod(Request.POST);
        // A null or empty file list gives TYPE_POST; one or more files give TYPE_POST_FILE.
        request.setRequestType(files == null || files.isEmpty() ? Request.TYPE_POST : Request.TYPE_POST_FILE);
        return new RequestCall(this, request);
    }
}
