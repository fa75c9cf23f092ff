package com.quavavia.sdklib.utils.network.request;

import java.util.Map;

/**
 * What a builder collected; subclasses set the method and type on request and build the call.
 */
public abstract class HttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected Request request = new Request(this);

    protected HttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public abstract RequestCall build();
}
