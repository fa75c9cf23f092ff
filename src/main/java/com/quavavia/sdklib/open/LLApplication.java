/*
 * Application subclass that adds nothing to FDApplication's own onCreate.
 */
package com.quavavia.sdklib.open;

import com.bridevan.sdk.FDApplication;

public class LLApplication extends FDApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
