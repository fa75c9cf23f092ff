/*
 * Tests pay mode 1, where payment runs through the SDK's pay view in AuthActivity and then
 * PayActivity, with results answered to the game's Lua callback 9. payScreen logs in with QQ,
 * calls PlatformQuavavia.pay, takes the AuthActivity intent with intent_start_pager "view_pay"
 * from the game's started activities, builds it and waits until SdkServer holds two orders. The
 * tests then read the pay page's texts and channel list, follow a tapped channel to PayActivity
 * and its URL, and read the answer with TestSupport.answerTo. The last test drives
 * HorizontalListView alone to pin down its selection and scrolling arithmetic.
 */
package com.quavavia.sdklib.auth.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.platform.PlatformQuavavia;
import com.quavavia.sdklib.auth.AuthActivity;
import com.quavavia.sdklib.view.HorizontalListView;
import com.tencent.tmgp.wzzcxz.MainActivity;
import com.tencent.tmgp.wzzcxz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.SdkServer;

/** Pay mode 1: pay through the SDK's own pay view and PayActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayViewTest {

    private MainActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        game = TestSupport.startGame().get();
    }

    /** Logs in, pays 6 and opens AuthActivity as LLAuth starts it, once the pay view has its order. */
    private AuthActivity payScreen() {
        // Pay needs a logged-in user, so the QQ login must succeed first.
        assertTrue(TestSupport.loginWithQQ(game).startsWith("success|"));
        PlatformQuavavia.pay(9, "cp-order-1", 6, "60 gems");
        // The pay view is started only after the order answer arrives, so the test polls for a
        // started activity.
        TestSupport.waitFor("order", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("view_pay", intent.getStringExtra("intent_start_pager"));
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        // The shown pay view places a second order; tests read that one as
        // SdkServer.orders.get(1).
        TestSupport.waitFor("second order", () -> SdkServer.orders.size() == 2);
        return auth;
    }

    private static <T extends View> T find(View in, String name) {
        return in.findViewById(in.getResources().getIdentifier(name, "id", in.getContext().getPackageName()));
    }

    private static void tap(View v, float x) {
        // A down and an up 50 ms apart at the same point form a tap; advancing 500 ms lets the
        // list's posted tap handling and the click run.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void payListsChannelsWithIconsOpensPayPageAndAnswersSuccessOnClose() {
        AuthActivity auth = payScreen();
        View pay = TestSupport.shownPage(auth);
        assertEquals("商品名称: 60 gems", ((TextView) find(pay, "ll_pay_name")).getText().toString());
        assertEquals("支付金额: 6.0元", ((TextView) find(pay, "ll_pay_money")).getText().toString());
        // A channel account has no SDK account name, so the account row stays hidden.
        assertEquals(View.GONE, find(pay, "ll_pay_account").getVisibility());
        // The 6 passed to pay is sent in units of a hundredth: 6 × 100 = 600.
        assertEquals("600", SdkServer.orders.get(1).get("amount"));

        HorizontalListView lv = find(pay, "ll_pay_lv");
        // Waits for both rows and for the icon drawable of the second row, which can arrive after
        // the rows exist.
        TestSupport.waitFor("2 channels with icons", () -> lv.getChildCount() == 2
                && ((ImageView) ((ViewGroup) ((ViewGroup) lv.getChildAt(1)).getChildAt(0)).getChildAt(0)).getDrawable() != null);
        View second = lv.getChildAt(1);
        // Taps the horizontal centre of the second row, in the list's own coordinates.
        tap(lv, (second.getLeft() + second.getRight()) / 2f);

        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(auth.isFinishing());
        PayActivity page = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String order = SdkServer.orders.get(1).get("order_id");
        assertEquals(SdkServer.BASE + "paypage?order=" + order + "&mode=2",
                shadowOf((WebView) root.getChildAt(1)).getLastLoadedUrl());
        // No answer reaches the game while the pay page is open.
        assertNull(TestSupport.answerTo(9));

        ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
        TestSupport.waitFor("Lua answer", () -> TestSupport.answerTo(9) != null);
        assertEquals("success", TestSupport.answerTo(9));
        assertTrue(page.isFinishing());
    }

    @Test
    public void conditionTwoShowsPhoneBindingFirstAndForcedCloseFailsPay() {
        // With these server settings the pay screen shows phone binding before the pay view.
        SdkServer.condition = 2;
        SdkServer.force = 1;
        AuthActivity auth = payScreen();
        TestSupport.waitFor("phone binding", () -> find(TestSupport.shownPage(auth), "ll_phone_et") != null);
        View phone = TestSupport.shownPage(auth);
        assertEquals("手机绑定", ((TextView) find(phone, "ll_dialog_tv")).getText().toString());

        // Closing the binding page under these settings answers "faild" and finishes AuthActivity.
        find(phone, "ll_close_iv").performClick();
        TestSupport.waitFor("Lua answer", () -> TestSupport.answerTo(9) != null);
        assertEquals("faild", TestSupport.answerTo(9));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void payWithoutLoginFailsWithServerError() {
        // Without login the server refuses the order with code 12: the game gets "faild", a toast
        // shows the code, and no activity or order is created.
        PlatformQuavavia.pay(9, "cp-order-1", 6, "60 gems");
        TestSupport.waitFor("Lua answer", () -> TestSupport.answerTo(9) != null);
        assertEquals("faild", TestSupport.answerTo(9));
        assertEquals("支付失败12 未登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(SdkServer.orders.isEmpty());
    }

    /** The arrows' rule: setSelection(n) puts item n at the left edge, clamped to the list's end; getCurrentX tells where it is. */
    @Test
    public void horizontalListSelectionScrollsByItemsWithinTheList() {
        HorizontalListView lv = new HorizontalListView(game, null);
        // The list is 202 px wide and each item 67 px, so five items span 335 px and the scroll
        // can go at most 335 - 202 = 133 px.
        game.setContentView(lv, new ViewGroup.LayoutParams(202, 60));
        lv.setAdapter(new ArrayAdapter<String>(game, 0, new String[]{"a", "b", "c", "d", "e"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(game);
                v.setLayoutParams(new AbsListView.LayoutParams(67, 50));
                return v;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5, lv.getChildCount());
        // Selecting item 1 scrolls by one item: x = 67, and the first child sits at -67.
        lv.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(67, lv.getCurrentX());
        assertEquals(67, lv.getNextX());
        assertEquals(-67, lv.getChildAt(0).getLeft());
        // Item 4 would need x = 268, so the scroll is clamped to 133.
        lv.setSelection(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(5 * 67 - 202, lv.getCurrentX());
        // The animated form needs the clock advanced until the scroll ends; it returns to x = 67,
        // with item 1 at the left edge.
        lv.setSelection(1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(67, lv.getCurrentX());
        assertEquals(0, lv.getChildAt(1).getLeft());
    }
}
