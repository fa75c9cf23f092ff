// Stand-in for Tencent YSDK's crash report listener (sign-in service, not rebuilt).
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
