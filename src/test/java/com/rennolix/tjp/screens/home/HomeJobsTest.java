/*
 * Drives the app's home, shop, community, college and collect screens under Robolectric and checks
 * what they show and which screen each tap starts, with the intent extras it carries. Each test
 * builds an activity, waits with await for text from the server data to appear, then acts through
 * the Screens helpers tap, tapRow and pull, and reads the next started activity with opened. main
 * and shown are the shared entry points: main readies a YzMainActivity on a tab and decorate
 * state, shown waits for a fragment of a type to display a text. Some tests edit bynServer.data or
 * yzServer.data mid-test to change later answers, and log in through call.
 */
package com.rennolix.tjp.screens.home;

import static com.rennolix.tjp.Launcher.visibleText;
import static com.rennolix.tjp.screens.home.Screens.fragment;
import static com.rennolix.tjp.screens.home.Screens.opened;
import static com.rennolix.tjp.screens.home.Screens.pull;
import static com.rennolix.tjp.screens.home.Screens.tap;
import static com.rennolix.tjp.screens.home.Screens.tapRow;
import static com.rennolix.tjp.screens.home.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.CategoryActivity;
import com.rennolix.tjp.activity.CollectActivity;
import com.rennolix.tjp.activity.GoodsImgActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByCategoryActivity;
import com.rennolix.tjp.activity.GoodsListBySearchActivity;
import com.rennolix.tjp.activity.MainActivity;
import com.rennolix.tjp.activity.college.EssayInfoActivity;
import com.rennolix.tjp.activity.college.EssayListByIdActivity;
import com.rennolix.tjp.activity.index.TargetActivity;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.category.v3.BynCategoryModelV3;
import com.rennolix.tjp.biyingniao.sp.v3.BynSpImpV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.login.v3.BynLoginUtilsV3;
import com.rennolix.tjp.fragment.college.EssayListBaseFragment;
import com.rennolix.tjp.fragment.home.HomeCategoryFragment;
import com.rennolix.tjp.fragment.home.IndexFragment;
import com.rennolix.tjp.fragment.menu.CommunityFragment;
import com.rennolix.tjp.fragment.menu.HomeFragment;
import com.rennolix.tjp.utils.RouterUtils;
import com.rennolix.tjp.yunzhong.activity.YzLoginActivity;
import com.rennolix.tjp.yunzhong.activity.YzMainActivity;
import com.rennolix.tjp.yunzhong.fragment.menu.YzShopFragment;
import com.rennolix.tjp.yunzhong.model.target.YzTargetType;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Consumer;

