/*
 * Searches goods by keyword on platform 3 and fetches a goods detail, relaying each outcome to a
 * caller's callback. Both methods store the callback, build a form and hand it with a path to the
 * inherited getDataTask. The overridden result hooks run the base behaviour first and then forward
 * the same arguments to the stored callback.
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
 * JD goods (V3).
 */
public class BynJdGoodsUtilsV3 extends BynBaseApiUtils {
    private static BynJdGoodsUtilsV3 instance;
    /**
     * Replaced by each request, so the shared instance delivers results to whichever callback was
     * stored last.
     */
    private BynHttpCallback callback;

    private BynJdGoodsUtilsV3(Context context) {
        super(context);
    }

    public static BynJdGoodsUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynJdGoodsUtilsV3(context);
        }
        return instance;
    }

    /**
     * 商品搜索: one page of this platform's goods whose title holds the keyword, data is
     * {data:[goods], has_next}.
     */
    public synchronized void getGoodsByKeyWord(int page, String keyWord, String sort, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The platform is fixed at 3 for this class, whatever the caller passes. The other goods
        // classes send 1 and 2 to the same search path.
        builder.add("platform_id", "3");
        builder.add("keyword", keyWord);
        builder.add("sort", sort);
        // The page goes as text, so 2 sends page=2. Keyword and sort are added as given.
        builder.add("page", String.valueOf(page));
        getDataTask("/api/v3/goods/search", builder);
    }

    /**
     * 商品详情: data is the detail of the goods on its platform (1 Taobao/Tmall, 2 Pinduoduo, 3 JD).
     * The activity id is sent only when there is one.
     */
    public synchronized void getGoodsDetailById(String itemId, int platformId, String activityId, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("item_id", itemId);
        // Unlike search, the platform comes from the caller, so this method can fetch the detail
        // of any platform's goods.
        builder.add("platform_id", String.valueOf(platformId));
        if (!TextUtils.isEmpty(activityId)) {
            builder.add("activity_id", activityId);
        }
        getDataTask("/api/v3/goods/detail", builder);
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
