/*
 * Takes the WeChat SDK response in place of the YSDK entry activity and passes it on to the game
 * by launching an activity. The response fields are copied into intent extras, and then this
 * activity closes. The target is the "hg.game.MAIN" action in this package, or the app's launcher
 * activity if nothing handles that action. Any exception is printed and swallowed, so the response
 * goes undelivered.
 */
package com.tencent.tmgp.wzzcxz.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity{
    private static final String TAG = "infohg";

    @Override
    public void onResp(BaseResp resp) {
        try {
            Intent intent = new Intent();  
            intent.setAction("hg.game.MAIN");
            intent.setPackage(this.getPackageName());
            
            //如果intent类型不存在，跳到当前app的 getPackageName() 入口
            PackageManager pm = this.getPackageManager();
            if(intent.resolveActivity(pm) == null){
                Log.d(TAG,"intent>>>>>hg.game.MAIN>>>>> is not exists ");
                Intent launchIntent = pm.getLaunchIntentForPackage(this.getPackageName());                 
                intent = new Intent(this, Class.forName(launchIntent.getComponent().getClassName()));
            }
            
            // setFlags replaces whatever flags the intent already had before SINGLE_TOP is added.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            intent.putExtra("wx_callback", "onResp");
            
            intent.putExtra("wx_errCode", resp.errCode);
            intent.putExtra("wx_errStr", resp.errStr);
            intent.putExtra("wx_transaction", resp.transaction);
            intent.putExtra("wx_openId", resp.openId);
            
            // The platformId is taken from the intent that started this activity, not from the
            // response.
            String platformId = getIntent().getExtras().getString("platformId");
            intent.putExtra("platformId", platformId);

            // Only login authorization responses carry a code, country and language.
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp wxAuthResp = (SendAuth.Resp)resp;
                intent.putExtra("wx_code",wxAuthResp.code);
                intent.putExtra("country",wxAuthResp.country);
                intent.putExtra("lang",wxAuthResp.lang);
            }
            if ("wechatAddCardToWXCardPackage".equals(resp.transaction)) {
                String resStr = getIntent().getExtras().getString("_wxapi_add_card_to_wx_card_list");
                intent.putExtra("_wxapi_add_card_to_wx_card_list", resStr);
            }
            this.startActivity(intent);
            // Finishing right after the launch keeps this activity off the back stack.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }  
}
