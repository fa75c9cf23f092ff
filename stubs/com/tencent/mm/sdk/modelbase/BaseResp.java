// Stand-in for the WeChat SDK's response base (sign-in service, not rebuilt).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;
}
