/*
 * Exercises the app shell: privacy consent at start, bottom tabs, settings, account cancellation,
 * the update prompt, the web page and push. Results of startActivityForResult are not delivered
 * here, so forResult finds the child's intent among the parent's recorded starts and returnTo
 * passes the child's result code and intent to the parent's onActivityResult. started(type) drains
 * the application's start list up to the first start of the wanted class, so starts in between are
 * gone for later calls. Every direct read or write of yzServer.data is made while holding the
 * server's monitor.
 */
package com.rennolix.tjp.screens.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.Launcher;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.SettingActivity;
import com.rennolix.tjp.activity.StartActivity;
import com.rennolix.tjp.activity.UpdateAppActivity;
import com.rennolix.tjp.activity.cancellation.CancellationActivity;
import com.rennolix.tjp.activity.cancellation.CancellationCodeActivity;
import com.rennolix.tjp.activity.cancellation.ImageCaptchaActivity;
import com.rennolix.tjp.activity.login.LoginActivity;
import com.rennolix.tjp.activity.login.PrivacyAgreementActivity;
import com.rennolix.tjp.activity.login.UserAgreementActivity;
import com.rennolix.tjp.activity.privacy.PrivacyConfirmActivity;
import com.rennolix.tjp.activity.privacy.PrivacyTipsActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.fragment.login.LoginPasswordFragment;
import com.rennolix.tjp.fragment.menu.MineFragment;
import com.rennolix.tjp.screens.home.Screens;
import com.rennolix.tjp.service.XgPushTokenService;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.rennolix.tjp.yunzhong.fragment.YzMineFragment;
import com.rennolix.tjp.yunzhong.fragment.menu.YzH5Fragment;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.login.YzTokenModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import standin.TpnsPushServer;

