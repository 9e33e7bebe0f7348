/*
 * Stand-in for TwinklingRefreshLayout (not served by Maven Central): pull to refresh and load more.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout, not served by Maven
 * Central): a layout around one scrolling child. Pulling the child down from its top past the
 * header height starts a refresh (the header stays shown until finishRefreshing()); pulling it up
 * at its end past the same distance starts a load-more (until finishLoadmore()). Both reach the
 * RefreshListenerAdapter given to setOnRefreshListener.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final int NONE = 0, DOWN = 1, UP = 2;

    private final int touchSlop;
    private final float headHeight;
    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int pulling = NONE;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The attrs reach only FrameLayout, so the library's tr_ XML attributes (header height,
        // enable flags) have no effect here; the header height is always 80dp, and a header
        // shorter than that still only pulls 80dp before a refresh.
        headHeight = 80 * getResources().getDisplayMetrics().density;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            moveTo(refreshing ? headHeight : 0);
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void finishRefreshing() {
        refreshing = false;
        if (headerView != null) {
            headerView.reset();
        }
        moveTo(0);
    }

    /**
     * Only clears the flag: this stub shows no bottom view while loading more, unlike the
     * library's footer, which finishLoadmore hides.
     */
    public void finishLoadmore() {
        loadingMore = false;
    }

    /** The scrolling child: the first child that is not the header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Sets both translations at once, so the header and content jump to the offset, where the
     * library animates them there.
     */
    private void moveTo(float offset) {
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            View header = headerView.getView();
            header.setTranslationY(offset - (header.getHeight() > 0 ? header.getHeight() : headHeight));
        }
    }

    /** Which pull a move of dy starts, or NONE. */
    private int pullFor(float dy) {
        View content = content();
        if (content == null || refreshing) {
            return NONE;
        }
        if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
            return DOWN;
        }
        if (dy < -touchSlop && enableLoadmore && !loadingMore && !content.canScrollVertically(1)) {
            return UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pullFor(ev.getY() - downY);
                return pulling != NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulling == NONE) {
                    pulling = pullFor(dy);
                }
                // the content follows the finger at half its speed, up to twice the header height
                float pull = Math.max(-2 * headHeight, Math.min(2 * headHeight, dy / 2));
                if (pulling == DOWN) {
                    moveTo(Math.max(0, pull));
                    if (headerView != null) {
                        headerView.onPullingDown(Math.max(0, pull) / headHeight);
                    }
                } else if (pulling == UP) {
                    moveTo(Math.min(0, pull));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean far = Math.abs(dy / 2) >= headHeight && ev.getActionMasked() == MotionEvent.ACTION_UP;
                int released = pulling;
                pulling = NONE;
                if (released == DOWN && far) {
                    refreshing = true;
                    moveTo(headHeight);
                    if (headerView != null) {
                        headerView.startAnim();
                    }
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (released == UP && far) {
                    loadingMore = true;
                    moveTo(0);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (released != NONE) {
                    if (headerView != null) {
                        headerView.reset();
                    }
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
