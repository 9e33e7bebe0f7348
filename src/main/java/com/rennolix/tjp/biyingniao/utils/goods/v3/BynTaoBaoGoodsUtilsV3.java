/*
 * Lists platform 1 goods by keyword, category, activity type or material, and fetches any
 * platform's goods detail, handing each outcome to a caller's callback. Every method stores the
 * callback and builds a form; the list calls share the fields platform_id, sort and page. Each
 * method then passes its form with its own path to the inherited getDataTask. The overridden
 * result hooks run the base behaviour and then forward the same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.goods.v3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * Taobao/Tmall goods (V3): the lists are pages of {data:[goods], has_next}, page 1-based, sort "" for
 * the server's order or field_direction (price, sales, commission, coupon; asc, desc).
 */
public class BynTaoBaoGoodsUtilsV3 extends BynBaseApiUtils {
    private static BynTaoBaoGoodsUtilsV3 instance;
    /**
     * Overwritten at the start of every request. Since the instance is process-wide, results reach
     * the callback of the most recent call.
     */
    private BynHttpCallback callback;

    private BynTaoBaoGoodsUtilsV3(Context context) {
        super(context);
    }

    public static BynTaoBaoGoodsUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynTaoBaoGoodsUtilsV3(context);
        }
        return instance;
    }

    /**
     * 商品搜索: the goods whose title holds the keyword.
     */
    public synchronized void getGoodsByKeyWord(int page, String keyWord, String sort, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The platform is fixed at 1 for all four list calls; only the detail call takes it from
        // the caller.
        builder.add("platform_id", "1");
        builder.add("keyword", keyWord);
        builder.add("sort", sort);
        // The page goes as decimal text, so page 1 sends page=1 for the first page.
        builder.add("page", String.valueOf(page));
        getDataTask("/api/v3/goods/search", builder);
    }

    /**
     * 分类商品: the goods of the category and its sub-categories.
     */
    public synchronized void getGoodsByCategoryId(int page, int categoryId, String sort, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform_id", "1");
        // The int category id is converted to text; for example, 15 becomes "15".
        builder.add("category_id", String.valueOf(categoryId));
        builder.add("sort", sort);
        builder.add("page", String.valueOf(page));
        getDataTask("/api/v3/goods/category", builder);
    }

    /**
     * 活动商品: the goods of an activity type.
     */
    public synchronized void getGoodsByActivityType(int page, int activityType, String sort, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform_id", "1");
        // The activity type goes as its decimal text, like the page below it.
        builder.add("activity_type", String.valueOf(activityType));
        builder.add("sort", sort);
        builder.add("page", String.valueOf(page));
        getDataTask("/api/v3/goods/activity", builder);
    }

    /**
     * 物料商品: the goods of a material (a chosen list).
     */
    public synchronized void getGoodsByMaterialId(int page, String materialId, String sort, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("platform_id", "1");
        // The material id is already a String and is added unchanged.
        builder.add("material_id", materialId);
        builder.add("sort", sort);
        builder.add("page", String.valueOf(page));
        getDataTask("/api/v3/goods/material", builder);
    }

    /**
     * 商品详情: data is the detail of the goods on its platform (1 Taobao/Tmall, 2 Pinduoduo, 3 JD).
     * The activity id is sent only when there is one.
     */
    public synchronized void getGoodsDetailById(String itemId, int platformId, String activityId, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("item_id", itemId);
        // The platform here is the caller's, not the fixed 1 of the list calls, so details for
        // platforms 2 and 3 work too.
        builder.add("platform_id", String.valueOf(platformId));
        // TextUtils.isEmpty treats null and "" alike, so neither adds an activity_id key.
        if (!TextUtils.isEmpty(activityId)) {
            builder.add("activity_id", activityId);
        }
        getDataTask("/api/v3/goods/detail", builder);
    }

    /**
     * Each hook calls super first, so base handling finishes before the caller's callback sees the
     * result.
     */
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
