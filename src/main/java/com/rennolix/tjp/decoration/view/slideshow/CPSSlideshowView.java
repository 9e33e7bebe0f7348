/*
 * Shows an auto-advancing banner of slides described by a loosely typed JSON-like object.
 * initSlideshow converts that object into RemoteData and applies padding and background to the
 * root layout. It then calls initBanner, which sizes and colours the GalleryNavigator dots and
 * creates or refreshes the ViewPager adapter. A Handler posts myRunnable 3000 ms ahead to move one
 * page forward. The page-change listener cancels that post while the user drags and posts it again
 * once scrolling is idle, and window attach and detach start and stop the same timer. Taps reach
 * cpsCallback through the adapter callback, chosen by each slide's is_minApp code.
 */
package com.rennolix.tjp.decoration.view.slideshow;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalnotec.app.customviewlibs.view.GalleryNavigator;
import com.rennolix.tjp.R;
import com.rennolix.tjp.decoration.view.base.CPSBaseView;
import com.rennolix.tjp.decoration.view.slideshow.adapter.CPSSlideshowAdapter;
import com.rennolix.tjp.decoration.view.slideshow.data.RemoteData;
import com.rennolix.tjp.decoration.view.slideshow.data.SlideshowData;

import java.util.List;

/**
 * 轮播图
 */
public class CPSSlideshowView extends CPSBaseView {

    /**
     * Shared by every initSlideshow call and configured once in initView.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private GalleryNavigator galleryNavigator;
    private CPSSlideshowAdapter cpsSlideshowAdapter;
    private ViewPager bannerViewPager;
    private ConstraintLayout rootView;

    public CPSSlideshowView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CPSSlideshowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CPSSlideshowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CPSSlideshowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called from every constructor. The layout is inflated into this view, so the three lookups
     * below find its children.
     */
    private void initView() {
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        LayoutInflater.from(getContext()).inflate(R.layout.cps_slideshow_view, this, true);
        rootView = findViewById(R.id.rootView);
        galleryNavigator = findViewById(R.id.galleryNavigator);
        bannerViewPager = findViewById(R.id.bannerViewPager);
    }

    /**
     * @param json 配置数据：
     *             bg_color                外框背景色
     *             padding_top/padding_bottom/padding_left/padding_right  外框内边距
     *             picture_border          图片圆角大小
     *             slides_active_color     实心点颜色
     *             slides_default_color    空心点颜色
     *             list                    轮播数据
     */
    public void initSlideshow(Object json) {
        try {
            // Unknown keys are ignored; any other conversion error is printed by the catch below
            // and leaves the banner unchanged.
            RemoteData remoteData = objectMapper.convertValue(json, RemoteData.class);
            rootView.setPadding(dip2px(getContext(), remoteData.getPadding_left()), dip2px(getContext(), remoteData.getPadding_top()), dip2px(getContext(), remoteData.getPadding_right()), dip2px(getContext(), remoteData.getPadding_bottom()));
            setBaseBackgroundColor(rootView, remoteData.getBg_color());

            // Keeps the raw bg_color string in the inherited firstBg field as well as applying it
            // to the root layout.
            firstBg = remoteData.getBg_color();

            // The default colour is passed before the active colour, which matches initBanner's
            // parameter order. initBanner then gives them to setPaints the other way round, active
            // first.
            initBanner(
                    remoteData.getList(),
                    remoteData.getPadding_left(),
                    remoteData.getPadding_right(),
                    remoteData.getPicture_border(),
                    remoteData.getSlides_default_color(),
                    remoteData.getSlides_active_color()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initBanner(List<SlideshowData> models, int left, int right, int radius, String inactiveColor, String activeColor) {
        // The dot count is set before the empty check. A null list gives 0, so a null or empty
        // list clears the dots while the pager keeps its old adapter.
        galleryNavigator.setSize(models == null ? 0 : models.size());
        galleryNavigator.setPaints(activeColor, inactiveColor);

        // Returning here also skips starting the timer.
        if (models == null || models.size() == 0) return;

        if (cpsSlideshowAdapter == null) {
            cpsSlideshowAdapter = new CPSSlideshowAdapter(getContext(), models, callback);
            cpsSlideshowAdapter.setPaddingWidthLeft(dip2px(getContext(), left));
            cpsSlideshowAdapter.setPaddingWidthRight(dip2px(getContext(), right));
            cpsSlideshowAdapter.setRadius(dip2px(getContext(), radius));
            bannerViewPager.setAdapter(cpsSlideshowAdapter);
            // The listener is added only on the path that creates the adapter, so repeated
            // initBanner calls never stack listeners.
            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The pager position can keep growing because showBanner always adds one, so
                    // it is folded onto the real slide count. For example, with 3 slides, position
                    // 7 lights dot 1.
                    galleryNavigator.setPosition(position % cpsSlideshowAdapter.getModels().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // IDLE posts the 3-second timer again and DRAGGING cancels it. SETTLING goes
                    // through addCallbacksHandler(int), which ignores any state but IDLE, so the
                    // timer stays stopped until the page settles.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            addCallbacksHandler(state);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            removeCallbacksHandler();
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            addCallbacksHandler(state);
                            break;
                    }
                }
            });
        } else {
            cpsSlideshowAdapter.setModels(models);
            cpsSlideshowAdapter.setPaddingWidthLeft(dip2px(getContext(), left));
            cpsSlideshowAdapter.setPaddingWidthRight(dip2px(getContext(), right));
            cpsSlideshowAdapter.setRadius(dip2px(getContext(), radius));
            cpsSlideshowAdapter.notifyDataSetChanged();
        }

        // Runs for both the new and the reused adapter and restarts the countdown at a full 3000
        // ms.
        addCallbacksHandler();
    }

