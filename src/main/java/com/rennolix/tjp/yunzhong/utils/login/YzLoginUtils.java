/*
 * Sends login requests and passes their results to a single callback supplied by the caller, held
 * by one lazily created instance. WeChat login posts the WeChat code directly. Both phone logins
 * go through baseLogin, which fills in the default area code and sends either a password or a
 * verification code. Every request posts type 15 to LOGIN_ACTION through postDataTaskByJson. Each
 * base-class hook runs its base handling before forwarding to the callback stored last.
 */
package com.rennolix.tjp.yunzhong.utils.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.config.YzConfig;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

public class YzLoginUtils extends YzBaseApiUtils {
    private static YzLoginUtils instance;
    private YzHttpCallback callback;

    @SuppressLint("CommitPrefEdits")
    private YzLoginUtils(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The Context from the first call is kept, and the Context passed on any later call is
     * ignored.
     */
    public static YzLoginUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzLoginUtils(context);
        }
        return instance;
    }

    /**
     * 微信登录
     *
     * @param code     微信code
     * @param callback 获取微信登录回调
     */
    public synchronized void wxLogin(String code, @NonNull YzHttpCallback callback) {
        // Stored before the request is posted so the hooks below can reach it when the response
        // arrives.
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("weixin_code", code);
        builder.add("type", "15");

        postDataTaskByJson(YzLogin.LOGIN_ACTION, builder);
    }

    /**
     * 手机号登录：密码登录
     *
     * @param mobile   手机号
     * @param password 登录密码
     * @param callback 获取密码登录回调
     */
    public synchronized void phoneLoginByPassword(String mobile, String password, @NonNull YzHttpCallback callback) {
        // The code argument is empty, so baseLogin leaves out the code field and only the password
        // is sent.
        baseLogin("",mobile, "", password, callback);
    }

    /**
     * 手机号登录：验证码登录
     *
     * @param mobile   手机号
     * @param code     登录验证码
     * @param callback 验证码登录回调
     */
    public synchronized void phoneLoginByValidateCode(String mobile, String code, @NonNull YzHttpCallback callback) {
        // The password argument is empty, so baseLogin leaves out the password field and only the
        // code is sent.
        baseLogin("", mobile, code, "", callback);
    }


    /**
     * 基础登录请求方法：仅限手机号登录
     *
     * @param areaCode 国家区号
     * @param mobile   手机号
     * @param code     登录验证码（密码登录时为空）
     * @param password 登录密码（验证码登录时为空）
     * @param callback 请求结果回掉
     */
    private synchronized void baseLogin(String areaCode, String mobile, String code, String password, @NonNull YzHttpCallback callback) {
        // A null or empty areaCode falls back to YzConfig.DEFAULT_AREA_CODE. Both public callers
        // pass "", so every phone login shown here uses the default.
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;

        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", "15");
        builder.add("area_code", areaCode);
        builder.add("mobile", mobile);
        // Only non-empty credentials are added. For example, a password login with mobile m and
        // password p sends type, area_code, mobile and password, with no code field.
        if (!TextUtils.isEmpty(password)) {
            builder.add("password", password);
        }
        if (!TextUtils.isEmpty(code)) {
            builder.add("code", code);
        }

        postDataTaskByJson(YzLogin.LOGIN_ACTION, builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // The base handling runs first, and then the stored callback receives the same result.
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
