/*
 * Sends the V3 partner login and relays its outcome to a caller's callback. outLogin stores the
 * callback and hands the mobile in a form builder to the inherited postDataTaskByJson. The
 * overridden result hooks run the base behaviour and then forward the same arguments to the stored
 * callback.
 */
package com.rennolix.tjp.biyingniao.utils.login.v3;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * Logins of V3: data of a login is {token}.
 */
public class BynLoginUtilsV3 extends BynBaseApiUtils {
    private static BynLoginUtilsV3 instance;
    /**
     * Overwritten by each call, so on this shared instance an answer reaches whichever callback
     * was stored last.
     */
    private BynHttpCallback callback;

    private BynLoginUtilsV3(Context context) {
        super(context);
    }

    public static BynLoginUtilsV3 getInstance(Context context) {
        if (null == instance) {
            instance = new BynLoginUtilsV3(context);
        }
        return instance;
    }

    /**
     * 联合登录: the partner vouches for the mobile (the Yunzhong uid); a new one gets an account.
     */
    public synchronized void outLogin(String mobile, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("mobile", mobile);
        // Uses postDataTaskByJson on the v3 path rather than the postDataTask of the v2
        // BynLoginUtils, with the same mobile field.
        postDataTaskByJson("/api/v3/auth/union_login", builder);
    }

    /**
     * Super runs before the forward, so base handling is done before the caller hears of the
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
