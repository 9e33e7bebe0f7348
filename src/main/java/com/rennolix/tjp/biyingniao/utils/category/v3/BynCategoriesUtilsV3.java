/*
 * Requests the full category tree from the server and relays the outcome to a caller's callback.
 * getCategoriesAll stores the callback, then asks the inherited getDataTask to fetch the path with
 * no form. Each result hook of the base class is overridden to run the base behaviour first and
 * then forward the same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.category.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

/**
 * Goods categories (V3).
 */
public class BynCategoriesUtilsV3 extends BynBaseApiUtils {
    private static BynCategoriesUtilsV3 instance;
    /**
     * Holds only the callback of the latest request, because each call overwrites it. An answer
     * that arrives for an earlier request therefore reaches whichever callback was set last.
     */
    private BynHttpCallback callback;

    private BynCategoriesUtilsV3(Context context) {
        super(context);
    }

    public static BynCategoriesUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynCategoriesUtilsV3(context);
        }
        return instance;
    }

    /**
     * All categories: data is a JSON array of BynCategoryModelV3, each with its children.
     */
    public synchronized void getCategoriesAll(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        // The null builder means this call sends no parameters.
        getDataTask("/api/v3/categories", null);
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
