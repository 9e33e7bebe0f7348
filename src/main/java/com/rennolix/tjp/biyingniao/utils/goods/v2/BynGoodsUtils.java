/*
 * Sends goods requests to the server for a promotion link, the flash-sale time slots, one slot's
 * goods page and similar goods, and relays each outcome to a caller's callback. The first three
 * use the inherited postDataTask, and the recommendation uses getDataTask. Every method stores its
 * callback before building its form. The overridden result hooks run the base behaviour and then
 * forward the same arguments to that stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.goods.v2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * Goods calls of v2: promotion links, flash sales and recommendations.
 */
public class BynGoodsUtils extends BynBaseApiUtils {
    private static BynGoodsUtils instance;
    /**
     * Overwritten by each request. The instance is shared, so a result goes to the callback of the
     * latest call.
     */
    private BynHttpCallback callback;

    private BynGoodsUtils(Context context) {
        super(context);
    }

    public static BynGoodsUtils getInstance(Context context) {
        if (null == instance) {
            instance = new BynGoodsUtils(context);
        }
        return instance;
    }

    /**
     * 推广链接: data is {promotion_url}, the member's own link to the goods for the buy URL.
     */
    public synchronized void getGoodsGeneratePost(BynGoodsDetailModelV3 detail, String buyUrl, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Item, platform and activity are read from the detail model, which must not be null. The
        // platform int is sent as text.
        builder.add("item_id", detail.getItem_id());
        builder.add("platform_id", String.valueOf(detail.getPlatform_id()));
        // Optional fields are left out rather than sent empty: a null or "" activity id or buy URL
        // adds no key to the form.
        if (!TextUtils.isEmpty(detail.getActivity_id())) {
            builder.add("activity_id", detail.getActivity_id());
        }
        if (!TextUtils.isEmpty(buyUrl)) {
            builder.add("url", buyUrl);
        }
        postDataTask("/api/items/promotion", builder);
    }

    /**
     * 限时抢购场次: data is a JSON array of BynFlashSalesTimeModel.
     */
    public synchronized void getGoodsFlashSalePost(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        // An empty builder, not null, is passed, so the post carries a form with no fields.
        postDataTask("/api/items/timelist", new FormBody.Builder());
    }

    /**
     * 限时抢购商品: one page of a time slot's goods, data is {items:[goods], has_next}.
     */
    public synchronized void getGoodsFlashSaleListPost(int hourType, int page, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Both ints go as decimal text; for example, hourType 2 and page 1 send hour_type=2 and
        // page=1.
        builder.add("hour_type", String.valueOf(hourType));
        builder.add("page", String.valueOf(page));
        postDataTask("/api/items/flash_sale", builder);
    }

    /**
     * 相似推荐: goods like the given one, data is {items:[goods]}.
     */
    public synchronized void getGoodsRecommend(String itemId, int platformId, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("item_id", itemId);
        builder.add("platform_id", String.valueOf(platformId));
        // Sent through getDataTask, unlike the other three calls here, which post.
        getDataTask("/api/items/recommend", builder);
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
