package com.tencent.tmgp.wzzcxz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.YSDK;
import com.bridevan.sdk.plugin.FDPay;
import com.bridevan.sdk.plugin.FDUser;
import com.game.platform.PlatformQuavavia;
import com.hg.sdk.HGSDK;
import com.quavavia.sdk.openapi.LLSDK;
import com.quavavia.sdklib.auth.AuthActivity;
import com.quavavia.sdklib.db.UserDao;
import com.quavavia.sdklib.open.SDKAdapter;
import com.quavavia.sdklib.statistic.CrashHandler;
import com.quavavia.sdklib.utils.LLLog;
import com.quavavia.sdklib.view.DialogManager;
import com.tencent.ysdk.api.YSDKApi;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandIns;

/**
 * Shared test steps: fresh singletons and stand-ins per test, waiting on the paused main looper,
 * starting the game activity and logging in as its users do.
 */
public class TestSupport {

    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    /** Exit statuses the code asked for while exits were trapped. */
    public static final List<Integer> exits = new ArrayList<>();

    public static void reset() {
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        try {
            StandIns.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StandIns.reset();
        YSDKApi.reset();
        Cocos2dxLuaJavaBridge.reset();
        exits.clear();
        for (Class<?> c : new Class<?>[]{LLSDK.class, FDSDK.class, FDUser.class, FDPay.class, YSDK.class, HGSDK.class,
                PlatformQuavavia.class, AuthActivity.class, CrashHandler.class, LLLog.class, UserDao.class}) {
            zero(c, null);
        }
        zero(SDKAdapter.class, SDKAdapter.get());
        try {
            Field f = DialogManager.class.getDeclaredField("sDialogMaps");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the non-final fields (static ones when target is null) back to their defaults. */
    private static void zero(Class<?> c, Object target) {
        for (Field f : c.getDeclaredFields()) {
            int m = f.getModifiers();
            if (Modifier.isFinal(m) || Modifier.isStatic(m) != (target == null)) continue;
            try {
                f.setAccessible(true);
                Class<?> t = f.getType();
                f.set(target, t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : null);
            } catch (ReflectiveOperationException | IllegalArgumentException e) {
                throw new AssertionError(f + ": " + e);
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static boolean luaGot(String entry) {
        return Cocos2dxLuaJavaBridge.handed.contains(entry);
    }

    public static boolean initSucceeded() {
        try {
            Field f = PlatformQuavavia.class.getDeclaredField("mIsInitSDKSucceed");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the game activity as the launcher does and waits for SDK init to succeed. */
    public static ActivityController<MainActivity> startGame() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("init", TestSupport::initSucceeded);
        return game;
    }

    /** Lua's login with handle 7, through the QQ button of the channel's overlay; returns Lua's answer. */
    public static String loginWithQQ(MainActivity game) {
        PlatformQuavavia.login(7);
        shadowOf(Looper.getMainLooper()).idle();
        View qq = game.findViewById(game.getResources().getIdentifier("ysdk_qq_imgbtn", "id", game.getPackageName()));
        qq.performClick();
        waitFor("login answer", () -> answerTo(7) != null);
        return answerTo(7);
    }

    /** What Lua's function handle got last, or null. */
    public static String answerTo(int handle) {
        String answer = null;
        for (String s : Cocos2dxLuaJavaBridge.handed) {
            if (s.startsWith("func:" + handle + ":")) answer = s.substring(("func:" + handle + ":").length());
        }
        return answer;
    }

    /** The page AuthActivity shows now: the visible child of its FrameLayout, or null. */
    public static View shownPage(Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getVisibility() == View.VISIBLE) return root.getChildAt(i);
        }
        return null;
    }

    /** Runs the action with System.exit trapped: the status is recorded in exits instead. */
    @SuppressWarnings("removal")
    public static void trappingExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit trapped");
            }
        });
        try {
            action.run();
        } catch (RuntimeException e) {
            Throwable t = e;
            while (t != null && !"exit trapped".equals(t.getMessage())) t = t.getCause();
            if (t == null) throw e;
        } finally {
            System.setSecurityManager(before);
        }
    }

    public static void assertExited(int status) {
        assertTrue("exit " + status + " in " + exits, exits.contains(status));
    }
}
