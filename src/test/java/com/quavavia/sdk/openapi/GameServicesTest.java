/*
 * Drives the game's SDK services from the outside under Robolectric and checks what the shadows
 * record: started services and activities, dialogs, toasts, window-manager views and crash files.
 * Each test starts from TestSupport.reset() and mostly from TestSupport.startGame(), then calls
 * public entry points such as PlatformQuavavia, LLSDK, FloatingView, FloatingViewManager,
 * WXEntryActivity and SplashActivity. The helpers run queued main-looper work, take the
 * crash-upload service intent, resolve view ids by name and send raw touch events. Code that ends
 * the app runs inside TestSupport.trappingExit, and its exit codes are read back through
 * TestSupport.exits, so a test keeps running after an exit.
 */
package com.quavavia.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.game.platform.AppUtils;
import com.game.platform.PlatformQuavavia;
import com.quavavia.sdklib.auth.SplashActivity;
import com.quavavia.sdklib.open.ILLApi;
import com.quavavia.sdklib.open.LLService;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.utils.ResourceUtils;
import com.quavavia.sdklib.view.FloatingView;
import com.quavavia.sdklib.view.FloatingViewManager;
import com.tencent.tmgp.wzzcxz.MainActivity;
import com.tencent.tmgp.wzzcxz.TestSupport;
import com.tencent.tmgp.wzzcxz.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.SdkServer;

