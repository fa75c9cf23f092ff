/*
 * Records one completed exchange for the callback: the final URL, the request headers and body as
 * sent, and a ResponseBody with the status, headers and text. RequestCall fills it only for status
 * 200. requestBody stays null for GET, and url is set last, after the request path returns.
 */
package com.quavavia.sdklib.utils.network.request;

public class Response {
    private ResponseBody body;
    private String requestHeader;
    private String requestBody;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(String requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }

    @Override
    public String toString() {
        return "Response{" +
                "url='" + url + '\'' +
                ", requestHeader='" + requestHeader + '\'' +
                ", requestBody='" + requestBody + '\'' +
                ", body=" + body +
                '}';
    }
}
