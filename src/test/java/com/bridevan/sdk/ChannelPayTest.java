/*
 * Tests pay mode 3 end to end under Robolectric. For every test, setUp starts the game, logs in
 * through QQ and reports a logged-in role. Most tests then call Lua's pay and check what
 * GameServer, YSDKApi, HgPayServer and the started activities recorded. Asynchronous results are
 * awaited with TestSupport.waitFor, and GameServer.payWay is set before pay to choose the HG
 * route.
 */
package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.game.platform.PlatformQuavavia;
import com.hg.sdk.HGSDKPayActitivy;
import com.hg.sdk.HGWebActivity;
import com.tencent.tmgp.wzzcxz.MainActivity;
import com.tencent.tmgp.wzzcxz.TestSupport;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.GameServer;
import standin.HgPayServer;
import standin.SdkServer;

/** Pay mode 3: Lua's pay -> SDK server order -> FDPay at the game server -> YSDK recharge, or the HG pay screens. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPayTest {

    private MainActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Granted before the game starts, so phone-state reads during startup are permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SdkServer.mode = 3;
        game = TestSupport.startGame().get();
        TestSupport.loginWithQQ(game);
        // Reports role 42 as logged in. In this argument order, 10 is the role level and 3 the VIP
        // level, as LoginTest checks for createRole.
        PlatformQuavavia.submitLoginInfo("loginSuccess", "42", "hero", "zone-1", "", 10, 0, 3);
    }

    /** Lua's pay of 6 yuan; returns the game server's order once it has answered. */
    private Map<String, String> pay() {
        // Uses Lua handle 9, CP order id, 6 yuan and the item text. Any answer to Lua comes back
        // under handle 9, which the tests read with answerTo(9).
        PlatformQuavavia.pay(9, "cp-order-1", 6, "60 gems");
        // pay completes asynchronously, so this blocks until GameServer has recorded an order and
        // then returns the first one.
        TestSupport.waitFor("game server order", () -> !GameServer.orders.isEmpty());
        return GameServer.orders.get(0);
    }

    private <T extends View> T view(Activity a, String id) {
        // Looks up the id by resource name in the activity's own package.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static Intent started(Activity from) {
        // peek waits without consuming the intent. getNextStartedActivity then removes it, so a
        // later call or null check sees only activities started afterwards.
        TestSupport.waitFor("started activity", () -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** With payWay 2: the HG pay screen the pay opens. */
    private HGSDKPayActitivy hgScreen() {
        // With payWay 2 the pay opens the HG screen, which the assert below checks.
        GameServer.payWay = 2;
        pay();
        Intent intent = started(game);
        assertEquals(HGSDKPayActitivy.class.getName(), intent.getComponent().getClassName());
        // Builds the screen from the captured intent so that it gets the order the pay put there;
        // without one it closes, as hgPayScreenRestoredWithoutAnOrderCloses shows.
        return Robolectric.buildActivity(HGSDKPayActitivy.class, intent).setup().get();
    }

    @Test
    public void unpaidRechargeAsksYsdkAmountWithGameOrderAndLuaGetsNothing() {
        Map<String, String> order = pay();
        // Amounts are scaled: the 6 passed to pay reaches the game server as price "600" and the
        // YSDK recharge as "60", together with the game server's orderID.
        assertEquals("600", order.get("price"));
        TestSupport.waitFor("recharge", () -> YSDKApi.lastRecharge != null);
        // Runs pending main-thread tasks so that any answer posted to Lua would arrive before the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", YSDKApi.lastRecharge[0]);
        assertEquals("60", YSDKApi.lastRecharge[1]);
        assertEquals(order.get("orderID"), YSDKApi.lastRecharge[2]);
        assertNull(TestSupport.answerTo(9));
        assertTrue(GameServer.finished.isEmpty());
    }

    @Test
    public void rechargeWithAMissingConfiguredImageStillAsksYsdk() throws Exception {
        // Points YSDK's private imgUrl at a drawable name that does not exist; the recharge must
        // still be requested.
        java.lang.reflect.Field img = YSDK.class.getDeclaredField("imgUrl");
        img.setAccessible(true);
        img.set(YSDK.getInstance(), "drawable/no_such_image");
        pay();
        TestSupport.waitFor("recharge", () -> YSDKApi.lastRecharge != null);
    }

    @Test
    public void paidRechargeAnswersSuccessAndFinishesOrderAtGameServer() {
        // With setPaid(true), Lua receives "success". The game server then records the finished
        // order with YSDK's order extension, which contains a pay_token.
        YSDKApi.setPaid(true);
        Map<String, String> order = pay();
        TestSupport.waitFor("Lua answer", () -> TestSupport.answerTo(9) != null);
        assertEquals("success", TestSupport.answerTo(9));
        TestSupport.waitFor("finished order", () -> !GameServer.finished.isEmpty());
        Map<String, String> done = GameServer.finished.get(0);
        assertEquals(order.get("orderID"), done.get("orderID"));
        assertEquals(YSDK.getInstance().getOrderExtension(), done.get("extension"));
        assertTrue(done.get("extension").contains("pay_token="));
    }

    @Test
    public void hgPayShowsOrderAddsItOverTlsAndLoadsPayPageButWeChatNeedsClient() {
        HGSDKPayActitivy screen = hgScreen();
        String orderId = GameServer.orders.get(0).get("orderID");
        assertEquals(orderId, ((TextView) view(screen, "hg_order_textview")).getText().toString());
        assertEquals("￥6.00元", ((TextView) view(screen, "hg_price_textview")).getText().toString());

        ListView list = view(screen, "hg_listview");
        // Item 2 only shows the install-client toast and leaves the pay button enabled for another
        // choice.
        list.performItemClick(null, 2, 0);
        view(screen, "hg_pay_btn").performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(view(screen, "hg_pay_btn").isEnabled());

        list.performItemClick(null, 1, 0);
        view(screen, "hg_pay_btn").performClick();
        Intent web = started(screen);
        // Item 1 sends one order to HgPayServer with the game order id, thirdPayWay "8" and amount
        // "6.0". It then opens HGWebActivity, whose orderInfo is loaded into the web view as data.
        assertEquals(1, HgPayServer.orders.size());
        Map<String, String> hg = HgPayServer.orders.get(0);
        assertEquals(orderId, hg.get("orderId"));
        assertEquals("8", hg.get("thirdPayWay"));
        assertEquals("6.0", hg.get("amount"));
        assertEquals(HGWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("orderInfo").contains(orderId));

        HGWebActivity page = Robolectric.buildActivity(HGWebActivity.class, web).setup().get();
        WebView webView = view(page, "hg_webview_contentview");
        assertEquals(web.getStringExtra("orderInfo"), shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void hgPayScreenRestoredWithoutAnOrderCloses() {
        // Built without an intent, and so without an order, the screen finishes itself at once.
        assertTrue(Robolectric.buildActivity(HGSDKPayActitivy.class).setup().get().isFinishing());
    }

    @Test
    public void hgOrderSignedWithWrongSecretShowsServerMessage() {
        // HgPayServer signs with another secret, so the order is rejected. Its "sign error"
        // message is toasted, no order is stored and no web page is started.
        HgPayServer.secret = "another-key";
        HGSDKPayActitivy screen = hgScreen();
        view(screen, "hg_pay_btn").performClick();
        TestSupport.waitFor("sign error toast", () -> "sign error".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(HgPayServer.orders.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