/** Crash capture and upload, exit, clipboard, lifecycle, floating button, WeChat hand-back, splash. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {

    @Before
    public void setUp() {
        // Static SDK state, SdkServer settings and recorded exits are shared by all tests, so they
        // are cleared here before each test runs.
        TestSupport.reset();
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock; dialogs and
        // clipboard changes that are posted only take effect after this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started LLService intent that asks for the crash upload, or null. */
    private static Intent uploadStart() {
        // getNextStartedService consumes intents in order, so the loop drops each started service
        // that lacks the upload flag. For a queue [A without flag, B with flag], A is discarded
        // and B is returned; an empty queue gives null.
        Intent i;
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (i != null && !i.getBooleanExtra("intent_upload_exc", false));
        return i;
    }

    private static int id(Context c, String name) {
        // Looks the id up by name in the app's own package; getIdentifier returns 0 when there is
        // no such id.
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static List<View> windowViews(Context c) {
        // Views added through the WindowManager, in the order they were added; the floating-window
        // test compares this count before and after its calls.
        return ((ShadowWindowManagerImpl) Shadow.extract(c.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View v, int action, float x, float y) {
        // A single-pointer event with down and event time 0, dispatched straight to v, so x and y
        // are the coordinates its touch handler reads; recycle returns the event to the pool after
        // dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void crashReachesGameCallbackIsSavedEndsAppAndIsUploadedAtNextInit() throws Exception {
        // The crash file is written under the external storage directory (LLSDK/crash below), so
        // storage must report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.startGame();
        // With the default report setting no upload intent is queued, so an upload intent found
        // later can only come from the second start.
        assertNull("report=0 starts no upload", uploadStart());
        List<Throwable> got = new ArrayList<>();
        LLSDK.getInstance().setExceptionCallback((t, e) -> got.add(e));
        Throwable sdkCrash = null;
        try {
            // Produces a NullPointerException whose stack trace runs through SDK code, which is
            // what the crash path keys on.
            SDKAdapter.get().check(null); // a real SDK call with a bad argument
        } catch (NullPointerException e) {
            sdkCrash = e;
        }
        Throwable crash = sdkCrash;
        // Calling the default handler directly runs the crash path: the game's callback gets the
        // same throwable, one file is saved and exit code 1 is recorded.
        TestSupport.trappingExit(() -> Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash));
        assertEquals(Arrays.asList(crash), got);
        TestSupport.assertExited(1);
        File dir = new File(Environment.getExternalStorageDirectory(), "LLSDK/crash");
        assertEquals(1, dir.list().length);

        // handleToSDKException: SDK throwables are saved without ending the app, others are dropped
        TestSupport.exits.clear();
        IllegalStateException foreign = new IllegalStateException("game");
        // The stack trace is replaced with a single frame outside the SDK, so this throwable
        // counts as foreign and the folder stays at one file.
        foreign.setStackTrace(new StackTraceElement[]{new StackTraceElement("org.game.Main", "run", "Main.java", 1)});
        TestSupport.trappingExit(() -> LLSDK.getInstance().handleToSDKException(Thread.currentThread(), foreign));
        assertEquals(1, dir.list().length);
        // This throwable keeps the stack trace built inside this test's SDK package, so it is
        // saved as a second file; its IOException cause is what the upload reports later.
        TestSupport.trappingExit(() -> LLSDK.getInstance().handleToSDKException(Thread.currentThread(), new IllegalStateException("newest", new IOException())));
        assertEquals(2, dir.list().length);
        assertTrue(TestSupport.exits.isEmpty());

        // next start: report=1 starts LLService for the upload of the newest file, then the folder is cleared
        TestSupport.reset();
        SdkServer.report = 1;
        TestSupport.startGame();
        Intent upload = uploadStart();
        assertNotNull(upload);
        // Robolectric does not run started services by itself, so the captured intent is handed to
        // a built LLService with flags 0 and startId 1.
        Robolectric.buildService(LLService.class, upload).create().startCommand(0, 1);
        // The upload finishes off the main thread, so the test polls until SdkServer has a report.
        TestSupport.waitFor("crash report", () -> !SdkServer.reports.isEmpty());
        Map<String, String> report = SdkServer.reports.get(0);
        // Only the newest file is sent: its cause is the IOException and its body holds "newest"
        // but not the earlier NullPointerException.
        assertEquals("java.io.IOException", report.get("cause"));
        assertTrue(report.get("body").contains("newest"));
        assertFalse(report.get("body").contains("NullPointerException"));
        TestSupport.waitFor("crash folder cleared", () -> dir.list().length == 0);
    }

    @Test
    public void exitDialogCancelDoesNothingConfirmExitsSdkAndAppDestroyGameEnds() {
        ActivityController<MainActivity> game = TestSupport.startGame();
        TestSupport.trappingExit(() -> {
            PlatformQuavavia.exitGame(5);
            idle();
            // The dialog shown by exitGame; pressing its negative button must only close it.
            AlertDialog cancel = ShadowAlertDialog.getLatestAlertDialog();
            cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(cancel.isShowing());
        });
        // Cancelling records no exit, forwards no onDestroy to YSDK and leaves the game activity
        // running.
        assertTrue(TestSupport.exits.isEmpty());
        assertFalse(YSDKApi.calls.contains("onDestroy"));
        assertFalse(game.get().isFinishing());

        TestSupport.trappingExit(() -> {
            PlatformQuavavia.exitGame(5);
            idle();
            // Confirming goes the other way: exit code 0, YSDK onDestroy, the game activity
            // finishing, and a version string that is empty after shutdown, unlike the 1.6.1
            // reported while running.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        });
        TestSupport.assertExited(0);
        assertTrue(YSDKApi.calls.contains("onDestroy"));
        assertTrue(game.get().isFinishing());
        assertEquals("", LLSDK.getInstance().getSDKVersion());

        TestSupport.exits.clear();
        // destroyGame exits with 0 without any dialog click.
        TestSupport.trappingExit(PlatformQuavavia::destroyGame);
        TestSupport.assertExited(0);
    }

    @Test
    public void clipboardRoundTrips() {
        TestSupport.startGame();
        // Non-ASCII text checks that the clipboard round trip keeps the characters; idle lets a
        // posted clipboard write land before the read.
        AppUtils.setClipText("邀请码 A1B2");
        idle();
        assertEquals("邀请码 A1B2", AppUtils.getClipText());
    }

    @Test
    public void lifecycleReachesYsdkAndPublicCallsWork() {
        ActivityController<MainActivity> game = TestSupport.startGame();
        YSDKApi.calls.clear();
        // Walks the game activity through pause, stop, restart and resume, then delivers a new
        // intent with the game's action; the YSDK call list was just cleared, so only these
        // forwards are counted.
        game.pause().stop().restart().resume().newIntent(new Intent("hg.game.MAIN"));
        assertTrue(YSDKApi.calls.toString(), YSDKApi.calls.containsAll(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "handleIntent")));
        ILLApi sdk = LLSDK.getInstance();
        assertEquals("1.6.1", sdk.getSDKVersion());
        HashMap<String, String> ext = new HashMap<>();
        ext.put("server", "1");
        sdk.setExtendedData(ext);
        // assertSame proves the auth object holds the same map instance that was passed in.
        assertSame(ext, sdk.getAuth().getExtendData());
        sdk.setDebugMode(true);
        assertTrue(LLLog.DEBUG_LOG);
    }

    @Test
    public void floatingViewInContentTapsDragsSnapsAndIsRemoved() {
        Activity act = TestSupport.startGame().get();
        FloatingView fv = FloatingView.get(act);
        fv.showFloatingView();
        // Advancing the clock 100 ms lets any delayed showing and the layout pass run, so the icon
        // has a measured size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ImageView iv = act.findViewById(id(act, "ll_floating_iv"));
        iv.performClick();
        assertEquals("。。", ShadowToast.getTextOfLatestToast());
        int w = iv.getMeasuredWidth(), h = iv.getMeasuredHeight(), screenW = act.getResources().getDisplayMetrics().widthPixels;
        assertTrue(w > 0);
        touch(iv, MotionEvent.ACTION_MOVE, 100, 200);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        // A move centres the icon on the finger: leftMargin = x - w/2, so with w = 40 a move to x
        // = 100 gives 80.
        assertEquals(100 - w / 2, lp.leftMargin);
        assertEquals(200 - h / 2, lp.topMargin);
        touch(iv, MotionEvent.ACTION_MOVE, screenW, 200);
        // A move to the screen's right edge is clamped so the whole icon stays visible: leftMargin
        // = screenW - w.
        assertEquals(screenW - w, lp.leftMargin);
        // On release the icon snaps to the nearer side: x = screenW - 10 gives screenW - w, and x
        // = 10 gives 0.
        touch(iv, MotionEvent.ACTION_UP, screenW - 10, 200);
        assertEquals(screenW - w, lp.leftMargin);
        touch(iv, MotionEvent.ACTION_UP, 10, 200);
        assertEquals(0, lp.leftMargin);
        fv.removeFloatingView();
        assertNull(act.findViewById(id(act, "ll_floating_iv")));
        // ResourceUtils maps "content" to android.R.id.content, the container that holds the icon.
        assertEquals(android.R.id.content, ResourceUtils.getAndroidIdByName(act, "content"));
    }

    @Test
    public void floatingViewBelowAnActionBarFollowsTheFingerWithinTheContent() {
        // A plain Activity with the default theme has an action bar, so the content view starts
        // below the top of the screen.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        FloatingView fv = FloatingView.get(act);
        fv.showFloatingView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View content = act.findViewById(android.R.id.content);
        int[] pos = new int[2];
        content.getLocationOnScreen(pos);
        assertTrue(pos[1] > 0);
        ImageView iv = act.findViewById(id(act, "ll_floating_iv"));
        int h = iv.getMeasuredHeight();
        // Touch y is in screen coordinates and the margin is taken from the content's top: y =
        // pos[1] + 200 gives topMargin 200 - h/2.
        touch(iv, MotionEvent.ACTION_MOVE, 100, pos[1] + 200);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        assertEquals(200 - h / 2, lp.topMargin);
        touch(iv, MotionEvent.ACTION_MOVE, 100, act.getResources().getDisplayMetrics().heightPixels);
        // A move to the bottom of the screen is clamped to content.getHeight() - h, so the icon
        // never leaves the content.
        assertEquals(content.getHeight() - h, lp.topMargin);
        fv.removeFloatingView();
    }

    @Test
    public void floatingWindowTapsDragsSnapsAndIsRemoved() {
        Activity act = TestSupport.startGame().get();
        FloatingViewManager fm = FloatingViewManager.getInstance(act);
        fm.showFloatingView();
        // The count is taken after the first show, so an equal count after the second show means a
        // repeated show adds no window.
        int windows = windowViews(act).size();
        fm.showFloatingView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<View> views = windowViews(act);
        assertEquals(windows, views.size());
        // The floating layout is the last view added to the window manager.
        View layout = views.get(views.size() - 1);
        ImageView iv = layout.findViewById(id(act, "ll_floating_iv"));
        iv.performClick();
        assertEquals("。。", ShadowToast.getTextOfLatestToast());
        touch(iv, MotionEvent.ACTION_MOVE, 100, 200);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) layout.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, lp.type);
        int status = act.getResources().getDimensionPixelSize(act.getResources().getIdentifier("status_bar_height", "dimen", "android"));
        assertEquals(100 - layout.getMeasuredWidth() / 2, lp.x);
        // Window y is measured below the status bar, so its height is subtracted: with layout
        // height 60 and a status bar of 24, y = 200 - 30 - 24 = 146.
        assertEquals(200 - layout.getMeasuredHeight() / 2 - status, lp.y);
        int screenW = act.getResources().getDisplayMetrics().widthPixels;
        touch(iv, MotionEvent.ACTION_UP, screenW - 10, 200);
        // Snapping right sets x to the full screen width, with no icon-width offset as in the
        // in-content view.
        assertEquals(screenW, lp.x);
        touch(iv, MotionEvent.ACTION_UP, 10, 200);
        assertEquals(0, lp.x);
        fm.removeFloatingView();
        // Removing takes away exactly the one window that was added.
        assertEquals(windows - 1, windowViews(act).size());
    }

    @Test
    public void wechatAnswerIsHandedToGameActivity() {
        // The extras carry a WeChat login answer as the entry activity receives it.
        Intent in = new Intent().putExtra("wx_errCode", 0).putExtra("wx_code", "CODE1").putExtra("wx_openId", "OPEN1")
                .putExtra("wx_transaction", "login").putExtra("platformId", "2");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, in).create().get();
        Intent out = shadowOf(wx).getNextStartedActivity();
        // The answer is forwarded by the game's action to MainActivity with wx_callback "onResp",
        // each extra is copied unchanged, and the entry activity finishes itself.
        assertEquals("hg.game.MAIN", out.getAction());
        assertEquals(MainActivity.class.getName(), out.resolveActivity(wx.getPackageManager()).getClassName());
        assertEquals("onResp", out.getStringExtra("wx_callback"));
        assertEquals(0, out.getIntExtra("wx_errCode", -1));
        assertEquals("CODE1", out.getStringExtra("wx_code"));
        assertEquals("OPEN1", out.getStringExtra("wx_openId"));
        assertEquals("login", out.getStringExtra("wx_transaction"));
        assertEquals("2", out.getStringExtra("platformId"));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void splashShowsImageThenStartsGameAfterDelay() {
        // setup runs create, start and resume, so the splash image and its delayed start are
        // already in place.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The image is the first child of the first view inside the content frame.
        ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull(image.getDrawable());
        // At 1900 ms nothing has started yet; 100 ms later, 2000 ms in all, the game's MAIN action
        // is started and the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("com.tencent.tmgp.wzzcxz.MAIN", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
