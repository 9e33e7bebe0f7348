/*
 * Drives the member area of the app under Robolectric against the shop data that the support class
 * exposes as yzServer and bynServer. Each test logs a member in through the same utils the Yz
 * login screens use, builds screens with setup(), clicks their views, and checks both the visible
 * text and the shop's JSON. Shared helpers read a screen's text, count list rows, read the
 * clipboard and pick order numbers out of text, so a list can be compared with the shop's orders
 * as a sorted set. Several tests edit the shop's JSON in place, and edits to the members array are
 * made while holding yzServer's monitor.
 */
package com.rennolix.tjp.screens.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.rennolix.tjp.screens.home.Screens.pull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.Launcher;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.QrCodeActivity;
import com.rennolix.tjp.activity.SettingActivity;
import com.rennolix.tjp.activity.ShareActivity;
import com.rennolix.tjp.activity.coupon.CouponInfoActivity;
import com.rennolix.tjp.activity.coupon.CouponOrderActivity;
import com.rennolix.tjp.activity.coupon.CouponRechargeAccountActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.yunzhong.activity.*;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.share.YzShareModel;
import com.rennolix.tjp.yunzhong.model.user.YzUserModel;
import com.rennolix.tjp.yunzhong.pay.YzPayH5Activity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.login.YzLoginUtils;
import com.rennolix.tjp.yunzhong.utils.order.YzOrderUtils;
import com.rennolix.tjp.yunzhong.utils.user.YzUserUtils;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The mine page and the member screens it opens: orders, coupons, poster, QR scan, fans, earnings, withdrawal, messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MineJobsTest extends AppTestSupport {
    /**
     * The application Robolectric builds for the test; every YzSpImp and utils instance here is
     * obtained with it.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }


    /**
     * Only the model-carrying success path reaches the consumer. A failure answer throws
     * AssertionError, so a refused login or profile read fails the test rather than leaving the
     * member unset.
     */
    static YzHttpCallback call(Consumer<YzBaseModel> ok) {
        return new YzHttpCallback() {
            public void onSuccessCallback(String msg, YzBaseModel m) { ok.accept(m); }
            public void onSuccessCallback(String json) {}
            public void onFailureCallback(int code, String msg) { throw new AssertionError(msg); }
            public void onAuthorizationFailureCallback() {}
            public void onComplete() {}
        };
    }

    /** Logs in as the Yz login screens do: the token, then the member kept. */
    static YzUserModel login(String mobile, String password) {
        // The token is set only inside the login callback, so the wait on a non-empty token below
        // marks that the answer has been handled, and the profile request is sent only after that.
        YzSpImp sp = YzSpImp.getInstance(app());
        YzLoginUtils.getInstance(app()).phoneLoginByPassword(mobile, password, call(m ->
                sp.setToken(JsonParser.parseString(m.data).getAsJsonObject().get("token").getAsString())));
        await(() -> !sp.getToken().isEmpty());
        // The answer's data is parsed into YzUserModel with Gson and stored; the method returns
        // what the store holds afterwards, not the parsed object.
        YzUserUtils.getInstance(app()).getUserInfo(call(m -> sp.setUserModel(new Gson().fromJson(m.data, YzUserModel.class))));
        await(() -> sp.getUserModel() != null);
        return sp.getUserModel();
    }

    /**
     * All visible text under the window's decor view, joined by Launcher.visibleText; the tests
     * only ever search it with contains or a regex.
     */
    static String text(Activity a) {
        return Launcher.visibleText(a.getWindow().getDecorView());
    }

    /**
     * Pops the next activity start recorded on the application. Each call consumes one start, so
     * two calls read two different starts, and null means none is left.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * setup() takes the screen through create, start, post-create, resume and visible, so its
     * first requests have been sent when this returns.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Before an adapter is attached the count is 0, so a wait for rows > 0 waits for the first
     * answer to be bound.
     */
    static int rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Text of the first item of the primary clip; if nothing was ever copied, getPrimaryClip
     * returns null and this throws.
     */
    static String clip() {
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Order numbers are "TB" plus ten digits. Collecting them into a TreeSet makes the result
     * sorted and free of duplicates, so it equals storedOrders whatever the list's order, and its
     * toString takes the "[id]" form the asserts compare against.
     */
    static Set<String> orderIds(Activity a) {
        Set<String> ids = new TreeSet<>();
        Matcher m = Pattern.compile("TB\\d{10}").matcher(text(a));
        while (m.find()) ids.add(m.group());
        return ids;
    }

    /** The order ids the shop holds for the member with the status. */
    static Set<String> storedOrders(int member, int status) {
        // Keeps an order only when both its member_id and its status match; the TreeSet sorts the
        // ids just as orderIds does.
        Set<String> ids = new TreeSet<>();
        for (JsonElement e : yzServer.data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("member_id").getAsInt() == member && o.get("status").getAsInt() == status) ids.add(o.get("order_id").getAsString());
        }
        return ids;
    }

    /**
     * Depth-first over the whole tree and does not stop at the first match, so every TextView
     * whose text equals the label gets a click.
     */
    static void clickText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            // The label is often a child of the clickable row, so the walk goes up to the nearest
            // ancestor with a listener. It relies on one existing; past the root, the cast of a
            // non-View parent would throw.
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), label);
        }
    }

    /** The mine tab of the main screen, logged in, with its figures loaded. */
    static YzMainActivity minePage(String mobile, String password) {
        // Login first, then the stored CPS menu, which the main screen builds its bottom tabs
        // from; opening the main screen earlier could leave the "我的" tab missing.
        login(mobile, password);
        await(() -> !YzSpImp.getInstance(app()).getCpsMenu().isEmpty());
        YzMainActivity main = open(YzMainActivity.class);
        clickText(main.findViewById(R.id.menuLin), "我的");
        // The user name is filled only once the member's figures are bound, so this wait guards
        // the text checks that callers make next.
        await(() -> main.findViewById(R.id.userName) != null && ((TextView) main.findViewById(R.id.userName)).length() > 0);
        return main;
    }

    @Test
    public void minePageShowsTheMembersFiguresAndEachEntryOpensItsScreen() {
        YzMainActivity main = minePage("13800000001", "tjp2026");
        View mine = main.getCurrentFragment().getView();
        YzUserModel user = YzSpImp.getInstance(app()).getUserModel();
        String page = text(main);
        // Every figure is looked up as the exact string from the stored model, so the page must
        // show each amount without reformatting it.
        for (String shown : new String[]{"云小店", "邀请码 YZ1001", user.getBalance_amount(), user.getToday_pre_amount(),
                user.getLast_month_settle_amount(), user.getThis_month_pre_amount(), user.getLast_month_pre_amount()}) {
            assertTrue(shown + " in " + page, page.contains(shown));
        }
        // Each row pairs an entry view with the screen its click must start. The fans entry is
        // kept last, because the intent left in opened after the loop is reused to open the fans
        // screen.
        Object[][] entries = {{R.id.earningsLin, YzMyEarningsActivity.class}, {R.id.orderLin, YzOrderActivity.class},
                {R.id.withdrawBtn, YzWithdrawalActivity.class}, {R.id.promoteOrderLin, YzPromoteOrderActivity.class},
                {R.id.posterLin, YzMyPosterActivity.class}, {R.id.guideLin, YzEssayActivity.class},
                {R.id.rootMsgLin, YzMessageActivity.class}, {R.id.msgBtn, YzMessageActivity.class},
                {R.id.settingLin, SettingActivity.class}, {R.id.fansLin, YzFansActivity.class}};
        Intent opened = null;
        for (Object[] entry : entries) {
            View button = mine.findViewById((Integer) entry[0]);
            // The resource entry name is the failure message, so a hidden entry is reported by
            // name.
            assertTrue(app().getResources().getResourceEntryName(button.getId()), button.isShown());
            button.performClick();
            // One click has to record exactly one start. A second start from the same click would
            // be read by the next row and fail it.
            opened = started();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
        }
        mine.findViewById(R.id.copyBtn).performClick();
        assertEquals("YZ1001", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // the fans entry lists as many fans as the page counts
        Activity fans = open(YzFansActivity.class, opened);
        await(() -> rows(fans) > 0);
        assertTrue(text(fans), text(fans).contains("林一"));
        // Links the count printed on the mine page, as "粉丝 N |", to the number of fan rows the
        // list screen binds.
        assertTrue(page, page.contains("粉丝 " + rows(fans) + " |"));
    }

    @Test
    public void orderTabsShowOnlyTheirStatusAndPromoteOrdersTheirLevel() {
        login("13800000001", "tjp2026");
        YzOrderActivity orders = open(YzOrderActivity.class);
        ViewGroup tabs = orders.findViewById(R.id.tabLin);
        // Indexed by tab position. Tab 0 is skipped, so tab 1 checks status 1, tab 2 status 2 and
        // tab 3 status -1; each of these needs orders of member 1001 in the shop, or the wait
        // never ends.
        int[] statuses = {0, 1, 2, -1};
        for (int tab = 1; tab < 4; tab++) {
            tabs.getChildAt(tab).performClick();
            // Running the main looper first lets the tab click's posted work send the new request
            // before the wait starts.
            shadowOf(Looper.getMainLooper()).idle();
            await(() -> !orderIds(orders).isEmpty());
            assertEquals(storedOrders(1001, statuses[tab]), orderIds(orders));
        }
        YzPromoteOrderActivity promote = open(YzPromoteOrderActivity.class);
        await(() -> !orderIds(promote).isEmpty());
        // The first promote tab holds one order. Switching tabs must first drop that order, then
        // show the other level's order; waiting only for a non-empty list could still see the old
        // one.
        assertEquals("[TB2026000008]", orderIds(promote).toString());
        ((ViewGroup) promote.findViewById(R.id.tabLin)).getChildAt(1).performClick();
        await(() -> !orderIds(promote).contains("TB2026000008"));
        await(() -> !orderIds(promote).isEmpty());
        assertEquals("[TB2026000009]", orderIds(promote).toString());
    }

    @Test
    public void aMemberWithNoOrdersOfAStatusGetsTheEmptyPageWhoseReloadAsksAgain() {
        // This member has no settled orders, so tab 2 (status 2) shows the empty page.
        login("13800000003", "zhou-5521");
        YzOrderActivity orders = open(YzOrderActivity.class);
        ((ViewGroup) orders.findViewById(R.id.tabLin)).getChildAt(2).performClick();
        await(() -> text(orders).contains("还没有订单"));
        JsonObject settled = JsonParser.parseString("{\"order_id\": \"TB2026000099\", \"member_id\": 1003, \"title\": \"台灯\", "
                + "\"status\": 2, \"pay_amount\": \"59.00\", \"commission\": \"3.54\", \"created_at\": \"2026-12-02 10:00:00\"}").getAsJsonObject();
        // The order is added while the empty page is showing and removed in finally, so the reload
        // must fetch again rather than reuse the earlier empty answer, and later tests see the
        // original orders.
        yzServer.data.getAsJsonArray("orders").add(settled);
        try {
            orders.findViewById(R.id.reloadBtn).performClick();
            await(() -> orderIds(orders).contains("TB2026000099"));
            assertFalse(text(orders).contains("还没有订单"));
        } finally {
            yzServer.data.getAsJsonArray("orders").remove(settled);
        }
    }

    /**
     * A failed pull-up asks for the same page again; an answer that comes while the list is away
     * shows on return, and one that comes after it closed is dropped.
     */
    @Test
    public void aFailedLoadMoreIsAskedAgainAndALateAnswerToAClosedListIsDropped() {
        login("13800000001", "tjp2026");
        YzOrderActivity orders = open(YzOrderActivity.class);
        // The first page holds three of the member's orders, and the tests below count against
        // that page size.
        await(() -> rows(orders) == 3);
        View list = orders.findViewById(R.id.twinklingRefreshLayout);
        JsonArray members = yzServer.data.getAsJsonArray("members");
        JsonElement member = null;
        for (JsonElement m : members) if (m.getAsJsonObject().get("id").getAsInt() == 1001) member = m;
        // Removing member 1001 from the shop makes the next page request fail with "请先登录"; the
        // member is added back under the same monitor before the second pull.
        synchronized (yzServer) {
            members.remove(member);
        }
        pull(list, -600);
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (yzServer) {
            members.add(member);
        }
        // The repeated pull has to ask again for the page that failed. Three more rows give 6, so
        // the failed page was neither skipped nor added twice.
        pull(list, -600);
        await(() -> rows(orders) > 3);
        assertEquals(6, rows(orders));

        ActivityController<YzOrderActivity> away;
        // served counts the order requests the shop has answered. Capturing it before the new
        // screen is built lets the wait tell when that screen's own request has been answered.
        int asked = yzServer.served(YzOrderUtils.ORDER_ACTION);
        synchronized (yzServer) {
            // The screen is set up, paused and stopped while this test holds yzServer's monitor.
            // Its first-page answer is then waited for and settled while it is stopped, and after
            // start and resume it must show those 3 rows.
            away = Robolectric.buildActivity(YzOrderActivity.class).setup().pause().stop();
        }
        await(() -> yzServer.served(YzOrderUtils.ORDER_ACTION) > asked);
        settle();
        away.start().resume();
        assertEquals(3, rows(away.get()));

        // Same sequence, but the screen is also destroyed before its answer arrives; the test only
        // asks that the late answer is handled during settle() without an error.
        int later = yzServer.served(YzOrderUtils.ORDER_ACTION);
        synchronized (yzServer) {
            Robolectric.buildActivity(YzOrderActivity.class).setup().pause().stop().destroy();
        }
        await(() -> yzServer.served(YzOrderUtils.ORDER_ACTION) > later);
        settle();
    }

    @Test
    public void couponDetailBuysASkuToARechargeAccountAndPaysTheListedOrder() {
        login("13800000001", "tjp2026");
        // Extra "0" is the coupon id and extra "1" its image path.
        Intent detail = new Intent(app(), CouponInfoActivity.class).putExtra("0", 101).putExtra("1", "/img/coupon101.png");
        CouponInfoActivity coupon = open(CouponInfoActivity.class, detail);
        await(() -> ((TextView) coupon.findViewById(R.id.couponName)).length() > 0);
        assertTrue(text(coupon), text(coupon).contains("视频会员月卡") && text(coupon).contains("2种规格") && text(coupon).contains("¥19.80"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView skus = coupon.findViewById(R.id.skuRecyclerView);
        View buy = coupon.findViewById(R.id.buyBtn);
        // the sold-out year card can't be bought; a direct recharge is one at a time
        skus.getChildAt(1).performClick();
        assertTrue(text(coupon).contains("视频会员年卡") && !buy.isEnabled());
        skus.getChildAt(0).performClick();
        coupon.findViewById(R.id.addBtn).performClick();
        assertEquals("直充类型每次最大购买数为1", ShadowToast.getTextOfLatestToast());
        assertTrue(buy.isEnabled());

        buy.performClick();
        // The first buy asks for a recharge account through startActivityForResult with request
        // code 1000; that result is handed back by hand with receiveResult.
        ShadowActivity.IntentForResult ask = shadowOf(coupon).getNextStartedActivityForResult();
        assertEquals(1000, ask.requestCode);
        CouponRechargeAccountActivity account = open(CouponRechargeAccountActivity.class, ask.intent);
        ((TextView) account.findViewById(R.id.accountEd)).setText("13800000001");
        account.findViewById(R.id.sureBtn).performClick();
        shadowOf(coupon).receiveResult(ask.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        // With the account set, the second buy shows a SweetAlertDialog, and only its confirm
        // button places the order.
        buy.performClick();
        SweetAlertDialog confirm = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The application's start list still holds the account screen's start from the first buy,
        // so that start is consumed before the pay start is read.
        assertEquals(ask.intent, started());
        await(() -> shadowOf(coupon).peekNextStartedActivity() != null);
        Intent pay = started();
        assertEquals(YzPayH5Activity.class.getName(), pay.getComponent().getClassName());
        // The pay intent carries the order number under "1"; the pay page's url in "0" must end
        // with it.
        String orderNo = String.valueOf(pay.getSerializableExtra("1"));
        YzPayH5Activity payPage = open(YzPayH5Activity.class, pay);
        assertTrue(payPage.getIntent().getStringExtra("0").endsWith("order_no=" + orderNo));

        // The placed order must be listed with both its number and the account typed into the
        // recharge screen.
        Activity placed = open(CouponOrderActivity.class);
        await(() -> rows(placed) > 0);
        assertTrue(text(placed), text(placed).contains("订单号 " + orderNo) && text(placed).contains("充值账号 13800000001"));
    }

    @Test
    public void buyingACouponLoggedOutOpensTheLogin() {
        // No login and no image extra: the detail still loads, but buying starts the Yz login
        // screen.
        CouponInfoActivity coupon = open(CouponInfoActivity.class, new Intent(app(), CouponInfoActivity.class).putExtra("0", 102));
        await(() -> ((TextView) coupon.findViewById(R.id.couponName)).length() > 0);
        coupon.findViewById(R.id.buyBtn).performClick();
        assertEquals(YzLoginActivity.class.getName(), started().getComponent().getClassName());

        // a quantity raised on a card goes back to one on a direct recharge
        JsonObject card = bynServer.data.getAsJsonArray("coupons").get(1).getAsJsonObject();
        // A copy of the card's first SKU, given a new id and type 1, acts as a direct-recharge SKU
        // beside the original card SKU.
        JsonObject direct = card.getAsJsonArray("skus").get(0).getAsJsonObject().deepCopy();
        direct.addProperty("id", 1022);
        direct.addProperty("type", 1);
        card.getAsJsonArray("skus").add(direct);
        CouponInfoActivity two = open(CouponInfoActivity.class, new Intent(app(), CouponInfoActivity.class).putExtra("0", 102));
        await(() -> ((TextView) two.findViewById(R.id.couponName)).length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Two raises make the card quantity 3. Selecting the direct SKU then has to reset it to
        // "1".
        two.findViewById(R.id.addBtn).performClick();
        two.findViewById(R.id.addBtn).performClick();
        ((RecyclerView) two.findViewById(R.id.skuRecyclerView)).getChildAt(1).performClick();
        assertEquals("1", ((TextView) two.findViewById(R.id.couponQuantity)).getText().toString());

        // a coupon with no SKU shows, and is not bought
        card.getAsJsonArray("skus").remove(1);
        card.getAsJsonArray("skus").remove(0);
        CouponInfoActivity none = open(CouponInfoActivity.class, new Intent(app(), CouponInfoActivity.class).putExtra("0", 102));
        // With no SKU, the SKU section is hidden and buying only toasts "商品不存在".
        await(() -> none.findViewById(R.id.skuLin).getVisibility() == View.GONE);
        none.findViewById(R.id.buyBtn).performClick();
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void posterCarriesTheInviteCodeAndIsSharedCopiedOrSaved() {
        // the downloader set up; the permissions saving asks for, granted
        startDownloader();
        // Saving the poster writes to external storage; the granted camera and phone-state
        // permissions keep other permission prompts from starting during the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        login("13800000001", "tjp2026");
        YzMyPosterActivity poster = open(YzMyPosterActivity.class);
        BannerViewPager<?, ?> banner = poster.findViewById(R.id.bannerView);
        await(() -> banner.getList() != null && !banner.getList().isEmpty());
        // The poster on screen is the banner's current item, and the share model and the copied
        // link must carry that same url.
        String shown = (String) banner.getList().get(banner.getCurrentItem());
        assertTrue(shown, shown.endsWith("code=YZ1001"));
        poster.findViewById(R.id.shareBtn).performClick();
        Intent share = started();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(shown, ((YzShareModel) share.getSerializableExtra("0")).getImgUrl());
        poster.findViewById(R.id.copyLinkBtn).performClick();
        assertEquals(shown, clip());

        open(ShareActivity.class, share).findViewById(R.id.shareLocalBtn).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), "tjp/img");
        await(() -> {
            // Saved posters are named "1_" plus digits plus ".png" under tjp/img. The count must
            // be exactly one non-empty file, so a second write would fail the wait.
            File[] saved = dir.listFiles((d, name) -> name.matches("1_\\d+\\.png"));
            return saved != null && saved.length == 1 && saved[0].length() > 0;
        });

        // a shop with no poster shows none, and no error
        yzServer.data.getAsJsonObject("poster").getAsJsonArray("templates").remove(1);
        yzServer.data.getAsJsonObject("poster").getAsJsonArray("templates").remove(0);
        int asked = yzServer.served(YzUserUtils.POSTER_ACTION);
        // The toast record is cleared first, so the null check after the poster request proves
        // loading an empty list showed no toast at all.
        ShadowToast.reset();
        YzMyPosterActivity empty = open(YzMyPosterActivity.class);
        await(() -> yzServer.served(YzUserUtils.POSTER_ACTION) > asked);
        settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        empty.findViewById(R.id.shareBtn).performClick();
        assertEquals("暂无海报数据", ShadowToast.getTextOfLatestToast());

        // a poster named without an extension on the goods picture host is saved as a png
        yzServer.data.getAsJsonObject("poster").add("templates", JsonParser.parseString("[\"http://127.0.0.1:18602/poster/1\"]"));
        YzMyPosterActivity plain = open(YzMyPosterActivity.class);
        BannerViewPager<?, ?> plainBanner = plain.findViewById(R.id.bannerView);
        await(() -> plainBanner.getList() != null && !plainBanner.getList().isEmpty());
        plain.findViewById(R.id.shareBtn).performClick();
        open(ShareActivity.class, started()).findViewById(R.id.shareLocalBtn).performClick();
        await(() -> {
            File[] saved = dir.listFiles((d, name) -> name.matches("1_\\d+\\.png"));
            return saved != null && saved.length == 2 && saved[0].length() > 0 && saved[1].length() > 0;
        });
    }

    /** Holds the code before the scanner's camera until it reads it. */
    static QrCodeActivity scan(String content) throws Exception {
        // The QRCodeView keeps its camera in a private field named "camera", read here by
        // reflection so a frame can be fed to its preview callback.
        QrCodeActivity scanner = open(QrCodeActivity.class);
        java.lang.reflect.Field field = QRCodeView.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner.findViewById(R.id.mQRCodeView));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn as a square in the top-left corner. For a 640×480 preview, side is 480
        // and the frame holds 640*480*3/2 = 460800 bytes.
        int side = Math.min(size.width, size.height);
        BitMatrix code = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side);
        // In an NV21 frame the first width*height bytes are luma and the last half as many are
        // chroma. The chroma bytes stay 0; only luma is written, 0 where a module is set and 255
        // elsewhere.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                nv21[y * size.width + x] = (byte) (x < side && y < side && code.get(x, y) ? 0 : 255);
        shadowOf(camera).invokePreviewCallback(nv21);
        return scanner;
    }

    @Test
    public void scannedLinkOpensTheWebPageAndOtherTextIsOfferedForCopying() throws Exception {
        // A scanned url starts WebActivity with the url in "0" and finishes the scanner.
        QrCodeActivity link = scan("http://127.0.0.1:18601/h5/sale");
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18601/h5/sale", web.getStringExtra("0"));
        assertTrue(link.isFinishing());

        // Text that is not a url opens a dialog, and its confirm button copies the text. The
        // scanner stays open so another code can be scanned.
        QrCodeActivity plain = scan("YZ1002");
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("YZ1002", clip());
        assertFalse(plain.isFinishing());
    }

    @Test
    public void withdrawalIsRefusedBeyondTheBalanceAndAGrantedOneLowersIt() {
        YzUserModel user = login("13800000001", "tjp2026");
        // BigDecimal keeps the balance string's scale, so the sums below print with the same
        // digits the screen and the shop use.
        BigDecimal balance = new BigDecimal(user.getBalance_amount());
        YzWithdrawalActivity withdrawal = open(YzWithdrawalActivity.class);
        assertTrue(text(withdrawal).contains(user.getBalance_amount()));
        TextView amount = withdrawal.findViewById(R.id.amountEd);
        View sure = withdrawal.findViewById(R.id.sureBtn);
        // An empty amount is refused on the device with a toast. The amount one above the balance
        // is refused by the shop, so that toast is awaited.
        sure.performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText(balance.add(BigDecimal.ONE).toPlainString());
        sure.performClick();
        await(() -> "可提现余额不足".equals(ShadowToast.getTextOfLatestToast()));
        amount.setText("1.25");
        sure.performClick();
        await(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // For example "100.00" minus "1.25" gives "98.75". The result must show on the screen and
        // be stored in the first member record, which this test takes to be the logged-in member.
        String left = balance.subtract(new BigDecimal("1.25")).toPlainString();
        assertTrue(text(withdrawal).contains(left));
        assertEquals(left, yzServer.data.getAsJsonArray("members").get(0).getAsJsonObject().get("balance_amount").getAsString());
    }

    @Test
    public void earningsAndMessagesListWhatTheShopHoldsForTheMember() {
        // The second member has exactly one earnings entry; the message list must show two of the
        // shop's messages and leave out the third.
        login("13800000002", "lin-8812");
        YzMyEarningsActivity earnings = open(YzMyEarningsActivity.class);
        await(() -> rows(earnings) > 0);
        assertTrue(text(earnings), rows(earnings) == 1 && text(earnings).contains("洗衣凝珠 52颗 | 2026-11-11 00:12:45 | +2.50"));
        YzMessageActivity messages = open(YzMessageActivity.class);
        await(() -> rows(messages) > 0);
        String shown = text(messages);
        assertTrue(shown, shown.contains("双十二活动预告") && shown.contains("新粉丝加入") && !shown.contains("佣金已结算"));
    }
}
