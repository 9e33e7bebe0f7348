package com.rennolix.tjp.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.rennolix.tjp.AppTestSupport;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.model.DecorationData;
import com.rennolix.tjp.decoration.model.DecorationModel;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.blank.CPSBlankView;
import com.rennolix.tjp.decoration.view.buttons.CPSButtonsView;
import com.rennolix.tjp.decoration.view.cube.CPSCubeView;
import com.rennolix.tjp.decoration.view.goods.yz.YzGoodsListView;
import com.rennolix.tjp.decoration.view.line.CPSLineView;
import com.rennolix.tjp.decoration.view.notice.CPSNoticeView;
import com.rennolix.tjp.decoration.view.search.CPSSearchView;
import com.rennolix.tjp.decoration.view.simplegraph.CPSSimpleGraphView;
import com.rennolix.tjp.decoration.view.slideshow.CPSSlideshowView;
import com.rennolix.tjp.decoration.view.suspendbutton.CPSSuspendButtonView;
import com.rennolix.tjp.decoration.view.title.CPSTitleView;
import com.rennolix.tjp.utils.QRCodeParseUtils;
import com.rennolix.tjp.yunzhong.sp.YzSpImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DecorationViewsTest extends AppTestSupport {

    private final List<String> calls = new ArrayList<>();
    private final CPSBaseView.CPSCallback cpsCallback = (CPSBaseView.CPSCallback) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{CPSBaseView.CPSCallback.class},
            (proxy, method, args) -> calls.add(method.getName() + Arrays.asList(args == null ? new Object[0] : args)));

    /** As DecorationHomeFragment.getDecorationView builds the view of a module. */
    private CPSBaseView moduleView(Activity activity, DecorationModel model) {
        Object data = model.getRemote_data();
        CPSBaseView view;
        switch (model.getComponent_key()) {
            case "U_cpsappsearch": CPSSearchView search = new CPSSearchView(activity); search.initSearch(data); view = search; break;
            case "U_slideshow": CPSSlideshowView slides = new CPSSlideshowView(activity); slides.initSlideshow(data); view = slides; break;
            case "U_notice": CPSNoticeView notice = new CPSNoticeView(activity); notice.initNotice(data); view = notice; break;
            case "U_button": CPSButtonsView buttons = new CPSButtonsView(activity); buttons.initButtons(data); view = buttons; break;
            case "U_simplegraph": CPSSimpleGraphView graph = new CPSSimpleGraphView(activity); graph.initSimpleGraph(data); view = graph; break;
            case "U_title": CPSTitleView title = new CPSTitleView(activity); title.initTitle(data); view = title; break;
            case "U_blank": CPSBlankView blank = new CPSBlankView(activity); blank.initBlank(data); view = blank; break;
            case "U_line": CPSLineView line = new CPSLineView(activity); line.initLine(data); view = line; break;
            case "U_cube": CPSCubeView cube = new CPSCubeView(activity); cube.initCube(data); view = cube; break;
            case "U_goods": YzGoodsListView goods = new YzGoodsListView(activity); goods.initGoods(data); view = goods; break;
            case "U_suspendbutton": CPSSuspendButtonView suspend = new CPSSuspendButtonView(activity); suspend.initSuspendButton(data); view = suspend; break;
            default: return null;
        }
        view.setCpsCallback(cpsCallback);
        return view;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static View child(CPSBaseView view, int position) {
        RecyclerView list = view.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void storedDecorationBuildsOneViewPerModuleThatShowsAndRoutesIt() {
        YzSpImp yzSpImp = YzSpImp.getInstance(Robolectric.setupActivity(Activity.class));
        await(() -> !yzSpImp.getDecorateInfo().isEmpty());
        Activity activity = Robolectric.setupActivity(Activity.class);
        DecorationData data = new Gson().fromJson(yzSpImp.getDecorateInfo(), DecorationData.class);
        LinearLayout mainView = new LinearLayout(activity);
        mainView.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(mainView);
        CPSSuspendButtonView suspend = null;
        for (DecorationModel model : data.getDatas()) {
            CPSBaseView view = moduleView(activity, model);
            if (view instanceof CPSSuspendButtonView) suspend = (CPSSuspendButtonView) view;
            else mainView.addView(view);
        }
        layOut(mainView);

        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < mainView.getChildCount(); i++) kinds.add(mainView.getChildAt(i).getClass());
        assertEquals(Arrays.asList(CPSSearchView.class, CPSSlideshowView.class, CPSNoticeView.class, CPSButtonsView.class,
                CPSSimpleGraphView.class, CPSTitleView.class, CPSBlankView.class, CPSLineView.class, CPSCubeView.class,
                YzGoodsListView.class), kinds);
        CPSBaseView search = (CPSBaseView) mainView.getChildAt(0);
        assertEquals("#E8453C", search.getFirstBg());
        assertEquals("搜索商品领券", ((TextView) search.findViewById(R.id.title4)).getText().toString());
        assertEquals(View.VISIBLE, search.findViewById(R.id.qrBtn).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.msgBtn).getVisibility());
        assertEquals("今日推荐", ((TextView) mainView.getChildAt(5).findViewById(R.id.titleTv)).getText().toString());
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals((int) (12 * density + 0.5f), mainView.getChildAt(6).getHeight());
        assertEquals((int) (density + 0.5f), mainView.getChildAt(7).findViewById(R.id.lineView).getHeight());
        assertEquals(4, ((RecyclerView) mainView.getChildAt(8).findViewById(R.id.recyclerView)).getChildCount());
        assertEquals(2, suspend.getRemoteData().getList().getList().size());
        assertEquals("4008001234", suspend.getRemoteData().getList().getList().get(0).getPhone());

        search.findViewById(R.id.searchLin).performClick();
        ViewPager pager = mainView.getChildAt(1).findViewById(R.id.bannerViewPager);
        assertTrue(pager.getAdapter().getCount() > 3);
        pager.setCurrentItem(4, false);
        layOut(mainView);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        mainView.getChildAt(2).findViewById(R.id.rootView).performClick();
        child((CPSBaseView) mainView.getChildAt(3), 0).performClick();
        child((CPSBaseView) mainView.getChildAt(4), 0).performClick();
        child((CPSBaseView) mainView.getChildAt(8), 2).performClick();
        CPSBaseView goods = (CPSBaseView) mainView.getChildAt(9);
        child(goods, 1).performClick();
        child(goods, 2).performClick();
        assertEquals(Arrays.asList(
                "onCPSSearchViewConnectCallback[1]",
                "onCPSViewAppConnectCallback[1, 签到, 3, 1, {id=7.0}]",
                "onCPSViewInternalLinkConnectCallback[0, http://127.0.0.1:18601/h5/newcomer]",
                "onCPSViewAppConnectCallback[0, 签到, 3, 1, {id=7.0}]",
                "onCPSSimpleGraphViewTaskCenterConnectCallback[0]",
                "onCPSViewInternalLinkConnectCallback[2, http://127.0.0.1:18601/h5/cube3]"), calls.subList(0, 6));
        assertEquals(7, calls.size());
        assertTrue(calls.get(6), calls.get(6).startsWith("onYzGoodsConnectCallback[2, GoodsDataModel{id=103"));
        // the sold-out card (stock 0, disable_good "1") is marked and takes no tap
        assertEquals(View.VISIBLE, child(goods, 1).findViewById(R.id.soldOut).getVisibility());
    }

    @Test
    public void moduleWithoutBackgroundLeavesFirstBgUnset() {
        YzGoodsListView goods = new YzGoodsListView(Robolectric.setupActivity(Activity.class));
        goods.initGoods(Collections.singletonMap("sort_style", Collections.singletonMap("choose_icon", "2")));
        assertEquals("#FFFFFF", goods.getFirstBg());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void pull(View view, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, 500);
        for (int i = 1; i <= 4; i++) touch(view, MotionEvent.ACTION_MOVE, 500 + dy * i / 4);
        touch(view, MotionEvent.ACTION_UP, 500 + dy);
    }

    @Test
    public void pullDownRefreshesUntilFinishedAndLoadMoreStaysOffWhenDisabled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TwinklingRefreshLayout refreshLayout = new TwinklingRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(refreshLayout);
        // as DecorationHomeFragment sets it up
        refreshLayout.setHeaderView(new ProgressLayout(activity));
        refreshLayout.setEnableLoadmore(false);
        List<String> heard = new ArrayList<>();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                heard.add("refresh");
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                heard.add("loadmore");
            }
        });
        layOut(refreshLayout);

        pull(refreshLayout, 30);
        assertTrue(heard.isEmpty());
        pull(refreshLayout, 600);
        assertEquals(Collections.singletonList("refresh"), heard);
        assertTrue(list.getTranslationY() > 0);
        pull(refreshLayout, 600);
        assertEquals(1, heard.size());
        refreshLayout.finishRefreshing();
        assertEquals(0f, list.getTranslationY(), 0f);
        pull(refreshLayout, -600);
        assertEquals(1, heard.size());
        pull(refreshLayout, 600);
        assertEquals(2, heard.size());
    }

    @Test
    public void qrCodeInAPictureIsRead() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1:18601/h5/invite?code=TJP778", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        assertEquals("http://127.0.0.1:18601/h5/invite?code=TJP778", QRCodeParseUtils.syncDecodeQRCode(file.getPath()));
        assertNull(QRCodeParseUtils.syncDecodeQRCode(new File(file.getParent(), "none.png").getPath()));
    }
}
