/*
 * Asks for the member's profile, and whether the member has authorised the Pinduoduo union,
 * through one shared instance. Each request stores its callback in the single field and starts
 * getDataTask. The overridden hooks let the base class handle each answer first and then pass it
 * to the stored callback, so only the most recent caller hears an answer.
 */
package com.rennolix.tjp.biyingniao.utils.user.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * The logged-in member (V3).
 */
public class BynUserUtilsV3 extends BynBaseApiUtils {
    private static BynUserUtilsV3 instance;
    private BynHttpCallback callback;

    private BynUserUtilsV3(Context context) {
        super(context);
    }

    /**
     * The context of the first call builds the instance; contexts passed later are ignored.
     */
    public static BynUserUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynUserUtilsV3(context);
        }
        return instance;
    }

    /**
     * The member's profile: data is the user object.
     */
    public synchronized void getUserInfo(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        // No form body builder is passed: the profile request sends no parameters of its own.
        getDataTask("/api/v3/user/info", null);
    }

    /**
     * Whether the member has authorised the Pinduoduo union: data is {is_oauth, oauth_url_info}.
     */
    public synchronized void isUnionOauthPdd(@NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The platform value is fixed here, so this call checks only that one union.
        builder.add("platform", "2");
        getDataTask("/api/v3/user/is_union_oauth", builder);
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
