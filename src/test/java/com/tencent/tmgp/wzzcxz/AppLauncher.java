package com.tencent.tmgp.wzzcxz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quavavia.sdklib.auth.SplashActivity;
import com.quavavia.sdklib.common.api.ApiManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): launches SplashActivity under Robolectric with the stand-in servers,
 * follows its intent to the game activity, lets init finish and prints what came of it. Not a test:
 * surefire runs it only when named with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        TestSupport.reset();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        ResolveInfo target = splash.getPackageManager().resolveActivity(next, 0);
        System.out.println("SplashActivity started " + next.getAction() + " -> " + target.activityInfo.name);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor("init", TestSupport::initSucceeded);
        System.out.println("Init: code 1 (succeeded); login API stored: " + ApiManager.get().getApi().getApiLogin());
        System.out.println("Login: Lua got " + TestSupport.loginWithQQ(game));
        System.out.println("Lua was handed: " + Cocos2dxLuaJavaBridge.handed);
    }
}
