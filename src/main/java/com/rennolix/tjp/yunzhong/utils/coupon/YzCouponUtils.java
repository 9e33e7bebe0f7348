/*
 * Places coupon orders and lists the member's coupon orders through the base API helper, passing
 * each outcome to the caller's YzHttpCallback. couponPlaceOrder sends a JSON body built from a
 * map, while getCouponOrder sends a form; both add the stored member token as yz_token only when
 * one exists. The shared instance keeps only the latest callback, set before each request starts.
 */
package com.rennolix.tjp.yunzhong.utils.coupon;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 类用途:卡券下单
 */
public class YzCouponUtils extends YzBaseApiUtils {
    public static final String PLACE_ORDER_ACTION = "plugin.aggregation-cps.api.create-order";
    public static final String COUPON_ORDER_ACTION = "plugin.aggregation-cps.api.coupon-order.index";

    private static YzCouponUtils instance;
    /**
     * Overwritten by every request method, so one request at a time per instance reaches the right
     * caller.
     */
    private YzHttpCallback callback;

    private YzCouponUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzCouponUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzCouponUtils(context);
        }
        return instance;
    }

    /**
     * 卡券下单
     *
     * @param couponId       卡券id
     * @param skuId          规格id
     * @param quantity       数量
     * @param rechargeNumber 充值账号（直充卡券才有）
     * @param facePrice      官方价
     * @param salePrice      售价
     * @param costPrice      成本价
     */
    public synchronized void couponPlaceOrder(int couponId, int skuId, int quantity, String rechargeNumber, String facePrice, String salePrice, String costPrice, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        // Sent as a map so ids and quantity stay integers.
        Map<String, Object> map = new HashMap<>();
        // Without a stored token the key is left out rather than sent empty.
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            map.put("yz_token", yzSpImp.getToken());
        }
        map.put("coupon_id", couponId);
        map.put("sku_id", skuId);
        map.put("quantity", quantity);
        // An empty or null recharge number omits the key, as for coupons that are not direct
        // top-ups.
        if (!TextUtils.isEmpty(rechargeNumber)) {
            map.put("recharge_number", rechargeNumber);
        }
        // Prices are put as the strings given, so they appear as JSON strings while the ids and
        // quantity appear as numbers.
        map.put("face_price", facePrice);
        map.put("sale_price", salePrice);
        map.put("cost_price", costPrice);
        // JSON post, unlike the form requests elsewhere in these helpers.
        postDataTaskByJson(PLACE_ORDER_ACTION, map);
    }

    /**
     * 卡券订单，新的在前，分页
     */
    public synchronized void getCouponOrder(int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            builder.add("yz_token", yzSpImp.getToken());
        }
        // Page number sent as text, e.g. page 1 gives page=1.
        builder.add("page", String.valueOf(page));
        getDataTask(COUPON_ORDER_ACTION, builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Base handling first, then forwarded unchanged.
        callback.onSuccessCallback(result);
    }

    @Override
    protected void onSuccessCallback(String result, YzBaseModel model) {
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
