/*
 * Describes how a request is sent. The HTTP method picks the GET or POST path in RequestCall, and
 * under POST the type picks a multipart file upload over a form body. It also exposes the files of
 * a wrapped PostRequest.
 */
package com.quavavia.sdklib.utils.network.request;

import com.quavavia.sdklib.utils.network.builder.PostHttpBuilder;

import java.util.List;

public class Request {
    public static final String POST = "POST";
    public static final String GET = "GET";
    public static final int TYPE_GET = 1;
    public static final int TYPE_POST = 2;
    public static final int TYPE_POST_FILE = 3;
    private HttpRequest httpRequest;
    /**
     * Defaults to TYPE_GET. RequestCall reads the type only when the method is POST.
     */
    private int requestType = TYPE_GET;
    private String httpMethod;

    public Request(HttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    public Request(HttpRequest httpRequest, String method) {
        this.httpRequest = httpRequest;
        httpMethod = method;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int requestType() {
        return requestType;
    }

    /**
     * Returns null unless the wrapped request is a PostRequest; the upload path then writes no
     * file parts.
     */
    public List<PostHttpBuilder.FileInput> files() {
        if (httpRequest != null) {
            if (httpRequest instanceof PostRequest) {
                return ((PostRequest) httpRequest).files();
            }
        }
        return null;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }
}
