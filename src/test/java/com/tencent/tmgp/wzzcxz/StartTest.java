/*
 * Drives SDK init through MainActivity and LLSDK and checks what SdkServer saw. One test checks
 * the API addresses stored on success. Another makes init requests fail and checks the retry
 * count, the single result 99 and a later login refused with a toast. The third removes LL_APPID
 * from the manifest metadata and expects a toast and an exit with status 1.
 */
package com.tencent.tmgp.wzzcxz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.game.platform.PlatformQuavavia;
import com.quavavia.sdk.openapi.LLSDK;
import com.quavavia.sdklib.common.api.ApiManager;
import com.quavavia.sdklib.open.ILLApi;
import com.quavavia.sdklib.open.respinfo.SDKInitResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

/** The start, SDK init against the SDK server, and its error paths. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // The game is not started here, so each test controls when and how init runs.
        TestSupport.reset();
    }

    @Test
    public void gameStartInitsAtTheServerAndStoresTheApiAddresses() {
        TestSupport.startGame();
        // Exactly one init request, so success does not retry.
        assertEquals(1, SdkServer.initRequests.get());
        SDKInitResp api = ApiManager.get().getApi();
        assertEquals(SdkServer.BASE + "login", api.getApiLogin());
        assertEquals(SdkServer.BASE + "order", api.getApiReqOrder());
        assertEquals(SdkServer.BASE + "report", api.getApiReport());
        assertFalse(api.getNotice().isEmpty());
    }

    @Test
    public void failingServerIsTriedThreeTimesThenReports99AndLoginIsRefused() {
        // Three failures use up all tries of one init.
        SdkServer.initFailures = 3;
        final List<Integer> codes = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILLApi sdk = LLSDK.getInstance();
        LLSDK.getInstance();
        // getInstance is called twice and initSDK's return value is compared, so all three must be
        // one instance.
        assertSame(sdk, sdk.initSDK(activity, (code, msg) -> codes.add(code)));
        assertSame(sdk, LLSDK.getInstance());
        TestSupport.waitFor("the init result", () -> !codes.isEmpty());
        // One callback with 99 after the three failures, not one per failed try.
        assertEquals(List.of(99), codes);
        assertEquals(3, SdkServer.initRequests.get());

        // The request counter is not cleared, so the game's own init takes it from 3 to 6.
        SdkServer.initFailures = 3;
        // The activity is only built, not set up; initPlatform gets it directly.
        PlatformQuavavia.initPlatform(Robolectric.buildActivity(MainActivity.class).get());
        TestSupport.waitFor("three more tries", () -> SdkServer.initRequests.get() == 6);
        // Lets the failed init's results run on the main looper before login is tried.
        shadowOf(Looper.getMainLooper()).idle();
        PlatformQuavavia.login(7);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast reads "please initialise the SDK first".
        assertEquals("请先初始化SDK!", ShadowToast.getTextOfLatestToast());
        // Lua handle 7 is never answered.
        assertEquals(null, TestSupport.answerTo(7));
    }

    @Test
    public void manifestWithoutAppIdShowsTheConfigToastAndEndsTheApp() {
        // Removes LL_APPID from the installed package's application metadata before the activity
        // reads it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.remove("LL_APPID");
        // System.exit is recorded in TestSupport.exits instead of ending the JVM.
        TestSupport.trappingExit(() -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            // The toast says the configuration is wrong and points to the manifest documentation.
            assertEquals("配置信息有误-请参照文档配置Androidmanifest.xml文件", ShadowToast.getTextOfLatestToast());
            // The exit may follow the toast later, so the looper runs until one is recorded.
            TestSupport.waitFor("the exit", () -> !TestSupport.exits.isEmpty());
        });
        TestSupport.assertExited(1);
        // Exactly one exit was asked for.
        assertTrue(TestSupport.exits.size() == 1);
    }
}
