/*
 * Drives the decorated home tab under Robolectric. openHome waits until the shop settings store
 * holds decorate state 1 and non-empty decoration info, builds YzMainActivity, and then polls
 * until the DecorationHomeFragment is attached and its list has bound the first item, whose
 * mainView holds one child per module. Tests read those children by index and tap them, then check
 * the intent each tap starts. One test replaces the server's "decorate" entry, pulls to refresh
 * and restores the entry in finally. The main and home fields are set only by openHome, so
 * header() and button() work only after it has run.
 */
package com.rennolix.tjp.decoration;

import static com.rennolix.tjp.screens.home.Screens.fragment;
import static com.rennolix.tjp.screens.home.Screens.opened;
import static com.rennolix.tjp.screens.home.Screens.pull;
import static com.rennolix.tjp.screens.home.Screens.tap;
import static com.rennolix.tjp.screens.home.Screens.tapRow;
import static com.rennolix.tjp.screens.home.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.Launcher;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.CategoryActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.activity.QrCodeActivity;
import com.rennolix.tjp.activity.SearchMainActivity;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.decoration.fragment.DecorationHomeFragment;
import com.rennolix.tjp.utils.QRCodeParseUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The decorated home page: the shop's decoration JSON shown through DecorationHomeFragment on the home tab. */
@RunWith(RobolectricTestRunner.class)
public class DecorationViewsTest extends AppTestSupport {
    /**
     * Set by openHome; the pull test later pauses and resumes it to show the page again.
     */
    private ActivityController<YzMainActivity> main;
    /**
     * Assigned as a side effect of the wait condition in openHome, so it is null until that wait
     * has found the fragment.
     */
    private DecorationHomeFragment home;

    /** The main screen, started once MyApp holds the shop's page settings (decorated) and decoration. */
    private ViewGroup openHome() {
        // The screen is built only after both the decorate state and the decoration text are
        // stored, so it is set up with the decoration already in place.
        YzSpImp yzSpImp = YzSpImp.getInstance(RuntimeEnvironment.getApplication());
        await(() -> yzSpImp.getDecorateState() == 1 && !yzSpImp.getDecorateInfo().isEmpty());
        main = Robolectric.buildActivity(YzMainActivity.class).setup();
        // The fragment is looked up again on every poll, and the condition also needs header() to
        // be non-null, which means the list has bound adapter position 0 and not just attached the
        // fragment.
        await(() -> (home = fragment(main.get().getSupportFragmentManager(), DecorationHomeFragment.class)) != null
                && header() != null);
        // Drops any activities started while the screen opened, so later checks see only the
        // intents that come from the taps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return header();
    }

    /**
     * Returns the mainView of the view holder at adapter position 0, or null while that position
     * is not yet bound.
     */
    private ViewGroup header() {
        RecyclerView list = home.getView().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView.findViewById(R.id.mainView);
    }

