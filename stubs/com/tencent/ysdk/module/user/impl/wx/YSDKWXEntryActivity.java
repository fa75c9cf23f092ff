// Stand-in for Tencent YSDK's WeChat entry activity (sign-in service, not rebuilt): WeChat's answer arrives
// as the start intent's extras (wx_errCode, wx_errStr, wx_transaction, wx_openId, wx_code, wx_country,
// wx_lang), is built into a SendAuth.Resp and handed to onResp.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class YSDKWXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = intent.getIntExtra("wx_errCode", 0);
        resp.errStr = intent.getStringExtra("wx_errStr");
        resp.transaction = intent.getStringExtra("wx_transaction");
        resp.openId = intent.getStringExtra("wx_openId");
        resp.code = intent.getStringExtra("wx_code");
        resp.country = intent.getStringExtra("wx_country");
        resp.lang = intent.getStringExtra("wx_lang");
        onResp(resp);
    }

    public void onResp(BaseResp resp) {
    }
}
