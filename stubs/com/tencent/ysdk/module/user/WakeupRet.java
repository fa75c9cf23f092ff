// Stand-in for Tencent YSDK's wake-up result (sign-in service, not rebuilt).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
