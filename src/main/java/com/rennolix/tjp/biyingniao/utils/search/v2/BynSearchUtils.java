/*
 * Fetches the hot search words and relays the outcome to a caller's callback. getHotWords stores
 * the callback and asks the inherited getDataTask for the path with no form. The overridden result
 * hooks run the base behaviour first and then forward the same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.search.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

/**
 * 热门搜索词 (v2).
 */
public class BynSearchUtils extends BynBaseApiUtils {
    private static BynSearchUtils instance;
    /**
     * Replaced on each request, so this shared instance passes every result to the callback set
     * last.
     */
    private BynHttpCallback callback;

    private BynSearchUtils(Context context) {
        super(context);
    }

    public static BynSearchUtils getInstance(Context context) {
        if (null == instance) {
            instance = new BynSearchUtils(context);
        }
        return instance;
    }

    /**
     * The most searched words: data is {hot_search_words:[{title}]}.
     */
    public synchronized void getHotWords(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        // The null builder means the request carries no parameters.
        getDataTask("/api/hot_words", null);
    }

    /**
     * Super is called before forwarding, so base handling always comes before the caller's
     * callback.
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
