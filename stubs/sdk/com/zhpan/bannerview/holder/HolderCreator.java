/*
 * Stand-in for BannerViewPager 2.x's holder creator (not served by Maven Central).
 */
package com.zhpan.bannerview.holder;

/**
 * Stand-in for BannerViewPager 2.x's holder.HolderCreator (com.zhpan.bannerview, not served by
 * Maven Central): makes the holder of each page.
 */
public interface HolderCreator<VH extends ViewHolder> {
    VH createViewHolder();
}
