/*
 * Runs the goods screens end to end under Robolectric on a tall w480dp-h2000dp screen, against the
 * bynServer fixture data. Helpers find views by the text they show, build activities from intents,
 * and poll the application for the next started intent, checking its component. login() stores a
 * union token through BynLoginUtilsV3, which the buy and share tests need. Several tests build and
 * tear down a screen while holding the bynServer lock, let pending work settle, and then check
 * that a fresh screen still loads. Expected titles and prices are taken from bynServer.data, and
 * one test edits an image path in it.
 */
package com.rennolix.tjp.screens.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.library.AutoFlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.Launcher;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.login.v3.BynTokenModelV3;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.login.v3.BynLoginUtilsV3;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The goods jobs through their screens against the stand-in goods server: search, detail per
 * platform, buy, share, flash sales and the goods row's money rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class GoodsJobsTest extends AppTestSupport {
    /**
     * The Robolectric application, which is the source of started intents, permissions and the
     * clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static String text(View view) {
        // Flattens the visible text under the view; the tests compare or search this string.
        return Launcher.visibleText(view);
    }

    private static String text(Activity activity) {
        // Reads the whole decor view, so dialogs aside, everything the activity shows is included.
        return text(activity.getWindow().getDecorView());
    }

    /** The innermost list item (child of a RecyclerView or AutoFlowLayout) under root showing the text. */
    private static View item(View root, String text) {
        // The search is depth-first and checks children before their parent. A list child is
        // returned only when nothing deeper matched, so for a row inside a nested list the
        // innermost row wins. Non-group views and pages with no match give null.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = item(group.getChildAt(i), text);
                if (found == null && (group instanceof RecyclerView || group instanceof AutoFlowLayout)
                        && text(group.getChildAt(i)).contains(text)) {
                    found = group.getChildAt(i);
                }
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        // isShown also needs every ancestor to be visible, so a field inside a hidden block reads
        // as null, which the tests assert for hidden coupons and prices.
        return view.isShown() ? view.getText().toString() : null;
    }

    private Activity open(Class<? extends Activity> type, int platform, String item) {
        // Extra "0" is the platform number and extra "1" is the goods item id, as the detail and
        // search screens read them.
        return open(new Intent(app, type).putExtra("0", platform).putExtra("1", item));
    }

    private static Activity open(Intent intent) {
        try {
            // The class is resolved from the intent's component so a started intent can be
            // replayed as is.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping the exception turns an unknown class into a test failure without a checked
            // exception on every caller.
            throw new AssertionError(e);
        }
    }

    private Intent next() {
        // Removes and returns the oldest started intent not yet read, or null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The started screen, once an answer has started one. */
    private Intent await(Class<? extends Activity> type) {
        // The one-element array lets the polling lambda keep the intent it pulled.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        // The intent's string is the failure message; an intent without a component compares as
        // null and fails.
        assertEquals(started[0].toString(), type.getName(),
                started[0].getComponent() == null ? null : started[0].getComponent().getClassName());
        return started[0];
    }

    /** The fragments in the screen's page container, once its transactions have run. */
    private static long pages(FragmentActivity activity) {
        // Idling first runs pending fragment transactions. If recreation added a second page to
        // R.id.mainView, the count would be 2.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.mainView).count();
    }

    /** Opens the jump page of the intent and leaves it at once, as a user pressing back does. */
    private static void leave(Intent transform) {
        ActivityController<TransformActivity> page = Robolectric.buildActivity(TransformActivity.class, transform).setup();
        // Finishing before the lifecycle is run down matches a back press, and the intent stays
        // free to be replayed with open.
        page.get().finish();
        page.pause().stop().destroy();
    }

    /** Union login of a new member as the login screens end it: the token goes to the V3 store. */
    private void login() {
        // Only the success callback that has a model stores the token, and the other callbacks do
        // nothing, so a failed login leaves the token empty and the wait below cannot pass.
        BynLoginUtilsV3.getInstance(app).outLogin("13900000077", new BynHttpCallback() {
            public void onSuccessCallback(String json, BynBaseModel model) {
                BynSpImpV3.getInstance(app).setToken(new Gson().fromJson(model.data, BynTokenModelV3.class).getToken());
            }

            public void onSuccessCallback(String json) {
            }

            public void onFailureCallback(int code, String msg) {
            }

            public void onAuthorizationFailureCallback() {
            }

            public void onComplete() {
            }
        });
        await(() -> !BynSpImpV3.getInstance(app).getToken().isEmpty());
    }

    private static void search(Activity activity, String word) {
        ((TextView) activity.findViewById(R.id.searchEd)).setText(word);
        activity.findViewById(R.id.searchBtn).performClick();
    }

    @Test
    public void hotWordAndHistorySearchShowEachChannelsGoods() {
        // the user leaves the search page before its hot words come (the server answers late)
        synchronized (bynServer) {
            // The screen is created and destroyed while the bynServer lock is held.
            Robolectric.buildActivity(SearchMainActivity.class).setup().pause().stop().destroy();
        }
        // Lets any late answer reach the destroyed screen before a new one is built.
        settle();
        ActivityController<SearchMainActivity> controller = Robolectric.buildActivity(SearchMainActivity.class).setup();
        SearchMainActivity search = controller.get();
        search.findViewById(R.id.searchBtn).performClick();
        // An empty keyword only raises a toast; the following null check shows that no results
        // screen was started.
        assertEquals("请先输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        View hot = search.findViewById(R.id.hotSearchAfl);
        // Hot words arrive asynchronously, so the chip is awaited before it is clicked.
        await(() -> item(hot, "蓝牙耳机") != null);
        item(hot, "蓝牙耳机").performClick();
        Intent found = await(GoodsListBySearchActivity.class);
        // Extra "0" is the channel the search opens on; a hot word opens channel 1.
        assertEquals(1, found.getIntExtra("0", 0));
        assertEquals("蓝牙耳机", found.getStringExtra("1"));

        ActivityController<GoodsListBySearchActivity> resultsScreen = Robolectric.buildActivity(GoodsListBySearchActivity.class, found).setup();
        Activity results = resultsScreen.get();
        await(() -> item(results.getWindow().getDecorView(), "蓝牙耳机无线降噪") != null);
        // At first only the channel-1 goods show; the "京东" tab in the channel strip switches the
        // list to its own goods.
        assertFalse(text(results).contains("降噪蓝牙耳机旗舰款"));
        item(results.findViewById(R.id.searchChannelFragment), "京东").performClick();
        await(() -> item(results.getWindow().getDecorView(), "降噪蓝牙耳机旗舰款") != null);
        assertTrue(text(item(results.getWindow().getDecorView(), "降噪蓝牙耳机旗舰款")).contains("京东自营"));
        // a new word typed on the results screen reloads the page shown; none found shows the empty page, each time
        search(results, "无此商品");
        await(() -> text(results).contains("很遗憾，没有找到此商品"));
        search(results, "蓝牙耳机");
        await(() -> item(results.getWindow().getDecorView(), "降噪蓝牙耳机旗舰款") != null);
        assertFalse(text(results).contains("很遗憾"));
        search(results, "无此商品");
        await(() -> text(results).contains("很遗憾，没有找到此商品"));

        // Resuming reloads the history. It holds two entries, most recent first, and each word
        // appears once even though both were searched twice.
        controller.pause().resume();
        View history = search.findViewById(R.id.searchHistoryAfl);
        assertEquals("无此商品 | 蓝牙耳机 | ", text(history));
        item(history, "蓝牙耳机").performClick();
        assertEquals("蓝牙耳机", await(GoodsListBySearchActivity.class).getStringExtra("1"));

        // recreated as on a rotation, the search and results screens keep their one page
        assertEquals(1, pages(controller.recreate().get()));
        assertEquals(1, pages(resultsScreen.recreate().get()));
    }

    @Test
    public void detailShowsEachPlatformsTitlePriceAndCoupon() {
        // Each row holds the platform, item id, title, price and coupon label; a null coupon means
        // the label must be hidden.
        String[][] goods = {{"1", "620002", "【天猫】法式复古连衣裙收腰显瘦", "¥129.00", "30元券"},
                {"2", "880001", "【拼多多】碎花连衣裙拼团款", "¥32.00", "3元券"},
                {"3", "100002", "【京东】轻薄充电宝10000毫安", "¥79.00", null}};
        for (String[] g : goods) {
            Activity detail = open(GoodsInfoActivity.class, Integer.parseInt(g[0]), g[1]);
            // The title view exists only once the detail has loaded.
            await(() -> detail.findViewById(R.id.goodsTitle) != null);
            View page = detail.getWindow().getDecorView();
            assertEquals(g[2], shown(page, R.id.goodsTitle));
            assertEquals(g[3], shown(page, R.id.discountPrice));
            assertEquals(g[4], shown(page, R.id.couponMoney));
        }
        // recreated as on a rotation, the detail keeps its one page
        Intent jd = new Intent(app, GoodsInfoActivity.class).putExtra("0", 3).putExtra("1", "100002");
        assertEquals(1, pages(Robolectric.buildActivity(GoodsInfoActivity.class, jd).setup().recreate().get()));
        // the user leaves for another app before the detail comes: it is there on coming back
        ActivityController<GoodsInfoActivity> away;
        // The detail screen is started and stopped while the lock is held, so its data can only
        // arrive while it is stopped.
        synchronized (bynServer) {
            away = Robolectric.buildActivity(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class)
                    .putExtra("0", 3).putExtra("1", "100002")).setup().pause().stop();
        }
        Fragment info = away.get().getSupportFragmentManager().findFragmentById(R.id.mainView);
        // The inner page is added to the info fragment while the screen is stopped; resuming must
        // then show it.
        await(() -> info.getChildFragmentManager().findFragmentById(R.id.mainView) != null);
        away.start().resume();
        assertEquals(goods[2][2], shown(away.get().getWindow().getDecorView(), R.id.goodsTitle));
    }

    @Test
    public void buyNeedsLoginThenOpensEachPlatformsLink() throws Exception {
        Activity detail = open(GoodsInfoActivity.class, 1, "620001");
        await(() -> detail.findViewById(R.id.buyBtn) != null);
        // With no stored token, buying starts the login screen instead.
        detail.findViewById(R.id.buyBtn).performClick();
        await(YzLoginActivity.class);

        login();
        detail.findViewById(R.id.buyBtn).performClick();
        Intent transform = await(TransformActivity.class);
        // Extra "0" carries the goods model whose coupon link the jump page opens.
        BynGoodsDetailModelV3 model = (BynGoodsDetailModelV3) transform.getSerializableExtra("0");
        // The jump intent is first opened and left, then opened again, so the second visit must
        // run its own countdown.
        leave(transform);
        Activity taobao = open(transform);
        assertTrue(text(taobao), text(taobao).contains("正在跳转淘宝"));
        assertTrue(text(taobao), text(taobao).contains("¥ 20"));
        // Advances the main looper 1.5 s so the jump page's delayed launch runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // no Taobao client here: the page opens as H5, as the show params ask
        assertEquals(model.getCoupon_click_url(), next().getDataString());
        // The link opened is the model's coupon link, and it names the goods item.
        assertTrue(model.getCoupon_click_url(), model.getCoupon_click_url().contains("item_id=620001"));
        assertTrue(taobao.isFinishing());

        Activity jd = open(GoodsInfoActivity.class, 3, "100001");
        await(() -> jd.findViewById(R.id.buyBtn) != null);
        jd.findViewById(R.id.buyBtn).performClick();
        Intent jdIntent = await(TransformActivity.class);
        leave(jdIntent);
        Activity jdTransform = open(jdIntent);
        // The platform 3 jump waits longer, so the looper is advanced 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(next().getDataString().startsWith("openapp.jdmobile://virtual?sku=100001"));
        assertTrue(jdTransform.isFinishing());

        // a member who has not authorised Pinduoduo is sent to its page first, unless already gone
        synchronized (bynServer) {
            // The platform 2 detail is built and destroyed under the lock, as the search test does
            // with its screen.
            Robolectric.buildActivity(GoodsInfoActivity.class, new Intent(app, GoodsInfoActivity.class)
                    .putExtra("0", 2).putExtra("1", "880001")).setup().pause().stop().destroy();
        }
        settle();
        // Anything started by the destroyed screen is discarded so the await below sees only the
        // new screen's intent.
        shadowOf(app).clearNextStartedActivities(); // none, unless the answer came before the page went
        open(GoodsInfoActivity.class, 2, "880001");
        Intent oauth = await(WebActivity.class);
        assertEquals("拼多多授权", oauth.getStringExtra("1"));
        try {
            // The authorisation address is fetched once; after that, the next platform 2 detail
            // goes straight to its buy button. Any failure is turned into an assertion error.
            new URL(oauth.getStringExtra("0")).openStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Activity pdd = open(GoodsInfoActivity.class, 2, "880001");
        await(() -> pdd.findViewById(R.id.buyBtn) != null);
        pdd.findViewById(R.id.buyBtn).performClick();
        Intent pddIntent = await(TransformActivity.class);
        leave(pddIntent);
        Activity pddTransform = open(pddIntent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(next().getDataString().startsWith("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=880001"));
        assertTrue(pddTransform.isFinishing());

        // a phone with a browser but neither the JD nor the Pinduoduo app: the buy link opens in it
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        // Replays the earlier platform 3 and platform 2 jump intents; each must now open the
        // model's coupon link.
        for (Intent intent : new Intent[]{jdIntent, pddIntent}) {
            Activity page = open(intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            assertEquals(((BynGoodsDetailModelV3) intent.getSerializableExtra("0")).getCoupon_click_url(), next().getDataString());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void shareCopiesTheTextAndSavesTheSelectedImages() throws Exception {
        // Starts the image download support that saving pictures needs.
        startDownloader();
        // the first picture's name has no extension
        bynServer.data.getAsJsonArray("goods").get(0).getAsJsonObject().getAsJsonArray("images").set(0, new JsonPrimitive("/img/620001_1"));
        login();
        Activity detail = open(GoodsInfoActivity.class, 1, "620001");
        await(() -> detail.findViewById(R.id.shareBtn) != null);
        detail.findViewById(R.id.shareBtn).performClick();
        Intent shareIntent = await(ShareGoodsActivity.class);
        // the user leaves the share screen before its promotion text comes (the server answers late)
        synchronized (bynServer) {
            Robolectric.buildActivity(ShareGoodsActivity.class, shareIntent).setup().pause().stop().destroy();
        }
        settle();
        Activity share = open(shareIntent);
        await(() -> text(share).contains("全选"));
        // The server gives two pictures for this goods item.
        assertEquals("2", ((TextView) share.findViewById(R.id.itemCountSize)).getText().toString());

        share.findViewById(R.id.shareLocalBtn).performClick();
        // Saving with nothing selected only raises a toast.
        assertEquals("请选择要保存的图片", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.allSelectBtn).performClick();
        // The counter reads selected, then total, and the button label turns from "全选" to "清除"
        // once all are selected.
        assertTrue(text(share), text(share).contains("2 | / | 2 | 清除"));
        RecyclerView images = share.findViewById(R.id.goodsImgRecyclerView);
        images.getChildAt(0).performClick();
        // Deselecting row 0 leaves one of two selected, and the label turns back to "全选".
        assertTrue(text(share), text(share).contains("1 | / | 2 | 全选"));

        share.findViewById(R.id.copyBtn).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        // The copied text lists the title, the selling price, the price after the 20 coupon, and
        // the member's saving, each on its own line.
        assertTrue(copied, copied.startsWith("夏季碎花连衣裙女中长款\n【在售价】89.00元\n【到手价】69.00元\n【用TJP再省】13.8元\n"));
        assertTrue(copied, copied.endsWith("【商品链接】http://127.0.0.1:18601/addons/yun_shop/?menu#/goods/620001?i=9&share=1&mid=0"));
        // Tapping the "标题" option in the recommend list changes the copied template so that it no
        // longer has the price-after-coupon line.
        item(share.findViewById(R.id.recommendRecyclerView), "标题").performClick();
        assertFalse(text(share).contains("【到手价】"));

        File dir = new File(Environment.getExternalStorageDirectory(), "tjp/img");
        // no storage permission yet: it is asked for and nothing is saved; a dismissed request only warns
        share.findViewById(R.id.shareLocalBtn).performClick();
        assertNotEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The save asks for permissions with request code 256; empty result arrays count as not
        // all granted.
        assertEquals(256, shadowOf(share).getLastRequestedPermission().requestCode);
        share.onRequestPermissionsResult(256, new String[0], new int[0]);
        assertEquals("未全部授权，部分功能可能无法使用！", ShadowToast.getTextOfLatestToast());
        // storage alone saves: the camera and phone state, asked for too, are not needed for it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        share.findViewById(R.id.shareLocalBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        List<File> saved = new ArrayList<>();
        await(() -> {
            // Only the second picture is still selected, so exactly one file named with the item
            // id, picture number 2 and a number, ending in .jpg, must appear with content.
            File[] files = dir.listFiles((d, name) -> name.matches("620001_2_\\d+\\.jpg"));
            saved.clear();
            if (files != null) for (File f : files) saved.add(f);
            return saved.size() == 1 && saved.get(0).length() > 0;
        });
        assertEquals((byte) 0x89, Files.readAllBytes(saved.get(0).toPath())[0]);
        // Nothing else was written to the directory.
        assertEquals(1, dir.list().length);

        // both pictures: a name with no extension is saved as png
        share.findViewById(R.id.allSelectBtn).performClick();
        // With both pictures selected again, picture 1, whose path has no extension, must appear
        // as a png file.
        share.findViewById(R.id.shareLocalBtn).performClick();
        await(() -> {
            File[] png = dir.listFiles((d, name) -> name.matches("620001_1_\\d+\\.png"));
            return png != null && png.length == 1 && png[0].length() > 0;
        });
    }

    @Test
    public void flashSalesOpenOnTheCurrentSlotAndSwitchSlots() {
        Activity flash = Robolectric.buildActivity(GoodsListByFlashSalesActivity.class).setup().get();
        RecyclerView times = flash.findViewById(R.id.timeRecyclerView);
        await(() -> item(times, "抢购中") != null);
        // The adapter position of the slot labelled "抢购中" is the page the pager must open on.
        int current = times.getChildAdapterPosition(item(times, "抢购中"));
        ViewPager2 pager = flash.findViewById(R.id.viewPager);
        assertEquals(current, pager.getCurrentItem());
        // The label starts with the two-digit hour, so "10:00" gives 10.
        int hour = Integer.parseInt(text(item(times, "抢购中")).substring(0, 2));
        await(() -> titles(page(flash, current)) != null);
        assertEquals(flashTitles(hour), titles(page(flash, current)));

        // Picks whichever of the 10 and 20 o'clock slots is not current.
        int other = hour == 10 ? 20 : 10;
        View tab = item(times, String.format("%02d:00", other));
        int slot = times.getChildAdapterPosition(tab);
        tab.performClick();
        // Tapping a time tab moves the pager straight to that tab's position.
        assertEquals(slot, pager.getCurrentItem());
        await(() -> titles(page(flash, slot)) != null);
        assertEquals(flashTitles(other), titles(page(flash, slot)));
        TextView on = item(times, String.format("%02d:00", other)).findViewById(R.id.timeTv);
        // The selected tab's time is white and the others use the flash sales title colour.
        assertEquals(app.getColor(R.color.white), on.getCurrentTextColor());
        TextView off = item(times, String.format("%02d:00", hour)).findViewById(R.id.timeTv);
        assertEquals(app.getColor(R.color.goods_flash_sales_title), off.getCurrentTextColor());
    }

    /** The titles of the stand-in's goods of the hour, in its order. */
    private static List<String> flashTitles(int hour) {
        // Collects, in server order, the titles of the goods whose flash_hour equals the hour;
        // goods without a flash_hour are skipped.
        List<String> titles = new ArrayList<>();
        for (JsonElement g : bynServer.data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().has("flash_hour") && g.getAsJsonObject().get("flash_hour").getAsInt() == hour) {
                titles.add(g.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    private static View page(Activity activity, int position) {
        // ViewPager2's fragment adapter tags each page "f" followed by its item id, which by
        // default is the position.
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("f" + position);
        // A missing page or a page without a view gives an empty View, so titles() returns null
        // and the caller keeps waiting.
        return page == null || page.getView() == null ? new View(activity) : page.getView();
    }

    /** The goods titles a slot's page shows; null until its goods have come. */
    private static List<String> titles(View page) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Null until the slot's list has an adapter, which marks that its goods have come.
        if (list == null || list.getAdapter() == null) return null;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles are stripped because the row's text may carry surrounding spaces.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.goodsTitle)).getText().toString().strip());
        }
        return titles;
    }

    @Test
    public void goodsRowShowsPriceCouponAndTheMembersCommission() {
        // the member logs in on the password page; the shop server's answer gives the ratio 0.6 and its name
        Activity login = open(new Intent(app, YzLoginActivity.class).putExtra("0", 1));
        ((TextView) login.findViewById(R.id.phoneEd)).setText("13800000001");
        ((TextView) login.findViewById(R.id.pwdEd)).setText("tjp2026");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The password page needs the agreement box ticked before the login goes through.
        login.findViewById(R.id.loginBtn).performClick();
        // The page finishes once the login has succeeded, which is when the ratio is stored.
        await(login::isFinishing);
        // Searches platform 1 for the word, as the search screens do.
        Activity results = open(GoodsListBySearchActivity.class, 1, "连衣裙");
        View page = results.getWindow().getDecorView();
        await(() -> item(page, "雪纺连衣裙小个子") != null);

        // 89.00 less 20 is 69.00; 20 % of it is 13.80 yuan, the member's 60 % 8.28
        View row = item(page, "夏季碎花连衣裙女中长款");
        assertEquals("69.00", shown(row, R.id.discountPrice));
        assertEquals("20元券", shown(row, R.id.couponMoney));
        // The original price is shown only when there is a coupon, prefixed with "原价¥".
        assertEquals("原价¥89.00", shown(row, R.id.goodsPrice));
        assertEquals("预估8.28佣金", shown(row, R.id.earningsMoney));
        // no coupon: the coupon and the original price are hidden; 60 % of 12 % of 69.00
        View plain = item(page, "雪纺连衣裙小个子");
        assertEquals("69.00", shown(plain, R.id.discountPrice));
        assertNull(shown(plain, R.id.couponMoney));
        assertNull(shown(plain, R.id.goodsPrice));
        // 69.00 times 12 % is 8.28, and 60 % of that is 4.968. It shows as 4.96, so the amount is
        // cut at two decimals, not rounded up to 4.97.
        assertEquals("预估4.96佣金", shown(plain, R.id.earningsMoney));
    }
}