    private CPSSlideshowAdapter.ConnectCallback callback = new CPSSlideshowAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int index, SlideshowData info) {
            if (cpsCallback != null) {
                switch (info.getIs_minApp()) {
                    case "1":
                        //内跳
                        cpsCallback.onCPSViewInternalLinkConnectCallback(index, info.getH5_link());
                        break;
                    case "2":
                        //小程序
                        cpsCallback.onCPSViewMiniAppConnectCallback(index, info.getGh_id(), info.getMinApp_link());
                        break;
                    case "6":
                        //跳外部APP
                        cpsCallback.onCPSViewAppConnectCallback(
                                index,
                                info.getApp_data().getTitle(),
                                info.getApp_data().getTarget_type(),
                                info.getApp_data().getNeed_login(),
                                info.getApp_data().getTarget()
                        );
                        break;
                }
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so
     * myRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            showBanner();
        }
    };

    /**
     * 切换到下一页
     */
    private void showBanner() {
        // Moves one page forward with a smooth scroll. It never posts itself again; the next post
        // comes from the listener when that scroll ends in SCROLL_STATE_IDLE, which keeps the
        // cycle going.
        if (cpsSlideshowAdapter.getModels() != null) {
            int currentItem = bannerViewPager.getCurrentItem() + 1;
            bannerViewPager.setCurrentItem(currentItem, true);
        }
    }

    private void addCallbacksHandler(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            addCallbacksHandler();
        }
    }

    private void addCallbacksHandler() {
        // Removing first keeps at most one pending post, so repeated calls restart the delay
        // instead of speeding up the rotation.
        removeCallbacksHandler();
        mHandler.postDelayed(myRunnable, 3000);
    }

    private void removeCallbacksHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(myRunnable);
        }
    }

    /**
     * Auto-advance runs only while the view is attached: it stops when the view is detached (a
     * refresh removes it, or its screen closes) and starts again when it is attached once more.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer restarts only if a non-empty list has been loaded at least once, since that is
        // the only way the adapter gets created.
        if (cpsSlideshowAdapter != null) {
            addCallbacksHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending post is cancelled before the superclass detaches, so no page change fires on
        // a detached view.
        removeCallbacksHandler();
        super.onDetachedFromWindow();
    }

}
