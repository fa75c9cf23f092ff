/*
 * Builds a GET call: it marks the inherited request with method GET and type TYPE_GET, then wraps
 * both in a RequestCall.
 */
package com.quavavia.sdklib.utils.network.request;

import java.util.Map;

public class GetRequest extends HttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    public RequestCall build() {
        request.setHttpMethod("GET");
        request.setRequestType(Request.TYPE_GET);
        return new RequestCall(this, request);
    }

}
