// Stand-in for Tencent YSDK's recharge result (billing service, not rebuilt).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret = -1;
    public int flag;
    public int payState = -1;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo;

    @Override
    public String toString() {
        return "PayRet[ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", extendInfo=" + extendInfo + "]";
    }
}
