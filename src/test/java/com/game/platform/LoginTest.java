/*
 * Checks login, logout, account switching and role reporting through PlatformQuavavia and LLSDK.
 * setUp starts a fresh game for each test, and Lua's answers are read per handle through
 * TestSupport. Overlay buttons are found by resource name, and asynchronous steps are awaited with
 * waitFor or by idling the main looper.
 */
package com.game.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.bridevan.sdk.YUser;
import com.quavavia.sdk.openapi.LLSDK;
import com.quavavia.sdklib.open.reqinfo.RoleInfoReq;
import com.tencent.tmgp.wzzcxz.MainActivity;
import com.tencent.tmgp.wzzcxz.TestSupport;
import com.tencent.ysdk.api.YSDKApi;

import standin.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Login through the Tencent channel, logout / switch account, role report. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private MainActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        game = TestSupport.startGame().get();
    }

    private View button(String name) {
        return game.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void qqLoginGivesLuaTheServersUidAndTheSamePlayerKeepsIt() {
        String first = TestSupport.loginWithQQ(game);
        // A successful QQ login answers "success|digits|word", and the overlay is gone afterwards.
        assertTrue(first, first.matches("success\\|\\d+\\|\\w+"));
        assertNull("the overlay is removed", button("ysdk_qq_imgbtn"));

        // After logout(3), Lua's global floatSwitchAccount is called. A second login must return
        // the same uid, the second field of the answer.
        PlatformQuavavia.logout(3);
        TestSupport.waitFor("floatSwitchAccount", () -> TestSupport.luaGot("global:floatSwitchAccount:"));
        String second = TestSupport.loginWithQQ(game);
        assertEquals(first.split("\\|")[1], second.split("\\|")[1]);
    }

    @Test
    public void weChatWithoutClientAndCancelledLoginGiveNoSuccess() {
        PlatformQuavavia.login(7);
        // Idling shows the login overlay so its buttons can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        button("ysdk_wechat_imgbtn").performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // With login flag 1001, the QQ login ends in the cancel toast. Handle 7 gets no answer,
        // and the QQ button stays visible for another try.
        YSDKApi.setLoginFlag(1001);
        button("ysdk_qq_imgbtn").performClick();
        TestSupport.waitFor("the cancel toast", () -> "QQ用户取消授权".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestSupport.answerTo(7));
        assertEquals(View.VISIBLE, button("ysdk_qq_imgbtn").getVisibility());
    }

    @Test
    public void switchAccountKeepsTheLuaHandleAndTheKickTipCallsFloatSwitchAccount() {
        PlatformQuavavia.switchAccount(5);
        shadowOf(Looper.getMainLooper()).idle();
        // switchAccount keeps handle 5 as Lua's pending handle, so recallLua delivers "x" to it.
        PlatformQuavavia.recallLua("x");
        assertEquals("x", TestSupport.answerTo(5));

        PlatformQuavavia.changeAccountTip();
        // Confirming the kick tip's dialog calls Lua's global floatSwitchAccount.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.luaGot("global:floatSwitchAccount:"));
    }

    @Test
    public void reportedRoleReachesTheChannelWithItsLevelsAndLevelUpIsDropped() {
        final List<String> logged = new ArrayList<>();
        Logger log = Logger.getLogger("infohg");
        // Level ALL lets every record on the "infohg" logger reach the handler, which collects the
        // messages for the checks below.
        log.setLevel(Level.ALL);
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        TestSupport.loginWithQQ(game);
        // createRole with level 30 and VIP level 7 is stored in LLSDK's RoleInfoReq and logged
        // with roleLevel=30 and vipLv=7.
        PlatformQuavavia.submitLoginInfo("createRole", "r1", "hero", "zone-1", "", 30, 500, 7);
        RoleInfoReq role = LLSDK.getInstance().getAuth().getRoleInfoReq();
        assertEquals(30, role.getRoleLevel());
        assertEquals(7, role.getRoleVipLevel());
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.contains("roleLevel=30") && m.contains("vipLv=7")));
        // The logged createTime is taken as seconds and must lie within 60 of the current time in
        // seconds.
        String created = logged.stream().filter(m -> m.contains("createTime=")).findFirst().get().replaceAll(".*createTime=(-?\\d+).*", "$1");
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(created), 60);

        // A levelUp report to level 31 leaves the stored level at 30.
        PlatformQuavavia.submitLoginInfo("levelUp", "r1", "hero", "zone-1", "", 31, 500, 8);
        assertEquals(30, LLSDK.getInstance().getAuth().getRoleInfoReq().getRoleLevel());
    }

    @Test
    public void channelUserPluginLogsInByNameAndItsExitDialogEndsTheApp() {
        // The channel user plugin logs in by the name "QQ", and the login must appear among
        // SdkServer's channel accounts.
        YUser user = new YUser(game);
        user.loginCustom("QQ");
        TestSupport.waitFor("the channel login at the server", () -> !SdkServer.channelAccounts.isEmpty());
        assertTrue(user.isSupportMethod("exit"));

        user.exit();
        // The exit dialog's confirm is clicked inside trappingExit. The test then requires exit
        // status 0 and a finishing activity.
        TestSupport.trappingExit(() -> {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        });
        TestSupport.assertExited(0);
        assertTrue(game.isFinishing());
    }
}
