/*
 * Drives the login activity's pages under Robolectric: password login, SMS-code login,
 * registration through the ARouter route, back navigation between pages and password reset. page
 * opens YzLoginActivity on the page number in extra "0" (1, 2 and 4 here), and shown finds a view
 * by id only in a visible fragment, which type, click and tick go through. code asks yzServer for
 * a new SMS code and returns it, and loggedInAs checks the screen finished with RESULT_OK and both
 * stores hold the user and a token.
 */
package com.rennolix.tjp.screens.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.R;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.router.RouterYzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.router.RouterYzRegisterActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Login and registration on the Yunzhong channel, through the screens of YzLoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestSupport {
    /**
     * Builds and starts the activity, then idles the main looper so posted work such as fragment
     * commits has run before views are read.
     */
    private static Activity open(Class<? extends Activity> type, Intent intent) {
        Activity a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Activity page(int page) {
        return open(YzLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), YzLoginActivity.class).putExtra("0", page));
    }

    /** The view with the id on the page now shown (the hidden pages hold the same ids). */
    private static View shown(Activity a, int id) {
        // Idled first so a page switched by the previous click is visible before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        // Null when no visible page has the id; the reset test waits on this to see the login page
        // appear.
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) shown(a, id)).setText(text);
    }

    private static void click(Activity a, int id) {
        shown(a, id).performClick();
    }

    private static void tick(Activity a) {
        ((CheckBox) shown(a, R.id.checkBox)).setChecked(true);
    }

    /** Asks for a code with the page's code button and returns the one texted to the mobile. */
    private static String code(Activity a, String mobile) {
        // The code from before the request is kept so the await waits for a new one, not an
        // earlier code of the same mobile.
        String before = yzServer.lastCode(mobile);
        type(a, R.id.phoneEd, mobile);
        click(a, R.id.smsCodeTime);
        await(() -> yzServer.lastCode(mobile) != null && !yzServer.lastCode(mobile).equals(before));
        return yzServer.lastCode(mobile);
    }

    private static void loggedInAs(Activity a, int id) {
        // A finished screen with RESULT_OK, the given user id stored and a non-empty token
        // together mean the login went through.
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(id, YzSpImp.getInstance(a).getUserModel().getId());
        assertFalse(BynSpImpV3.getInstance(a).getToken().isEmpty());
    }

    /**
     * Looks a member up by mobile in yzServer's data; null when absent, which shows that a refused
     * registration created nobody.
     */
    private static JsonObject member(String mobile) {
        for (JsonElement m : yzServer.data.getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void passwordLoginRefusesUntickedAgreementAndWrongPassword() {
        Activity a = page(1);
        type(a, R.id.phoneEd, "13800000001");
        type(a, R.id.pwdEd, "tjp2026");
        // served counts login requests; the same count after the click shows the unticked
        // agreement stopped the request from being sent.
        int asked = yzServer.served("member.login.index");
        click(a, R.id.loginBtn);
        assertEquals("请先阅读并同意协议", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, yzServer.served("member.login.index"));

        tick(a);
        type(a, R.id.pwdEd, "tjp2025");
        click(a, R.id.loginBtn);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(YzSpImp.getInstance(a).getUserModel());

        type(a, R.id.pwdEd, "tjp2026");
        click(a, R.id.loginBtn);
        loggedInAs(a, 1001);
    }

    @Test
    public void smsCodeButtonCountsDownAndTheCodeLogsIn() {
        Activity a = page(2);
        String code = code(a, "13800000002");
        TextView button = (TextView) shown(a, R.id.smsCodeTime);
        assertFalse(button.isEnabled());
        // Advancing the main looper 60 seconds runs the countdown out, after which the button is
        // enabled and shows its label again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        type(a, R.id.msmCodeEd, code);
        tick(a);
        click(a, R.id.loginBtn);
        loggedInAs(a, 1002);
    }

    @Test
    public void registerRouteCreatesMemberUnderInviter() {
        ARouter.getInstance().build("/activity/YzRegisterActivity").navigation(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouterYzRegisterActivity.class.getName(), next.getComponent().getClassName());
        Activity a = open(RouterYzRegisterActivity.class, next);
        // The register route shows the invite row, which the invite code field below relies on.
        await(() -> shown(a, R.id.inviteLin).getVisibility() == View.VISIBLE);

        String code = code(a, "13912340007");
        type(a, R.id.msmCodeEd, code);
        type(a, R.id.inviteCodeEd, "YZ9999");
        tick(a);
        click(a, R.id.registerBtn);
        await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused invite the code button is enabled again and no member was created.
        assertTrue(shown(a, R.id.smsCodeTime).isEnabled());
        assertNull(member("13912340007"));

        type(a, R.id.inviteCodeEd, "YZ1003");
        click(a, R.id.registerBtn);
        await(a::isFinishing);
        JsonObject created = member("13912340007");
        // The new member's parent is 1003, the member behind invite code YZ1003.
        assertEquals(1003, created.get("parent_id").getAsInt());
        loggedInAs(a, created.get("id").getAsInt());
    }

    @Test
    public void loginRouteOpensMainPageAndBackReturnsThenCloses() {
        ARouter.getInstance().build("/activity/YzLoginActivity").navigation(RuntimeEnvironment.getApplication());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RouterYzLoginActivity.class.getName(), next.getComponent().getClassName());
        Activity a = open(RouterYzLoginActivity.class, next);
        click(a, R.id.pwdBtn);
        assertNotNull(shown(a, R.id.pwdEd));
        // The first back goes from the password page to the code page without finishing; the
        // second back finishes with RESULT_CANCELED.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(shown(a, R.id.msmCodeBtn));
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // recreated as on a rotation on the password page: each page is there once, one of them shown
        ActivityController<YzLoginActivity> login = Robolectric.buildActivity(YzLoginActivity.class).setup();
        click(login.get(), R.id.pwdBtn);
        FragmentManager pages = login.recreate().get().getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate both pages exist once and only one is visible, so restoring must not
        // add the pages again.
        assertEquals(2, pages.getFragments().size());
        assertEquals(1, pages.getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void forgottenPasswordIsReplacedAndTheNewOneLogsIn() {
        Activity a = page(4);
        String code = code(a, "13800000003");
        type(a, R.id.msmCodeEd, code);
        type(a, R.id.pwdEd, "zhou-new-1");
        click(a, R.id.sureBtn);
        // Saving the new password brings back the code-login page, found by its msmCodeBtn.
        await(() -> shown(a, R.id.msmCodeBtn) != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // pwdBtn switches to the password page, where the new password logs in as 1003.
        click(a, R.id.pwdBtn);
        type(a, R.id.phoneEd, "13800000003");
        type(a, R.id.pwdEd, "zhou-new-1");
        tick(a);
        click(a, R.id.loginBtn);
        loggedInAs(a, 1003);
    }
}
