/*
 * Fetches coupon data from the server, either the coupon list or one coupon's detail, and relays
 * the outcome to a caller's callback. Each request method stores its callback and hands a path
 * plus an optional form builder to the inherited getDataTask. The overridden result hooks run the
 * base behaviour first and then pass the same arguments on to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.coupon.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * Card coupons (V3).
 */
public class BynCouponUtilsV3 extends BynBaseApiUtils {
    private static BynCouponUtilsV3 instance;
    /**
     * Replaced by every request, so answers go to the callback of the last call made on this
     * shared instance.
     */
    private BynHttpCallback callback;

    private BynCouponUtilsV3(Context context) {
        super(context);
    }

    public static BynCouponUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynCouponUtilsV3(context);
        }
        return instance;
    }

    /**
     * A coupon with its specifications: data is a BynCouponModelV3.
     */
    public synchronized void getCouponDetail(int id, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The int id is sent as its decimal text; for example, 42 becomes "42".
        builder.add("id", String.valueOf(id));
        getDataTask("/api/v3/coupon/detail", builder);
    }

    /**
     * 卡券首页: data is the list of coupons {id, name, logo, sale_price (the lowest)}.
     */
    public synchronized void getCouponList(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        // No form is passed, because the list takes no parameters.
        getDataTask("/api/v3/coupon/list", null);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, BynBaseModel model) {
        super.onSuccessCallback(result, model);
        callback.onSuccessCallback(result, model);
    }

    @Override
    protected void onFailureCallback(int error, String msg) {
        super.onFailureCallback(error, msg);
        callback.onFailureCallback(error, msg);
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        callback.onComplete();
    }

    @Override
    protected void onAuthorizationFailureCallback() {
        super.onAuthorizationFailureCallback();
        callback.onAuthorizationFailureCallback();
    }
}
