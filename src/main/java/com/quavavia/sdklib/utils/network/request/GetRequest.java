package com.quavavia.sdklib.utils.network.request;

import java.util.Map;

public class GetRequest extends HttpRequest {
    public GetRequest(String tag, Object id, Map<String, String> headers, Map<String, String> params) {
        super(tag, id, headers, params);
    }

    @Override
    public RequestCall build() {
        // RequestCall dispatches on the method string, so both the method and the type must be set
        // before the call is built.
        request.setHttpMethod("GET");
        request.setRequestType(Request.TYPE_GET);
        return new RequestCall(this, request);
    }

}
