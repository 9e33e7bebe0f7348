/*
 * Posts v2 login requests (password login, password reset and partner login) and relays each
 * outcome to a caller's callback. Each method stores the callback, fills a form and passes it with
 * a path to the inherited postDataTask. The overridden result hooks run the base behaviour first
 * and then forward the same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.login.v2;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * Logins of v2: data of a login is {token}.
 */
public class BynLoginUtils extends BynBaseApiUtils {
    private static BynLoginUtils instance;
    /**
     * Reassigned by each request, so the shared instance sends every answer to the most recently
     * stored callback.
     */
    private BynHttpCallback callback;

    private BynLoginUtils(Context context) {
        super(context);
    }

    public static BynLoginUtils getInstance(Context context) {
        if (null == instance) {
            instance = new BynLoginUtils(context);
        }
        return instance;
    }

    /**
     * 手机号登录：密码登录
     */
    public synchronized void phoneLoginByPassword(String phone, String password, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        // Phone and password go into the form as given; there is no check here for null or empty
        // values.
        builder.add("password", password);
        postDataTask("/api/auth/login", builder);
    }

    /**
     * 忘记密码: sets a new password with the SMS code sent for it; only msg is read.
     */
    public synchronized void forgetPassword(String phone, String code, String password, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        // The code is the one sent for a password reset, as requested by
        // BynRegisterUtils.getPhoneValidateCodeByForgetPassword.
        builder.add("code", code);
        builder.add("password", password);
        postDataTask("/api/auth/forget_password", builder);
    }

    /**
     * 联合登录: the partner vouches for the mobile; a new one gets an account.
     */
    public synchronized void outLogin(String mobile, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // This call names the field mobile, not phone as the two calls above do.
        builder.add("mobile", mobile);
        postDataTask("/api/auth/union_login", builder);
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
