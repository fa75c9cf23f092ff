/*
 * Holds what the server returned: the status code, the response headers as key:value lines and the
 * body decoded as UTF-8 text. RequestCall sets the code first and fills the headers and body only
 * when the code is 200.
 */
package com.quavavia.sdklib.utils.network.request;

public class ResponseBody {
    private String responseHeader;
    private String body;
    private int responseCode;

    public String getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(String responseHeader) {
        this.responseHeader = responseHeader;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return "ResponseBody{" +
                "responseHeader='" + responseHeader + '\'' +
                ", body='" + body + '\'' +
                ", responseCode='" + responseCode + '\'' +
                '}';
    }
}
