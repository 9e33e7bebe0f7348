/*
 * Stand-in for BannerViewPager 2.x (not served by Maven Central): the banner pager.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BannerViewPager 2.x (com.zhpan.bannerview, not served by Maven Central): pages
 * through its list with the holder the caller's creator makes, endlessly when it can loop. The
 * reveal width shows the edges of the neighbouring pages and the page margin parts them. It
 * neither autoplays (its one caller turns that off) nor draws an indicator, and page
 * transformer, page style and scroll duration keep the pager's own.
 */
public class BannerViewPager<T, VH extends ViewHolder<T>> extends FrameLayout {
    private static final int LOOP_PAGES = 10000;

    private final ViewPager viewPager;
    private final List<T> list = new ArrayList<>();
    private HolderCreator<VH> holderCreator;
    private boolean canLoop = true;
    private int revealWidth;
    private int pageMargin;

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored here; in the library it sets the autoplay period.
     */
    public BannerViewPager<T, VH> setInterval(int interval) {
        return this;
    }

    public BannerViewPager<T, VH> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public BannerViewPager<T, VH> setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorVisibility(int visibility) {
        return this;
    }

    public BannerViewPager<T, VH> setIndicatorHeight(int height) {
        return this;
    }

    public BannerViewPager<T, VH> setRevealWidth(int revealWidth) {
        this.revealWidth = revealWidth;
        return this;
    }

    public BannerViewPager<T, VH> setPageTransformerStyle(int style) {
        return this;
    }

    public BannerViewPager<T, VH> setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    public BannerViewPager<T, VH> setPageStyle(int pageStyle) {
        return this;
    }

    public BannerViewPager<T, VH> setScrollDuration(int scrollDuration) {
        return this;
    }

    public BannerViewPager<T, VH> setHolderCreator(HolderCreator<VH> holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    public List<T> getList() {
        return list;
    }

    /** The position in the list of the page shown. */
    public int getCurrentItem() {
        return list.isEmpty() ? 0 : viewPager.getCurrentItem() % list.size();
    }

    public void create(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        viewPager.setPadding(revealWidth + pageMargin, 0, revealWidth + pageMargin, 0);
        viewPager.setClipToPadding(revealWidth == 0);
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(new BannerAdapter());
        if (looping()) {
            // start in the middle so the pages can be turned both ways
            viewPager.setCurrentItem(LOOP_PAGES / 2 - LOOP_PAGES / 2 % list.size(), false);
        }
    }

    private boolean looping() {
        return canLoop && list.size() > 1;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return looping() ? LOOP_PAGES : list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int index = position % list.size();
            VH holder = holderCreator.createViewHolder();
            View view = LayoutInflater.from(container.getContext()).inflate(holder.getLayoutId(), container, false);
            holder.onBind(view, list.get(index), index, list.size());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
