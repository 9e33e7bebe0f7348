/*
 * Posts SMS validate-code and phone registration requests and relays each outcome to a caller's
 * callback. Each method stores the callback, builds a form and passes it with a path to the
 * inherited postDataTask. The overridden result hooks run the base behaviour and then forward the
 * same arguments to the stored callback.
 */
package com.rennolix.tjp.biyingniao.utils.register;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.base.v2.BynBaseApiUtils;

import okhttp3.FormBody;

/**
 * SMS validate codes and registration.
 */
public class BynRegisterUtils extends BynBaseApiUtils {
    private static BynRegisterUtils instance;
    /**
     * Replaced by each request, so the shared instance delivers results to the callback of the
     * latest call. Results of an earlier, still running request are not kept apart.
     */
    private BynHttpCallback callback;

    private BynRegisterUtils(Context context) {
        super(context);
    }

    public static BynRegisterUtils getInstance(Context context) {
        if (null == instance) {
            instance = new BynRegisterUtils(context);
        }
        return instance;
    }

    /**
     * 发送找回密码验证码: only msg is read.
     */
    public synchronized void getPhoneValidateCodeByForgetPassword(String phone, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        // The fixed type forget_password marks this code request. The code it sends is the one
        // BynLoginUtils.forgetPassword takes.
        builder.add("type", "forget_password");
        postDataTask("/api/user/get_validate_code", builder);
    }

    /**
     * 手机号注册: data is {token}.
     */
    public synchronized void phoneRegister(String phone, String code, @NonNull BynHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("phone", phone);
        // Registration carries only the phone and the SMS code, with no password field.
        builder.add("code", code);
        postDataTask("/api/user/register", builder);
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
