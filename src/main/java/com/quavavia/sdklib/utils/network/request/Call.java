/*
 * Carries the outcome of one request: a result code, an HTTP status and a cancel flag. RequestCall
 * starts each run with a success code and 200 and overwrites them on failure. setCode and
 * setCancel return this instance so they can be chained.
 */
package com.quavavia.sdklib.utils.network.request;

public class Call {

    public Call() {
    }

    public Call(int code) {
        this.code = code;
    }

    public Call(int code, int httpCode) {
        this.code = code;
        this.httpCode = httpCode;
    }

    public Call(int code, boolean isCancel) {
        this.code = code;
        this.isCancel = isCancel;
    }

    int code;
    int httpCode;
    boolean isCancel;

    public boolean isCancel() {
        return isCancel;
    }

    public Call setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getCode() {
        return code;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public Call setCode(int code) {
        this.code = code;
        return this;
    }
}