/** The shell's jobs: privacy, main tabs, settings, cancellation, update, web page and push. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends AppTestSupport {
    /**
     * The test's application and the Yz preference store built on it, shared by all helpers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final YzSpImp yzSp = YzSpImp.getInstance(app);

    /** Declining asks again (再想想 goes back), then 退出应用 closes the splash without recording consent. */
    @Test
    public void declinedPrivacyClosesTheApp() {
        // The splash screen asks for consent by starting the confirmation for a result.
        StartActivity start = open(StartActivity.class, null);
        IntentForResult ask = forResult(start, PrivacyConfirmActivity.class);
        PrivacyConfirmActivity confirm = open(PrivacyConfirmActivity.class, ask.intent);

        // "不同意" and then the tips screen's cancel finishes only the tips screen; the confirmation
        // stays open for another answer.
        PrivacyTipsActivity tips = decline(confirm, R.id.cancelBtn);
        assertTrue(tips.isFinishing());
        assertFalse(confirm.isFinishing());

        // Declining again through the tips screen's sure button finishes the confirmation as well.
        decline(confirm, R.id.sureBtn);
        assertTrue(confirm.isFinishing());
        returnTo(start, ask.requestCode, confirm);
        // Two seconds of simulated main-looper time run the splash's delayed work after the
        // result, which must finish it without starting the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());
        assertFalse(SpImp.getInstance(app).isFirstLogin());
        assertNull(started(YzMainActivity.class));
    }

    /** 不同意, then the tips screen's button; its answer goes back to the confirmation. */
    private PrivacyTipsActivity decline(PrivacyConfirmActivity confirm, int button) {
        // "不同意" starts the tips screen for a result; the chosen button's result is handed back to
        // the confirmation.
        click(confirm, R.id.cancelBtn);
        IntentForResult ask = forResult(confirm, PrivacyTipsActivity.class);
        PrivacyTipsActivity tips = open(PrivacyTipsActivity.class, ask.intent);
        click(tips, button);
        returnTo(confirm, ask.requestCode, tips);
        return tips;
    }

    /** 《隐私政策》 in the consent text and the settings' user agreement row show the shop's texts. */
    @Test
    public void agreementPagesShowTheShopsTexts() {
        PrivacyConfirmActivity confirm = open(PrivacyConfirmActivity.class, null);
        TextView info = confirm.findViewById(R.id.info);
        Spanned text = (Spanned) info.getText();
        // The span covering the first character of "《隐私政策》" is the link; its onClick is called
        // directly instead of touching the text.
        int at = text.toString().indexOf("《隐私政策》");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(info);
        assertAgreement(follow(PrivacyAgreementActivity.class), "2", "隐私政策");

        click(open(SettingActivity.class, null), R.id.userAgreementLin);
        assertAgreement(follow(UserAgreementActivity.class), "1", "用户协议");
    }

    private void assertAgreement(Activity page, String type, String title) {
        WebView web = page.findViewById(R.id.webView);
        // The agreement page loads its text with loadDataWithBaseURL once the shop answers, so a
        // non-null last load marks that the answer arrived.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String content;
        synchronized (yzServer) {
            // Keys "1" and "2" in page_texts pick the user agreement and the privacy policy, as
            // the two calls above pass them.
            content = yzServer.data.getAsJsonObject("page_texts").getAsJsonObject(type).get("content").getAsString();
        }
        assertEquals(content, shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(text(page).contains(title));
    }

    /**
     * Logged out, 我的 opens the login and the tab stays; logged in it shows the member's page. An H5
     * tab (type 12) shows its url under its title without the menu, and back returns to the first tab;
     * a tab of an unknown type opens too.
     */
    @Test
    public void loginGatedTabsAndH5Tab() {
        // The menu is written back before the main screen is built, so the tab bar includes the
        // added type 12 H5 tab and the type 99 tab.
        await(() -> !yzSp.getCpsMenu().isEmpty());
        String url = "http://127.0.0.1:18601/h5/shop";
        JsonObject setting = JsonParser.parseString(yzSp.getCpsMenu()).getAsJsonObject();
        JsonObject h5 = new JsonObject();
        h5.addProperty("title", "自营");
        h5.addProperty("type", 12);
        h5.addProperty("url", url);
        setting.getAsJsonArray("bottom_menu").add(h5);
        JsonObject unknown = new JsonObject();
        unknown.addProperty("title", "新栏目");
        unknown.addProperty("type", 99);
        setting.getAsJsonArray("bottom_menu").add(unknown);
        yzSp.setCpsMenu(setting.toString());
        YzMainActivity main = open(YzMainActivity.class, null);
        BaseMenuFragment home = main.getCurrentFragment();

        // Logged out, the tab starts the Yz login screen and the current fragment stays the home
        // tab.
        clickTab(main, "我的");
        assertNotNull(started(YzLoginActivity.class));
        assertEquals(home, main.getCurrentFragment());

        login("13800000001", "tjp2026");
        clickTab(main, "我的");
        assertTrue(main.getCurrentFragment() instanceof YzMineFragment);
        await(() -> text(main).contains(yzSp.getUserModel().getName()));

        // The H5 tab loads its url in a WebView under its title and hides the bottom menu.
        clickTab(main, "自营");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof YzH5Fragment);
        WebView web = main.getCurrentFragment().getView().findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(text(main).contains("自营"));
        assertEquals(View.GONE, main.findViewById(R.id.menuLin).getVisibility());

        // Back from the H5 tab returns to the first tab and shows the menu again.
        back(main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home, main.getCurrentFragment());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menuLin).getVisibility());

        // a tab type this build does not know opens a page of its own
        clickTab(main, "新栏目");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() != home && main.getCurrentFragment().isVisible());
    }

    /** The Biyingniao build: byn_login reads true, as strings.xml set so gives. */
    @Implements(Resources.class)
    public static class BynChannel extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected CharSequence getText(int id) {
            return id == R.string.byn_login ? "true" : reflector(Text.class, resources).getText(id);
        }

        @ForType(value = Resources.class, direct = true)
        interface Text {
            CharSequence getText(int id);
        }
    }

    /** On the Biyingniao channel a password login stays: 我的 then shows the stored member, without figures. */
    @Test
    @Config(shadows = BynChannel.class)
    public void bynChannelPasswordLoginCountsAsLoggedIn() {
        // The plain MainActivity is used here, and its "我的" tab starts LoginActivity.
        MainActivity main = open(MainActivity.class, null);
        clickTab(main, "我的");
        LoginActivity login = follow(LoginActivity.class);
        click(login, R.id.pwdBtn);
        // Switching to password login adds LoginPasswordFragment; running the looper commits it so
        // its view can be found.
        shadowOf(Looper.getMainLooper()).idle();
        View page = Screens.fragment(login.getSupportFragmentManager(), LoginPasswordFragment.class).getView();
        ((TextView) page.findViewById(R.id.phoneEd)).setText("13800000001");
        ((TextView) page.findViewById(R.id.pwdEd)).setText("tjp123456");
        ((CheckBox) page.findViewById(R.id.checkBox)).setChecked(true);
        // The agreement box must be ticked for the login to go through; the wait ends when the
        // login screen finishes.
        page.findViewById(R.id.loginBtn).performClick();
        await(login::isFinishing);

        clickTab(main, "我的");
        // A second tap must not start the login again. The page shows the stored member's name and
        // code but no balance or order entries.
        assertNull(started(LoginActivity.class));
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
        shadowOf(Looper.getMainLooper()).idle();
        String mine = text(main);
        assertTrue(mine, mine.contains("小天") && mine.contains("TJP00001"));
        assertFalse(mine, mine.contains("余额") || mine.contains("我的订单"));
    }

    /**
     * Searches only the tab views currently laid out in the bar and clicks the first whose text
     * contains the title. If none matches, the failure message lists the bar's text.
     */
    private static void clickTab(Activity main, String title) {
        RecyclerView bar = main.findViewById(R.id.menuRecyclerView);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Launcher.visibleText(bar.getChildAt(i)).contains(title)) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        fail("no tab " + title + ": " + Launcher.visibleText(bar));
    }

    /** 检查更新 tells the same version apart from a newer one; 退出登录 asks, then clears the member. */
    @Test
    public void settingsChecksTheVersionAndLogsOut() throws Exception {
        login("13800000001", "tjp2026");
        SettingActivity settings = open(SettingActivity.class, null);
        // The installed versionCode is written into the shop's record, so the check finds no newer
        // version; the saved value is put back in finally, even when an assert fails.
        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        JsonObject version;
        int newest;
        synchronized (yzServer) {
            version = yzServer.data.getAsJsonObject("app_versions").getAsJsonObject(app.getPackageName());
            newest = version.get("version_code").getAsInt();
            version.addProperty("version_code", installed);
        }
        try {
            click(settings, R.id.appVersionLin);
            await(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(started(UpdateAppActivity.class));
        } finally {
            synchronized (yzServer) {
                version.addProperty("version_code", newest);
            }
        }
        // With the shop's newer code back, the same check starts the update screen.
        click(settings, R.id.appVersionLin);
        await(() -> started(UpdateAppActivity.class) != null);

        // Cancelling the logout dialog keeps the member. Confirming it clears the member, sets the
        // token to "", and restarts the main screen in a cleared task.
        click(settings, R.id.logoutBtn);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertNotNull(yzSp.getUserModel());
        click(settings, R.id.logoutBtn);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertNull(yzSp.getUserModel());
        assertEquals("", yzSp.getToken());
        assertClearedMain(settings);
    }

    /** Cancellation: the bound mobile, image captcha (a wrong one refused), SMS code; the member is gone. */
    @Test
    public void accountCancellationWithCaptchaAndSms() {
        String mobile = "13900009001";
        JsonObject member;
        synchronized (yzServer) {
            // The new member is a copy of the shop's register defaults with its own id, mobile,
            // password, name and invite code, so it can be removed without touching the other
            // fixtures.
            member = yzServer.data.getAsJsonObject("register_defaults").deepCopy();
            member.addProperty("id", 9001);
            member.addProperty("mobile", mobile);
            member.addProperty("password", "bye-9001");
            member.addProperty("name", "注销用户");
            member.addProperty("recommend_code", "YZ9001");
            member.addProperty("parent_id", 0);
            yzServer.data.getAsJsonArray("members").add(member);
        }
        login(mobile, "bye-9001");
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.cancellationLin);
        CancellationActivity cancellation = follow(CancellationActivity.class);
        click(cancellation, R.id.sureBtn);
        IntentForResult ask = forResult(cancellation, CancellationCodeActivity.class);
        CancellationCodeActivity code = open(CancellationCodeActivity.class, ask.intent);
        ((TextView) code.findViewById(R.id.phoneEd)).setText(mobile);

        // A wrong captcha answer is refused with a toast, and no SMS code is recorded for the
        // mobile.
        answerCaptcha(code, "x");
        await(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(yzServer.lastCode(mobile));
        // The right answer sends the SMS. The send button is disabled while its countdown runs,
        // and the code is recorded.
        answerCaptcha(code, null);
        await(() -> !code.findViewById(R.id.smsCodeTime).isEnabled());
        assertNotNull(yzServer.lastCode(mobile));

        ((TextView) code.findViewById(R.id.msmCodeEd)).setText(yzServer.lastCode(mobile));
        click(code, R.id.sureBtn);
        await(code::isFinishing);
        // The code screen's result goes back to the cancellation screen, which finishes. The
        // member must then be gone from the shop, and the token cleared.
        returnTo(cancellation, ask.requestCode, code);
        await(cancellation::isFinishing);
        synchronized (yzServer) {
            for (JsonElement m : yzServer.data.getAsJsonArray("members")) {
                assertFalse(mobile.equals(m.getAsJsonObject().get("mobile").getAsString()));
            }
        }
        assertEquals("", yzSp.getToken());
        assertClearedMain(cancellation);
    }

    /** 获取验证码 opens the image captcha; the answer typed is the one shown, or the given wrong one. */
    private void answerCaptcha(CancellationCodeActivity code, String typed) {
        // The token is read before the click, because the shop keys the captcha it shows by the
        // member's token.
        String token = yzSp.getToken();
        click(code, R.id.smsCodeTime);
        IntentForResult ask = forResult(code, ImageCaptchaActivity.class);
        ImageCaptchaActivity captcha = open(ImageCaptchaActivity.class, ask.intent);
        ((TextView) captcha.findViewById(R.id.codeEd)).setText(typed != null ? typed : yzServer.shownCaptcha(token));
        click(captcha, R.id.sureBtn);
        returnTo(code, ask.requestCode, captcha);
    }

    /**
     * The update found at start opens over the main screen; 立即更新 opens the download page and
     * clears the flag. A forced update can't be closed.
     */
    @Test
    public void updateFoundAtStartOpensTheDownloadPage() {
        SpImp sp = SpImp.getInstance(app);
        // SpImp's update flag and json are set during app start, so the test waits for them before
        // opening the main screen.
        await(sp::isUpdateApp);
        JsonObject version = JsonParser.parseString(sp.getUpdateAppJson()).getAsJsonObject();
        open(YzMainActivity.class, null);
        UpdateAppActivity update = follow(UpdateAppActivity.class);
        assertTrue(text(update).contains("v" + version.get("version").getAsString()));

        // "立即更新" opens the download page under the title "更新" and clears the flag, so the prompt
        // is not shown again.
        click(update, R.id.upDateBtn);
        Intent page = started(WebActivity.class);
        assertEquals(version.get("download_page_url").getAsString(), page.getStringExtra("0"));
        assertEquals("更新", page.getStringExtra("1"));
        assertFalse(sp.isUpdateApp());

        // With is_force 1, neither the close button nor back finishes the prompt, and the flag
        // stays set.
        version.addProperty("is_force", 1);
        sp.setUpdateAppJson(version.toString());
        sp.setUpdateApp(true);
        UpdateAppActivity forced = open(UpdateAppActivity.class, null);
        click(forced, R.id.closeBtn);
        back(forced);
        assertFalse(forced.isFinishing());
        assertTrue(sp.isUpdateApp());
    }

    /** WebActivity loads "0" under the title "1"; back goes back in the page, then closes it. */
    @Test
    public void webPageGoesBackThenCloses() {
        String url = "http://127.0.0.1:18601/h5/help";
        WebActivity web = open(WebActivity.class, new Intent(app, WebActivity.class).putExtra("0", url).putExtra("1", "帮助"));
        WebView view = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(text(web).contains("帮助"));

        // Two history entries let the first back call goBack once and keep the page open; the
        // second back finishes it.
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).pushEntryToHistory(url + "/faq");
        back(web);
        assertFalse(web.isFinishing());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        back(web);
        assertTrue(web.isFinishing());

        // recreated as on a rotation: the restored page stays the only one
        WebActivity again = Robolectric.buildActivity(WebActivity.class, web.getIntent()).setup().recreate().get();
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());
    }

    /** The main screen registers push; the token reaches the shop; a message posts a notification. */
    @Test
    public void pushTokenUploadedAndMessageNotified() {
        open(YzMainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the main screen registers push and stores a non-empty token. The upload service
        // it starts is run by hand with startCommand.
        String token = SpImp.getInstance(app).getXgPushToken();
        assertFalse(token.isEmpty());
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(XgPushTokenService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(XgPushTokenService.class, upload).create().startCommand(0, 1);
        await(() -> {
            synchronized (yzServer) {
                return yzServer.data.has("push_tokens") && yzServer.data.get("push_tokens").toString().contains(token);
            }
        });

        // The notification text is the message body followed by " 点击查看", and tapping it opens
        // YzMessageActivity.
        TpnsPushServer.sendTextMessage(app, "佣金到账", "您有一笔佣金已结算", null);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("佣金到账", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有一笔佣金已结算 点击查看", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(YzMessageActivity.class.getName(), tap.getComponent().getClassName());
    }

    /** Logs in by password and keeps token and member, as YzLoginActivity does. */
    private void login(String mobile, String password) {
        // Same order as MineJobsTest.login, but the token is read through YzTokenModel rather than
        // from a raw JSON field.
        Gson gson = new Gson();
        YzLoginUtils.getInstance(app).phoneLoginByPassword(mobile, password,
                answer(m -> yzSp.setToken(gson.fromJson(m.data, YzTokenModel.class).getToken())));
        await(() -> !yzSp.getToken().isEmpty());
        YzUserUtils.getInstance(app).getUserInfo(answer(m -> yzSp.setUserModel(gson.fromJson(m.data, YzUserModel.class))));
        await(() -> yzSp.getUserModel() != null);
    }

    private static YzHttpCallback answer(Consumer<YzBaseModel> ok) {
        return new YzHttpCallback() {
            public void onSuccessCallback(String msg, YzBaseModel model) {
                ok.accept(model);
            }

            public void onSuccessCallback(String msg) {
            }

            public void onFailureCallback(int code, String msg) {
                // fail throws AssertionError on the callback's thread, so a refused request ends
                // the test rather than going unnoticed.
                fail(msg);
            }

            public void onAuthorizationFailureCallback() {
            }

            public void onComplete() {
            }
        };
    }

    private void assertClearedMain(Activity from) {
        Intent main = started(YzMainActivity.class);
        assertNotNull(main);
        // Both flags must be set; masking first ignores any other flags the intent carries.
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(cleared, main.getFlags() & cleared);
        assertTrue(from.isFinishing());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next started screen of the type; screens started before it (an update prompt) are passed over. */
    private Intent started(Class<?> type) {
        // Non-matching starts are consumed and dropped, which also skips an update prompt started
        // before the wanted screen.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    private <T extends Activity> T follow(Class<T> type) {
        Intent intent = started(type);
        assertNotNull(type.getSimpleName() + " not started", intent);
        return open(type, intent);
    }

    /** The screen of the type the parent starts for a result; the list of such starts is shared, so others are passed over. */
    private static IntentForResult forResult(Activity parent, Class<?> type) {
        // The one-slot array holds the match, since the lambda can only capture effectively final
        // locals. Each poll drains the parent's list until it finds the type, dropping other
        // starts for a result.
        IntentForResult[] found = new IntentForResult[1];
        await(() -> {
            for (IntentForResult next; found[0] == null && (next = shadowOf(parent).getNextStartedActivityForResult()) != null; ) {
                found[0] = type.getName().equals(next.intent.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void returnTo(Activity parent, int requestCode, Activity child) {
        // Passes the code and intent the child gave to setResult, as the framework would after the
        // child finishes.
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void back(Activity activity) {
        // A full press, down then up: the Activity handles back on the up event, after the down
        // has started tracking it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity activity) {
        return Launcher.visibleText(activity.getWindow().getDecorView());
    }
}
