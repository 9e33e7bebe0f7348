/*
 * Fetches the shop's full category tree through the base API helper and passes every outcome to
 * the caller's YzHttpCallback. One shared instance keeps only the latest callback; getAllCategory
 * stores it, then starts the data task with an empty form, and each hook runs the base handling
 * before forwarding.
 */
package com.rennolix.tjp.yunzhong.utils.category;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:商城分类
 */
public class YzCategoriesUtils extends YzBaseApiUtils {
    public static final String CATEGORY_ACTION = "plugin.aggregation-cps.api.category.getAllCategory";

    private static YzCategoriesUtils instance;
    private YzHttpCallback callback;

    private YzCategoriesUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzCategoriesUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzCategoriesUtils(context);
        }
        return instance;
    }

    /**
     * 全部分类
     */
    public synchronized void getAllCategory(@NonNull YzHttpCallback callback) {
        // Set before the task starts so the hooks have a receiver; a later call replaces it, so an
        // earlier request still running reports to the newer callback.
        this.callback = callback;
        getDataTask(CATEGORY_ACTION, new FormBody.Builder());
    }

    @Override
    protected void onSuccessCallback(String result) {
        // Base handling first, then the same result goes to the caller.
        super.onSuccessCallback(result);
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
