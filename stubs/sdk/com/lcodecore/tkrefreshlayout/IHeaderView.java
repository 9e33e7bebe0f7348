/*
 * Stand-in for TwinklingRefreshLayout's IHeaderView (not served by Maven Central).
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Stand-in for TwinklingRefreshLayout's IHeaderView (com.lcodecore:tkrefreshlayout, not served by
 * Maven Central): the view shown above the content while it is pulled down and refreshing.
 */
public interface IHeaderView {
    View getView();

    /** The content is pulled down; fraction is the pull over the refresh distance (1 = enough). */
    void onPullingDown(float fraction);

    /** A refresh has started. */
    void startAnim();

    /** The refresh ended or the pull was let go short of the refresh distance. */
    void reset();
}
