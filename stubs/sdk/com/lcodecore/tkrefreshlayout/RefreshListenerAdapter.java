/*
 * Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (not served by Maven Central).
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (com.lcodecore:tkrefreshlayout,
 * not served by Maven Central): callers override what they need and call super.
 */
public abstract class RefreshListenerAdapter {
    /** A pull down past the header started a refresh; end it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the end of the content started a load-more; end it with finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
