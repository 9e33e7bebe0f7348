package com.rennolix.tjp.decoration.view.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.model.LinkData;
import com.rennolix.tjp.decoration.view.goods.yz.data.GoodsDataModel;

/**
 * Base of the decoration module views: each inflates its layout into itself, draws its module
 * from the module's remote_data, and sends taps to the page through cpsCallback. firstBg is the
 * module's background colour, which the page uses for the status bar when the module comes first.
 */
public abstract class CPSBaseView extends FrameLayout {

    /**
     * Also the value getFirstBg reports when no colour is set.
     */
    private static final String DEFAULT_BG = "#FFFFFF";

    protected String firstBg = DEFAULT_BG;
    protected CPSCallback cpsCallback;

    public CPSBaseView(@NonNull Context context) {
        super(context);
    }

    public CPSBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CPSBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CPSBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * "#FFFFFF" when the module set no colour: the page reads that as "not set", and compares the
     * value without a null check.
     */
    public String getFirstBg() {
        return TextUtils.isEmpty(firstBg) ? DEFAULT_BG : firstBg;
    }

    protected void setFirstBg(String firstBg) {
        this.firstBg = firstBg;
    }

    public void setCpsCallback(CPSCallback cpsCallback) {
        this.cpsCallback = cpsCallback;
    }

    /** Colours are "#RRGGBB" (or "#AARRGGBB"); an empty one leaves the view as it is. */
    protected void setBaseBackgroundColor(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor throws IllegalArgumentException on a malformed colour, so a bad
            // server value fails here.
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    protected void setBaseBackgroundTintList(View view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    protected void setBaseImageTintList(ImageView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    protected void setBaseTextColor(TextView view, String color) {
        if (!TextUtils.isEmpty(color)) {
            view.setTextColor(Color.parseColor(color));
        }
    }

    /** Size in sp; 0 (not set) keeps the layout's size. */
    protected void setBaseTextSize(TextView view, int size) {
        // Negative sizes are ignored as well.
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 8 dp at density 1.5 is 12.0 +
        // 0.5, giving 12, and 9 dp at 1.5 is 13.5 + 0.5, giving 14.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sends a tapped entry to the page by its is_minApp: "1" H5 link, "2" mini program, "6" in-app target. */
    protected void linkCallback(int index, LinkData info) {
        // Without a callback, an entry or a code, the tap is dropped. Unknown codes fall through
        // the switch and are dropped too.
        if (cpsCallback == null || info == null || info.getIs_minApp() == null) {
            return;
        }
        switch (info.getIs_minApp()) {
            case "1":
                cpsCallback.onCPSViewInternalLinkConnectCallback(index, info.getH5_link());
                break;
            case "2":
                cpsCallback.onCPSViewMiniAppConnectCallback(index, info.getGh_id(), info.getMinApp_link());
                break;
            case "6":
                // A "6" entry without app_data throws NullPointerException here.
                cpsCallback.onCPSViewAppConnectCallback(index, info.getApp_data().getTitle(),
                        info.getApp_data().getTarget_type(), info.getApp_data().getNeed_login(),
                        info.getApp_data().getTarget());
                break;
        }
    }

    /** What the page does for a tap in a module. */
    public interface CPSCallback {
        /** Open the H5 link in the app. */
        void onCPSViewInternalLinkConnectCallback(int index, String h5Link);

        /** Open the WeChat mini program. */
        void onCPSViewMiniAppConnectCallback(int index, String ghId, String minAppLink);

        /** Go to an in-app target, after login when needLogin is 1. */
        void onCPSViewAppConnectCallback(int index, String title, int targetType, int needLogin, Object target);

        /** Open the task centre. */
        void onCPSSimpleGraphViewTaskCenterConnectCallback(int index);

        /** Open a goods item of the shop. */
        void onYzGoodsConnectCallback(int index, GoodsDataModel data);

        /** Open a goods item of the goods API. */
        void onCPSGoodsConnectCallback(int index, BynGoodsModelV3 goods);

        /** Open the flash-sale list. */
        void onCPSFlashSalesConnectCallback();

        /** Open the goods list of the activity type. */
        void onCPSActivityGoodsConnectCallback(int activityType);

        /** Open the search screen of the given search type ("" when none). */
        void onCPSSearchViewConnectCallback(String searchType);

        /**
         * Open the goods API categories.
         */
        void onCPSSearchViewCategoryConnectCallback();

        /**
         * Open the shop's categories.
         */
        void onCPSSearchViewYzCategoryConnectCallback();

        /**
         * Open the message screen.
         */
        void onCPSSearchViewMessageConnectCallback();

        /**
         * Open the QR code screen.
         */
        void onCPSSearchViewQrConnectCallback();
    }
}
