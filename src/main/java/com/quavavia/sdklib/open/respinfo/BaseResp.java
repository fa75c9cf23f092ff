package com.quavavia.sdklib.open.respinfo;

import java.io.Serializable;

/**
 * Common part of every server reply: the result code and its message.
 */
public class BaseResp implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResp{code=" + code + ", msg='" + msg + '\'' + '}';
    }
}
