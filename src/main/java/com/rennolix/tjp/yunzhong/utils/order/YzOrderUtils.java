/*
 * Lists the member's own commission orders and the promotion orders of their fans, page by page,
 * through the base API helper. Both requests start from tokenBuilder, which adds the stored token,
 * then add their filter and page as text form fields. One shared instance keeps only the latest
 * callback, set before each data task starts, and every hook runs the base handling before
 * forwarding.
 */
package com.rennolix.tjp.yunzhong.utils.order;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:会员的推广订单
 */
public class YzOrderUtils extends YzBaseApiUtils {
    public static final String ORDER_ACTION = "plugin.aggregation-cps.api.order.index";
    public static final String PROMOTE_ORDER_ACTION = "plugin.aggregation-cps.api.order.promote";

    private static YzOrderUtils instance;
    /**
     * Replaced on every request, so a request still running reports to the newest caller.
     */
    private YzHttpCallback callback;

    private YzOrderUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzOrderUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzOrderUtils(context);
        }
        return instance;
    }

    /**
     * The member's token goes with the request as yz_token when one is stored.
     */
    private FormBody.Builder tokenBuilder() {
        FormBody.Builder builder = new FormBody.Builder();
        // An empty token leaves the key out, so a logged-out call carries no yz_token at all.
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            builder.add("yz_token", yzSpImp.getToken());
        }
        return builder;
    }

    /**
     * 订单列表
     *
     * @param status 订单状态：0全部，1待结算，2已结算，-1失效
     * @param page   页码，从1开始
     */
    public synchronized void getOrder(int status, int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        // Filter then page, e.g. pending orders page 3 sends status=1 and page=3; -1 is sent as
        // "-1".
        builder.add("status", String.valueOf(status));
        builder.add("page", String.valueOf(page));
        getDataTask(ORDER_ACTION, builder);
    }

    /**
     * 推广订单：粉丝（level 1 一级，2 二级）下的订单
     *
     * @param level 1一级订单，2二级订单
     * @param page  页码，从1开始
     */
    public synchronized void getPromoteOrder(int level, int page, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = tokenBuilder();
        // level 1 or 2 picks the fan tier, e.g. second-tier page 1 sends level=2 and page=1.
        builder.add("level", String.valueOf(level));
        builder.add("page", String.valueOf(page));
        getDataTask(PROMOTE_ORDER_ACTION, builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Each hook calls the base first and forwards the same values afterwards.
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
