/*
 * Base for fluent request builders. Every setter returns a builder, so calls can be chained. The
 * four protected fields hold what a subclass passes on when build() creates the RequestCall.
 */
package com.quavavia.sdklib.utils.network.builder;

import com.quavavia.sdklib.utils.network.request.RequestCall;

import java.util.Map;

/**
 * Collects a request's url, tag, params and headers; build() turns them into a RequestCall.
 */
public abstract class HttpBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    public abstract HttpBuilder url(String url);

    public abstract HttpBuilder tag(Object tag);

    public abstract HttpBuilder params(Map<String, String> params);

    public abstract HttpBuilder addParams(String key, String val);

    public abstract HttpBuilder headers(Map<String, String> headers);

    public abstract HttpBuilder addHeader(String key, String val);

    public abstract RequestCall build();
}
