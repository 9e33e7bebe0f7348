/*
 * Reads the current width and height, in pixels, from the display metrics of the given context's
 * resources.
 */
package com.dalnotec.app.customviewlibs.utils;

import android.content.Context;

public class BaseParentsUtil {

    /**
     * 手机当前窗口宽
     */
    public static int getDisplayMetricsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 手机当前窗口高
     */
    public static int getDisplayMetricsHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