/** The home area's jobs on the screens the app starts, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestSupport {
    /**
     * The Robolectric application, used for its shadow (started activities, permissions), its
     * clipboard service and the stores' getInstance calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen of the shipped (Yunzhong) channel once MyApp has the page settings, on the tab named. */
    private YzMainActivity main(int decorateState, String tab) {
        YzSpImp yzSpImp = YzSpImp.getInstance(app);
        // Waits until the stored CPS menu is non-empty, so the activity below is built after the
        // menu has arrived.
        await(() -> !yzSpImp.getCpsMenu().isEmpty());
        // Written before buildActivity so the new activity reads it; the tests pass 0 for the
        // plain home and 1 for the shop and college tabs.
        yzSpImp.setDecorateState(decorateState);
        YzMainActivity main = Robolectric.buildActivity(YzMainActivity.class).setup().get();
        // Switches tab by its label inside menuLin; tap fails the test if no shown view has
        // exactly that text.
        tap(main.findViewById(R.id.menuLin), tab);
        // Drops the starts made while the screen opened, so the next opened call sees only what
        // the test's own taps start.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * Waits until a fragment of the type, found at any depth, has a view whose visible text
     * contains text, then looks it up again and returns the fragment present at that moment.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type, String text) {
        await(() -> {
            T f = fragment(activity.getSupportFragmentManager(), type);
            return f != null && f.getView() != null && visibleText(f.getView()).contains(text);
        });
        return fragment(activity.getSupportFragmentManager(), type);
    }

    @Test
    public void plainHomeShowsTheGoodsCategoriesAndEachCategorysGoods() {
        YzMainActivity main = main(0, "首页");
        IndexFragment index = shown(main, IndexFragment.class, "夏季碎花连衣裙女中长款");
        View strip = fragment(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.categoryView);
        // visibleText joins the labels with " | ", so the strip must begin with these four
        // categories in this order.
        assertTrue(visibleText(strip), visibleText(strip).startsWith("首页 | 女装 | 数码 | 食品 | "));
        String goods = visibleText(index.getView());
        assertTrue(goods, goods.contains("夏季碎花连衣裙女中长款") && !goods.contains("蓝牙耳机无线降噪"));
        // Row 1 is goods 620001; its GoodsInfoActivity intent carries 1 under "0", the item id
        // under "1" and a620001 under "2".
        tapRow(index.getView(), 1);
        Intent info = opened(GoodsInfoActivity.class);
        assertEquals(1, info.getIntExtra("0", 0));
        assertEquals("620001", info.getStringExtra("1"));
        assertEquals("a620001", info.getStringExtra("2"));

        // Tapping 数码 brings up HomeCategoryFragment; it is waited for on the subcategory 耳机 and
        // then, separately, on a goods title of that category.
        tap(strip, "数码");
        HomeCategoryFragment category = shown(main, HomeCategoryFragment.class, "耳机");
        await(() -> visibleText(category.getView()).contains("蓝牙耳机无线降噪"));
        assertFalse(visibleText(category.getView()).contains("连衣裙"));
        tap(category.getView(), "充电宝");
        // The 充电宝 subcategory opens the category goods list with a BynCategoryModelV3 of id 22
        // serialized under extra "0".
        assertEquals(22, ((BynCategoryModelV3) opened(GoodsListByCategoryActivity.class).getSerializableExtra("0")).getId());
    }

    @Test
    public void shopTabsShowCategoriesLeftAndTheirChildrenRightWhichOpenTheirGoods() {
        // the shop's own categories (shop tab of the Yunzhong channel): a child opens its target
        YzMainActivity main = main(1, "商城");
        View shop = shown(main, YzShopFragment.class, "毛呢外套").getView();
        // The left list starts with 分类 and the parents, the right holds the children, which is why
        // 女装 shows twice in the joined text.
        assertTrue(visibleText(shop), visibleText(shop).startsWith("分类 | 女装 | 家居 | 女装 | 连衣裙 | 毛呢外套 | "));
        tap(shop, "连衣裙");
        Intent target = opened(TargetActivity.class);
        // A child with a keyword target opens TargetActivity with -1 under "0" and, under "1", a
        // map whose keyword is the child's name.
        assertEquals(-1, target.getIntExtra("0", 0));
        assertEquals("连衣裙", ((Map<?, ?>) target.getSerializableExtra("1")).get("keyword"));
        tap(shop, "毛呢外套");
        assertEquals("毛呢外套", ((YzTargetType) opened(TargetActivity.class).getSerializableExtra("1")).getKeyword());
        // This child starts YzLoginActivity for a result from the activity itself, so it is read
        // from the activity's shadow rather than through opened.
        tap(shop, "收纳");
        assertEquals(YzLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // a keyword target is a goods search
        Robolectric.buildActivity(TargetActivity.class, target).setup();
        Intent search = opened(GoodsListBySearchActivity.class);
        assertEquals("连衣裙", search.getStringExtra("1"));

        // the goods categories (分类 of the home search bar)
        CategoryActivity goods = Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("0", false)).setup().get();
        View categories = goods.findViewById(R.id.recyclerViewChild);
        await(() -> text(categories, "充电宝") != null);
        assertEquals("女装 | 数码 | 食品 | ", visibleText(goods.findViewById(R.id.recyclerViewParent)));
        tap(categories, "零食");
        assertEquals(31, ((BynCategoryModelV3) opened(GoodsListByCategoryActivity.class).getSerializableExtra("0")).getId());
    }

    @Test
    public void communityCopiesTheShareTextAndSavesTheGoodsImages() {
        // The 社区 tab lives on MainActivity; its home list is waited for before switching tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shown(main, IndexFragment.class, "夏季碎花连衣裙女中长款");
        tap(main.findViewById(R.id.menuLin), "社区");
        View feed = shown(main, CommunityFragment.class, "一键复制").getView();
        // Only the first laid-out row of the feed is used for both buttons.
        View row = ((RecyclerView) feed.findViewById(R.id.recyclerView)).getChildAt(0);
        row.findViewById(R.id.copyBtn).performClick();
        await(() -> "复制成功".equals(ShadowToast.getTextOfLatestToast()));
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text is built from goods 620001: the prices, the saving, an empty 邀请码 line,
        // the 淘口令 line and a link to the goods page on the local server with mid=0.
        assertEquals("夏季碎花连衣裙女中长款\n【在售价】89.00元\n【到手价】69.00元\n【用TJP再省】13.8元\n--------------------\n"
                + "【下载APP】\n【邀请码】\n--------------------\n【淘口令】￥a074e1ed9de￥\n复制这条信息，打开【手机淘宝】即可查看\n"
                + "--------------------\n【商品链接】http://127.0.0.1:18601/addons/yun_shop/?menu#/goods/620001?i=9&share=1&mid=0", copied);
        // Earlier starts are dropped so the await below fires on the start made by saveImgBtn.
        shadowOf(app).clearNextStartedActivities();
        // A third image is added to the server's goods 620001 first, so the image screen counts 3
        // and the saved file is named after 620001_3.
        goods620001().getAsJsonArray("images").add("/img/620001_3");
        row.findViewById(R.id.saveImgBtn).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent images = opened(GoodsImgActivity.class);
        assertEquals(1, images.getIntExtra("0", 0));
        assertEquals("620001", images.getStringExtra("1"));

        // saving asks for the permissions first and downloads nothing until they are granted; an
        // image whose name has no extension is saved as png
        startDownloader();
        // Logs in as 13900000077 through call and stores its token, so the image screen's requests
        // are made as that member.
        BynSpImpV3.getInstance(app).setToken(new Gson().fromJson(call(a -> BynLoginUtilsV3.getInstance(app).outLogin("13900000077", a)), Map.class).get("token").toString());
        GoodsImgActivity pick = Robolectric.buildActivity(GoodsImgActivity.class, images).setup().get();
        await(() -> "3".contentEquals(((TextView) pick.findViewById(R.id.itemCountSize)).getText()));
        pick.findViewById(R.id.allSelectBtn).performClick();
        // Reset so the null check below shows that the first save, made without permissions,
        // raised no toast.
        ShadowToast.reset();
        pick.findViewById(R.id.saveImgBtn).performClick();
        assertNotNull(shadowOf(pick).getLastRequestedPermission());
        assertNull(ShadowToast.getTextOfLatestToast());
        // storage alone saves: the camera and phone state, asked for too, are not needed for it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pick.findViewById(R.id.saveImgBtn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The await wants exactly one non-empty file matching the goods id, image name and a
        // number with the png extension.
        File dir = new File(Environment.getExternalStorageDirectory(), "tjp/img");
        await(() -> {
            File[] saved = dir.listFiles((d, name) -> name.matches("620001_3_\\d+\\.png"));
            return saved != null && saved.length == 1 && saved[0].length() > 0;
        });
    }

    /**
     * Returns the live JsonObject of item 620001 in bynServer.data, so changes made to it reach
     * later server answers; a missing item fails the test.
     */
    private static JsonObject goods620001() {
        for (JsonElement g : bynServer.data.getAsJsonArray("goods")) {
            if ("620001".equals(g.getAsJsonObject().get("item_id").getAsString())) return g.getAsJsonObject();
        }
        throw new AssertionError("no goods 620001");
    }

    @Test
    public void collegeRowsOpenTheirEssaysAndTheWholeListOfACategory() {
        YzMainActivity main = main(1, "学院");
        View college = shown(main, EssayListBaseFragment.class, "推广技巧").getView();
        tap(college, "如何绑定邀请码");
        Intent essay = opened(EssayInfoActivity.class);
        assertEquals("http://127.0.0.1:18601/essay/2.html", essay.getStringExtra("0"));
        assertEquals("如何绑定邀请码", essay.getStringExtra("1"));
        // 更多 opens the whole list of its category: id 1 under "0" and the title 新手入门 under "1".
        tap(college, "更多");
        Intent more = opened(EssayListByIdActivity.class);
        assertEquals(1, more.getIntExtra("0", 0));
        assertEquals("新手入门", more.getStringExtra("1"));

        // the whole list, page by page as it is pulled up
        EssayListByIdActivity list = Robolectric.buildActivity(EssayListByIdActivity.class, more).setup().get();
        View page = list.findViewById(R.id.mainView);
        await(() -> text(page, "佣金什么时候结算") != null);
        assertTrue(visibleText(list.getWindow().getDecorView()).contains("新手入门"));
        // The first page holds 佣金什么时候结算 but not 提现到账说明, which only comes with the next page.
        assertNull(text(page, "提现到账说明"));
        // a pull-up that fails (the shop has dropped the category for a while) asks for the same page next time
        JsonElement categories = yzServer.data.get("essay_categories");
        // With an empty categories array the next pull-up fails with 文章分类不存在; once the saved array
        // is put back, the second pull must load the page that failed.
        yzServer.data.add("essay_categories", new JsonArray());
        // A negative dy drags up, which asks for the next page; the 600 is spread over four moves.
        pull(page.findViewById(R.id.twinklingRefreshLayout), -600);
        await(() -> "文章分类不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        yzServer.data.add("essay_categories", categories);
        pull(page.findViewById(R.id.twinklingRefreshLayout), -600);
        await(() -> text(page, "提现到账说明") != null);
        tap(page, "提现到账说明");
        assertEquals("http://127.0.0.1:18601/essay/4.html", opened(EssayInfoActivity.class).getStringExtra("0"));

        // recreated as on a rotation, the list is there once
        FragmentActivity again = Robolectric.buildActivity(EssayListByIdActivity.class, more).setup().recreate().get();
        // Idles the main looper so the recreated activity has run its fragment transactions before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, again.getSupportFragmentManager().getFragments().size());

        // a category the shop does not have
        Robolectric.buildActivity(EssayListByIdActivity.class, new Intent().putExtra("0", 99).putExtra("1", "x")).setup();
        await(() -> "文章分类不存在".equals(ShadowToast.getTextOfLatestToast()));

        // the shop takes down the essays of 推广技巧: pulled down, its row shows none
        yzServer.data.getAsJsonArray("essays").remove(5);
        yzServer.data.getAsJsonArray("essays").remove(4);
        pull(college.findViewById(R.id.twinklingRefreshLayout), 600);
        await(() -> text(college, "朋友圈文案怎么写") == null);
        RecyclerView rows = college.findViewById(R.id.recyclerView);
        // Adapter position 1 is the 推广技巧 row; after the refresh its child list has no rows.
        assertEquals(0, ((RecyclerView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.childRecyclerView)).getChildCount());
    }

    /** Sends a request of the goods server's utils and gives its data once it is complete. */
    private static String call(Consumer<BynHttpCallback> request) {
        // answer[0] holds the data and answer[1] marks completion; an array lets the lambda write
        // them.
        String[] answer = new String[2];
        // A dynamic proxy stands for every BynHttpCallback method: a call with two arguments whose
        // second is a BynBaseModel keeps its data, onComplete ends the wait, and each method
        // returns null.
        request.accept((BynHttpCallback) Proxy.newProxyInstance(BynHttpCallback.class.getClassLoader(),
                new Class<?>[]{BynHttpCallback.class}, (proxy, method, args) -> {
                    if (args != null && args.length == 2 && args[1] instanceof BynBaseModel) answer[0] = ((BynBaseModel) args[1]).data;
                    if (method.getName().equals("onComplete")) answer[1] = "done";
                    return null;
                }));
        await(() -> answer[1] != null);
        // Null when onComplete came without any BynBaseModel call.
        return answer[0];
    }

    @Test
    public void collectListShowsWhatTheServerHoldsAndTheEmptyPageWhenNothing() {
        // the collect route, as ARouter opens it
        ARouter.getInstance().build(RouterUtils.ROUTER_COLLECT_ACTIVITY).navigation(app);
        Activity host = Robolectric.buildActivity(CollectActivity.class, opened(CollectActivity.class)).setup().get();
        // logged out: the goods server refuses, and the login screen opens
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        // opened fails the test unless the next start is the login screen.
        opened(YzLoginActivity.class);

        // logged in, as the union login does it, as a new member who has collected nothing
        String newMember = new Gson().fromJson(call(a -> BynLoginUtilsV3.getInstance(app).outLogin("13900000077", a)), Map.class).get("token").toString();
        BynSpImpV3.getInstance(app).setToken(newMember);
        View screen = host.findViewById(android.R.id.content);
        // A downward pull reloads the list with the new token.
        pull(screen.findViewById(R.id.twinklingRefreshLayout), 600);
        await(() -> text(screen, "还没有收藏产品呢") != null);

        // the member whose collects the server's data holds
        BynSpImpV3.getInstance(app).setToken(new Gson().fromJson(call(a -> BynLoginUtilsV3.getInstance(app).outLogin("13800000001", a)), Map.class).get("token").toString());
        // 重新加载 on the empty page reloads with the token of 13800000001.
        tap(screen, "重新加载");
        await(() -> text(screen, "降噪蓝牙耳机旗舰款") != null);
        assertNull(text(screen, "还没有收藏产品呢"));
        // (?s) lets .* cross line breaks, so both titles are checked in this order anywhere in the
        // screen text.
        assertTrue(visibleText(screen), visibleText(screen).matches("(?s).*降噪蓝牙耳机旗舰款.*法式复古连衣裙收腰显瘦.*"));
        tapRow(screen, 0);
        Intent info = opened(GoodsInfoActivity.class);
        // Row 0 opens goods info with 3 under "0" and item id 100001 under "1".
        assertEquals(3, info.getIntExtra("0", 0));
        assertEquals("100001", info.getStringExtra("1"));

        // the new member again: nothing collected, the empty page is back
        BynSpImpV3.getInstance(app).setToken(newMember);
        pull(screen.findViewById(R.id.twinklingRefreshLayout), 600);
        await(() -> text(screen, "还没有收藏产品呢") != null);
    }
}
