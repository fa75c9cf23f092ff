/*
 * Drives AuthActivity's account screens as a player would, against SdkServer: register, login,
 * phone binding, real-name entry, quick register, forgotten password, input checks and the terms
 * page. Each test resets shared state, starts the game, installs a static login callback that
 * records "success|uid" or "error|code" into results, and opens a fresh AuthActivity. The helpers
 * look views up only inside the page TestSupport.shownPage reports, type into fields, click and
 * wait until DialogManager no longer holds the progress dialog, and read SMS codes from SdkServer.
 * The tests then check toasts, server account fields, the recorded results and the saved local
 * user.
 */
package com.quavavia.sdklib.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.quavavia.sdklib.db.UserDao;
import com.quavavia.sdklib.open.ILoginCallback;
import com.quavavia.sdklib.open.respinfo.UserResp;
import com.quavavia.sdklib.view.DialogManager;
import com.tencent.tmgp.wzzcxz.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.SdkServer;

/** The account screens of AuthActivity, driven as a player uses them. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Filled in call order by the callback, so comparing it with a one-element list proves exactly
     * one answer.
     */
    private final List<String> results = new ArrayList<>();
    private AuthActivity act;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.startGame();
        // A static field, so the callback must be set before open(); reset() does not run again
        // between tests within one JVM otherwise.
        AuthActivity.iLoginCallback = new ILoginCallback() {
            @Override
            public void onSuccess(UserResp r) {
                results.add("success|" + r.getUid());
            }

            @Override
            public void onError(int code, String message) {
                results.add("error|" + code);
            }
        };
        act = open();
    }

    private static AuthActivity open() {
        return Robolectric.buildActivity(AuthActivity.class).setup().get();
    }

    private View shown() {
        return TestSupport.shownPage(act);
    }

    private <T extends View> T view(String name) {
        // Ids resolve only within the page currently shown, so a field with the same id on a
        // hidden page is never found; findViewById gives null when the page lacks it.
        return shown().findViewById(act.getResources().getIdentifier(name, "id", act.getPackageName()));
    }

    private void type(String name, String text) {
        ((EditText) view(name)).setText(text);
    }

    private String text(String name) {
        return ((EditText) view(name)).getText().toString();
    }

    /** Clicks and lets the request it sends (if any) be answered: the progress dialog's tag is gone. */
    @SuppressWarnings("unchecked")
    private void press(String name) throws Exception {
        view(name).performClick();
        // The private static map is read by reflection; the wait ends once the progress dialog's
        // key is absent, which is at once when the click sent no request.
        Field f = DialogManager.class.getDeclaredField("sDialogMaps");
        f.setAccessible(true);
        Map<String, ?> dialogs = (Map<String, ?>) f.get(null);
        TestSupport.waitFor(name + " answer", () -> !dialogs.containsKey(DialogManager.DIALOG_PROGRESS));
    }

    /** Asks for an SMS code with the view's ll_get_verify_num and returns it. */
    private String smsCode() {
        // Cleared first so the wait sees the code from this request and not an earlier one; idle
        // then runs the UI work posted by the answer.
        SdkServer.lastSmsCode = null;
        view("ll_get_verify_num").performClick();
        TestSupport.waitFor("sms", () -> SdkServer.lastSmsCode != null);
        shadowOf(Looper.getMainLooper()).idle();
        return SdkServer.lastSmsCode;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the login page: register name / pwd; AuthActivity returns to login with the new account filled in. */
    private void register(String name, String pwd) throws Exception {
        // The first click on ll_register_btn switches from login to the register page, and the
        // later press on the same id submits the form.
        view("ll_register_btn").performClick();
        type("ll_username_et", name);
        type("ll_password_et", pwd);
        type("ll_password_again_et", pwd);
        press("ll_register_btn");
        assertEquals("注册成功", toast());
        assertNotNull(view("ll_login_btn"));
        assertEquals(name, text("ll_username_et"));
    }

    @Test
    public void registerThenLoginBindsPhoneAndRealNameFirstAndSavesTheAccount() throws Exception {
        register("player01", "secret1");
        press("ll_login_btn");
        assertNotNull("phone binding comes first", view("ll_phone_et"));
        type("ll_phone_et", "13800000000");
        String code = smsCode();
        // Appending "9" makes the code differ from the one sent, so the server rejects it and the
        // phone stays unbound.
        type("ll_verify_num_et", code + "9");
        press("ll_commit_btn");
        assertEquals("验证码错误", toast());
        type("ll_verify_num_et", code);
        press("ll_commit_btn");
        assertEquals("13800000000", SdkServer.accounts.get("player01").phone);
        // Phone binding alone does not answer the game; the callback waits until the real-name
        // step is also done.
        assertTrue(results.isEmpty());
        type("ll_name_et", "张三");
        type("ll_id_number_et", "11010119900101123X");
        press("ll_submit_btn");
        // One success with the server's uid for the account, then AuthActivity finishes.
        assertEquals(Collections.singletonList("success|" + SdkServer.accounts.get("player01").uid), results);
        assertTrue(act.isFinishing());

        // A fresh AuthActivity fills in the saved account; the arrow opens the list of saved
        // users.
        act = open();
        assertEquals("player01", text("ll_username_et"));
        view("ll_down_iv").performClick();
        ListView list = view("ll_user_list");
        assertEquals(View.VISIBLE, view("ll_list_rl").getVisibility());
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        row.getChildAt(0).performClick(); // the row's delete icon
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the delete removes the saved user, empties the field and hides the arrow,
        // since no saved account is left.
        assertNull(UserDao.get(act).getUser());
        assertEquals("", text("ll_username_et"));
        assertEquals(View.GONE, view("ll_down_iv").getVisibility());
    }

    @Test
    public void quickRegisterLogsInAndItsSavedHashedPasswordLogsInAgain() throws Exception {
        press("ll_quick_register_btn");
        // Quick register needs no input, so the server's only account is the new one.
        SdkServer.Account acc = SdkServer.accounts.values().iterator().next();
        assertEquals(Collections.singletonList("success|" + acc.uid), results);
        act = open();
        assertEquals(acc.account, text("ll_username_et"));
        // The token is kept so the next login can be seen to change it, which shows the saved
        // password was accepted.
        String token = acc.token;
        press("ll_login_btn");
        assertTrue("logged in again", !token.equals(acc.token));
        // The quick account has no phone, so login stops at phone binding and no second success is
        // recorded.
        assertNotNull(view("ll_phone_et"));
        assertEquals(1, results.size());
    }

    @Test
    public void forgotPasswordSetsANewOneThatLogsInWhileTheOldOneFails() throws Exception {
        register("player02", "oldpwd1");
        SdkServer.Account acc = SdkServer.accounts.get("player02");
        // Giving the server account a phone and real name lets the last login end in success
        // without the binding pages.
        acc.phone = "13900000000";
        acc.realName = "李四";
        view("ll_forget_pwd_btn").performClick();
        type("ll_username_et", "player02");
        type("ll_verify_num_et", smsCode());
        press("ll_commit_btn");
        type("ll_new_pwd_et", "newpwd1");
        type("ll_submit_new_pwd_et", "newpwd1");
        press("ll_change_btn");
        assertEquals("密码修改成功！", toast());

        type("ll_username_et", "player02");
        type("ll_password_et", "oldpwd1");
        press("ll_login_btn");
        assertEquals("密码错误", toast()); // the server's 105
        assertTrue(results.isEmpty());
        type("ll_password_et", "newpwd1");
        press("ll_login_btn");
        assertEquals(Collections.singletonList("success|" + acc.uid), results);
    }

    @Test
    public void emptyOrMalformedFieldsShowVerifyToastAndSendNothing() throws Exception {
        // Each request shows a progress dialog, so an unchanged dialog count at the end proves no
        // request left the screen.
        int dialogs = ShadowDialog.getShownDialogs().size();
        press("ll_login_btn");
        assertEquals("内容不能为空！", toast());
        type("ll_username_et", "player03");
        type("ll_password_et", "abc");
        press("ll_login_btn");
        assertEquals("密码格式不正确！", toast());
        ShadowToast.reset();
        press("ll_login_btn"); // clicked again without a change: still checked
        assertEquals("密码格式不正确！", toast());
        view("ll_register_btn").performClick();
        // A two-letter user name is rejected on the register page before anything is sent.
        type("ll_username_et", "ab");
        type("ll_password_et", "secret1");
        type("ll_password_again_et", "secret1");
        press("ll_register_btn");
        assertEquals("用户名格式不正确！", toast());
        assertEquals("no request sent", dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(SdkServer.accounts.isEmpty());
    }

    @Test
    public void termsOpenFromRegisterAndCloseBackToTheFilledForm() throws Exception {
        view("ll_register_btn").performClick();
        type("ll_username_et", "player04");
        view("ll_terms_btn").performClick();
        // On the terms page the WebView is the second child of the page and loads BASE + "terms".
        WebView web = (WebView) ((ViewGroup) shown()).getChildAt(1);
        assertEquals(SdkServer.BASE + "terms", shadowOf(web).getLastLoadedUrl());
        view("ll_close_iv").performClick();
        // Closing the terms returns to the register page with the typed name kept.
        assertEquals("player04", text("ll_username_et"));
    }
}
