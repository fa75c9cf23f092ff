/*
 * Collects url, tag, query params and headers for a GET request through chained setters that each
 * return this. build passes them to GetRequest to make a RequestCall.
 */
package com.quavavia.sdklib.utils.network.builder;

import com.quavavia.sdklib.utils.network.request.GetRequest;
import com.quavavia.sdklib.utils.network.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetHttpBuilder extends HttpBuilder {

    @Override
    public GetHttpBuilder addHeader(String key, String val) {
        // The map is made on first use; LinkedHashMap keeps insertion order, and a repeated key
        // replaces the earlier value.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(key,val);
        return this;
    }

    @Override
    public GetHttpBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key,val);
        return this;
    }

    @Override
    public RequestCall build() {
        return new GetRequest(url, tag, params,headers).build();
    }

    @Override
    public GetHttpBuilder headers(Map<String, String> headers) {
        // Replaces the whole map, so headers added before are dropped, and later addHeader calls
        // put into the map passed here.
        this.headers = headers;
        return this;
    }

    @Override
    public GetHttpBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public GetHttpBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public GetHttpBuilder url(String url) {
        this.url = url;
        return this;
    }
}
