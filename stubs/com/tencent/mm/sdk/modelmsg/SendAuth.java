// Stand-in for the WeChat SDK's auth message (sign-in service, not rebuilt).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;
        public String country;
        public String lang;
    }
}
