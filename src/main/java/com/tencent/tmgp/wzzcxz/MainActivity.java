/*
 * Hosts the game. onCreate sets the engine's GL surface as content and initialises
 * PlatformQuavavia. Lifecycle, new-intent, activity-result, configuration and back-key events are
 * then forwarded to the LLSDK singleton, and resume, pause and destroy go to PlatformQuavavia as
 * well. Each forward comes after the super call.
 */
package com.tencent.tmgp.wzzcxz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.game.platform.PlatformQuavavia;
import com.quavavia.sdk.openapi.LLSDK;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game activity: shows the engine's view, starts the platform SDK and hands it the lifecycle.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new Cocos2dxGLSurfaceView(this));
        PlatformQuavavia.initPlatform(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LLSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LLSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LLSDK.getInstance().onResume();
        PlatformQuavavia.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LLSDK.getInstance().onPause();
        PlatformQuavavia.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LLSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only PlatformQuavavia is told of destruction; LLSDK gets no onDestroy call here.
        PlatformQuavavia.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LLSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LLSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LLSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never finishes the activity by
        // itself; what happens is left to LLSDK's onKeyBack.
        LLSDK.getInstance().onKeyBack();
    }
}
