/*
 * Stand-in for BannerViewPager 2.x's page holder (not served by Maven Central).
 */
package com.zhpan.bannerview.holder;

import android.view.View;

/**
 * Stand-in for BannerViewPager 2.x's holder.ViewHolder (com.zhpan.bannerview, not served by Maven
 * Central): names the page layout and fills a page with its item.
 */
public interface ViewHolder<T> {
    int getLayoutId();

    void onBind(View itemView, T data, int position, int size);
}