    /**
     * Lists the children's simple class names in view order; for example, a header with a search
     * view and then a slideshow gives [CPSSearchView, CPSSlideshowView].
     */
    private static List<String> kinds(ViewGroup header) {
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < header.getChildCount(); i++) kinds.add(header.getChildAt(i).getClass().getSimpleName());
        return kinds;
    }

    /**
     * Searches the whole fragment view, because the floating buttons are outside the list's
     * header.
     */
    private View button(int id) {
        return home.getView().findViewById(id);
    }

    @Test
    public void modulesShowInOrderAndTheirTapsOpenWhatTheyName() {
        ViewGroup header = openHome();
        // Thirteen modules at indices 0 to 12; the child indices used below (1 slideshow, 4 simple
        // graph, 8 cube, 9 YzGoodsListView, 10 flash sales) depend on this order.
        assertEquals(Arrays.asList("CPSSearchView", "CPSSlideshowView", "CPSNoticeView", "CPSButtonsView", "CPSSimpleGraphView",
                "CPSTitleView", "CPSBlankView", "CPSLineView", "CPSCubeView", "YzGoodsListView", "CPSFlashSalesView",
                "CPSRecommendView", "CPSGoodsListView"), kinds(header));
        String text = Launcher.visibleText(header);
        // (?s) lets '.' match line breaks, so the five texts may sit on different lines but must
        // appear in this order.
        assertTrue(text, text.matches("(?s).*搜索商品领券.*新人首单立减5元.*签到.*今日推荐.*保温杯 500ml.*蓝牙耳机.*"));
        // the first module's colour is the status bar's; the top menu holds the goods categories
        assertEquals(Color.parseColor("#E8453C"), main.get().getWindow().getStatusBarColor());
        String menu = Launcher.visibleText(main.get().findViewById(R.id.topMenuView));
        assertTrue(menu, menu.startsWith("首页 | 女装 | 数码 | 食品"));

        header.getChildAt(0).findViewById(R.id.searchLin).performClick();
        opened(SearchMainActivity.class);
        header.getChildAt(0).findViewById(R.id.categoryBtn).performClick();
        // The default of true means a missing extra fails this check; only an explicit false
        // passes.
        assertFalse(opened(CategoryActivity.class).getBooleanExtra("0", true));
        header.getChildAt(0).findViewById(R.id.qrBtn).performClick();
        opened(QrCodeActivity.class);
        ViewPager pager = header.getChildAt(1).findViewById(R.id.bannerViewPager);
        // A ViewPager keeps neighbouring pages as children too; only the child whose left edge
        // equals the scroll offset is on screen, so only that page is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        assertEquals("http://127.0.0.1:18601/h5/sale", opened(WebActivity.class).getStringExtra("0"));
        tap(header, "新人首单立减5元，限时领取");
        assertEquals("http://127.0.0.1:18601/h5/newcomer", opened(WebActivity.class).getStringExtra("0"));
        // Child 4 is CPSSimpleGraphView; its first row carries a target with a title, passed as
        // extra "1".
        tapRow(header.getChildAt(4), 0);
        Intent task = opened(WebActivity.class);
        assertEquals("http://127.0.0.1:18601/addons/yun_shop/?menu#/member/task?i=9", task.getStringExtra("0"));
        assertEquals("任务中心", task.getStringExtra("1"));
        // Child 8 is the cube module; its third row is tapped.
        tapRow(header.getChildAt(8), 2);
        assertEquals("http://127.0.0.1:18601/h5/cube3", opened(WebActivity.class).getStringExtra("0"));
        tapRow(header.getChildAt(9), 2);
        Intent goods = opened(WebActivity.class);
        assertEquals("http://127.0.0.1:18601/addons/yun_shop/?menu#/goods/103?i=9&share=1&mid=0", goods.getStringExtra("0"));
        assertEquals("蓝牙耳机", goods.getStringExtra("1"));
        // the sold-out goods (stock 0, disable_good "1") takes no tap
        tapRow(header.getChildAt(9), 1);
        // Checks that no activity at all was started, not only that no WebActivity was.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // an in-app target that needs a login asks for it first and opens once it is done
        tap(header, "签到");
        // The login screen is started for a result from the main activity; feeding RESULT_OK back
        // is what lets the pending target open.
        Intent login = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(YzLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(main.get()).receiveResult(login, Activity.RESULT_OK, new Intent());
        Intent target = opened(TargetActivity.class);
        // The default of 0 makes a missing extra fail.
        assertEquals(3, target.getIntExtra("0", 0));
        assertEquals("签到", target.getStringExtra("2"));

        // the floating buttons: two of four shown; a tap on the toggle fans them out, then each opens its own
        assertEquals(View.VISIBLE, button(R.id.parentBtn).getVisibility());
        assertEquals(View.VISIBLE, button(R.id.childBtn1).getVisibility());
        assertEquals(View.GONE, button(R.id.childBtn2).getVisibility());
        button(R.id.parentBtn).performClick();
        // Advances the main looper clock by 250 ms so that the fan-out runs before its layout is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        float density = main.get().getResources().getDisplayMetrics().density;
        // circleRadius is in pixels: 56 dp times the density, rounded, which gives 84 at a density
        // of 1.5.
        assertEquals(Math.round(56 * density), ((ConstraintLayout.LayoutParams)
                button(R.id.childBtn1).getLayoutParams()).circleRadius);
        // childBtn0 is tapped after the fan-out; its intent is read straight from the application
        // because it starts the dialer, not an app screen.
        button(R.id.childBtn0).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        button(R.id.childBtn1).performClick();
        assertEquals("http://127.0.0.1:18601/h5/help", opened(WebActivity.class).getStringExtra("0"));
    }

    /** 闪购 shows the goods of the flash-sale slot on now; a goods opens its detail, 更多 the flash-sale list. */
    @Test
    public void flashSalesModuleShowsTheGoodsOnSaleNowAndOpensTheFlashSaleList() {
        // Index 10 is CPSFlashSalesView in the order checked by the first test.
        View flash = openHome().getChildAt(10);
        RecyclerView list = flash.findViewById(R.id.childRecyclerView);
        // The module's goods list fills after the header is bound, so the rows are awaited.
        await(() -> list.getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.goodsTitle)).getText().toString());
        }
        List<JsonObject> goods = new ArrayList<>();
        bynServer.data.getAsJsonArray("goods").forEach(g -> goods.add(g.getAsJsonObject()));
        // The first shown title picks the server goods, and therefore the flash_hour, that the
        // module treats as on now.
        JsonObject first = goods.stream().filter(g -> g.get("title").getAsString().equals(shown.get(0))).findFirst().get();
        // The expected list holds every server goods item with that flash_hour, in server order.
        // Comparing whole lists checks the order and that no goods from another slot are shown.
        assertEquals(goods.stream().filter(g -> g.has("flash_hour") && g.get("flash_hour").equals(first.get("flash_hour")))
                .map(g -> g.get("title").getAsString()).collect(Collectors.toList()), shown);

        tap(flash, shown.get(0));
        assertEquals(first.get("item_id").getAsString(), opened(GoodsInfoActivity.class).getStringExtra("1"));
        // 更多 opens the flash-sale list, whose slot on now is the one whose goods the module shows
        tap(flash, "更多");
        // The intent started by "更多" is replayed into a fresh activity so the slot it opens on can
        // be read.
        View slots = Robolectric.buildActivity(GoodsListByFlashSalesActivity.class, opened(GoodsListByFlashSalesActivity.class))
                .setup().get().findViewById(R.id.timeRecyclerView);
        await(() -> text(slots, "抢购中") != null);
        TextView time = ((View) text(slots, "抢购中").getParent()).findViewById(R.id.timeTv);
        // The slot label is the hour as two digits; a flash_hour of 9 is expected as "09:00".
        assertEquals(String.format("%02d:00", first.get("flash_hour").getAsInt()), time.getText().toString());
    }

    /** A pull down fetches the decoration again and rebuilds the page from it, whatever its first module. */
    @Test
    public void pullDownRebuildsThePageFromTheServersNewDecoration() {
        ViewGroup header = openHome();
        // The original decoration is kept so the finally block can restore it for later tests.
        JsonElement shipped = yzServer.data.get("decorate");
        try {
            // The new decoration has a goods list, a video module with no data, and a suspend
            // button whose list is empty.
            yzServer.data.add("decorate", JsonParser.parseString("{\"datas\":["
                    + "{\"component_key\":\"U_goods\",\"remote_data\":{\"sort_style\":{\"choose_icon\":\"4\"},\"list\":{\"data\":[{\"id\":9,\"name\":\"新品\",\"stock\":3}]}}},"
                    + "{\"component_key\":\"U_video\",\"remote_data\":{}},"
                    + "{\"component_key\":\"U_suspendbutton\",\"remote_data\":{\"button_size\":44,\"position_location\":\"left\",\"list\":{\"list\":[]}}}]}"));
            View refresh = home.getView().findViewById(R.id.twinklingRefreshLayout);
            // Drags the refresh layout by 600 to start a reload.
            pull(refresh, 600);
            // Only one view remains from the three entries: U_goods becomes YzGoodsListView, and
            // the other two add no child to the header.
            await(() -> header.getChildCount() == 1);
            assertEquals(Arrays.asList("YzGoodsListView"), kinds(header));
            // A translation of 0 means the list is back in place after the pull.
            assertEquals(0f, home.getView().findViewById(R.id.recyclerView).getTranslationY(), 0f);
            assertEquals(View.GONE, button(R.id.parentBtn).getVisibility());
            // the buttons of the last load go with it
            assertEquals(View.GONE, button(R.id.childBtn0).getVisibility());
            assertEquals(View.GONE, button(R.id.childBtn1).getVisibility());
            // a first module without a colour leaves the status bar as it is when the page shows again
            main.pause().resume();
            assertEquals(Color.parseColor("#E8453C"), main.get().getWindow().getStatusBarColor());

            // an empty decoration leaves the page empty, with no failure shown
            yzServer.data.add("decorate", new JsonPrimitive(""));
            // The count is taken before the refresh so that any toast raised by it would change
            // the total.
            int toasts = ShadowToast.shownToastCount();
            pull(refresh, 600);
            await(() -> header.getChildCount() == 0);
            // Lets pending work finish before the toast count is compared.
            settle();
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            // Runs even when an assertion fails, so the shared server data is always put back.
            yzServer.data.add("decorate", shipped);
        }
    }

    /** A QR code in a picture (as the share screen reads a poster's) gives its text; no picture gives none. */
    @Test
    public void qrCodeInAPictureIsRead() throws Exception {
        // Encodes the text into a 300 by 300 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1:18601/h5/invite?code=TJP778", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File file = File.createTempFile("qrcode", ".png");
        // The temporary picture is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        assertEquals("http://127.0.0.1:18601/h5/invite?code=TJP778", QRCodeParseUtils.syncDecodeQRCode(file.getPath()));
        // A path with no file behind it yields null rather than an exception.
        assertNull(QRCodeParseUtils.syncDecodeQRCode(new File(file.getParent(), "none.png").getPath()));
    }
}
