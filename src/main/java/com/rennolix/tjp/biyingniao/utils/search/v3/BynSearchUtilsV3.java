/*
 * Fetches completion words for a search keyword and relays the outcome to a caller's callback.
 * getSearchSuggestByKeyWord stores the callback, puts the keyword in a form and hands it with the
 * path to the inherited getDataTask. The overridden result hooks run the base behaviour first and
 * then forward the same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.search.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * 搜索联想词 (V3).
 */
public class BynSearchUtilsV3 extends BynBaseApiUtils {
    private static BynSearchUtilsV3 instance;
    /**
     * Overwritten by each request, so when several keywords are requested in a row, every answer
     * reaches the callback of the last one.
     */
    private BynHttpCallback callback;

    private BynSearchUtilsV3(Context context) {
        super(context);
    }

    public static BynSearchUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynSearchUtilsV3(context);
        }
        return instance;
    }

    /**
     * Words that complete the keyword: data is a JSON array of strings.
     */
    public synchronized void getSearchSuggestByKeyWord(String keyWord, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The keyword is added as given, with no trimming or empty check here.
        builder.add("keyword", keyWord);
        getDataTask("/api/v3/search/suggest", builder);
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
