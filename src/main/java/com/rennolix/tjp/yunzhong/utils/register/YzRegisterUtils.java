/*
 * Sends requests for phone registration, for verification codes (for registration, login or
 * password reset), for resetting a password with a code, and for fetching registration options.
 * Public overloads that take no area code pass "" on, and the next overload replaces an empty
 * value with YzConfig.DEFAULT_AREA_CODE. Each request stores its callback in the single shared
 * instance before posting. Every base-class hook runs its base handling and then forwards to the
 * callback stored last. Registration and code requests post through postDataTaskByJson, while
 * password reset and option lookup use postDataTask.
 */
package com.rennolix.tjp.yunzhong.utils.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.config.YzConfig;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;

public class YzRegisterUtils extends YzBaseApiUtils {
    /**
     * Created lazily by getInstance. The Context from the first call is the one it keeps.
     */
    private static YzRegisterUtils instance;
    /**
     * Replaced by every request method. The hooks always report to the caller of the most recent
     * request.
     */
    private YzHttpCallback callback;

    @SuppressLint("CommitPrefEdits")
    private YzRegisterUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzRegisterUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzRegisterUtils(context);
        }
        return instance;
    }

    /**
     * 手机号注册（带邀请码）
     *
     * @param mobile     手机号
     * @param code       验证码
     * @param inviteCode 邀请码
     * @param callback   注册回调
     */
    public synchronized void phoneRegister(@NonNull String mobile, @NonNull String code, String inviteCode, @NonNull YzHttpCallback callback) {
        // This overload takes (mobile, code, inviteCode), but the private overload takes
        // (areaCode, mobile, inviteCode, code), so the arguments are reordered here.
        phoneRegister("", mobile, inviteCode, code, callback);
    }

    /**
     * 手机号注册
     *
     * @param mobile     手机号
     * @param code       验证码
     * @param callback   注册回调
     */
    public synchronized void phoneRegister(@NonNull String mobile, @NonNull String code, @NonNull YzHttpCallback callback) {
        // There is no invite code, so an empty invite_code field is sent rather than left out.
        phoneRegister("", mobile, "", code, callback);
    }



    /**
     * 手机号注册
     *
     * @param areaCode   国家区号
     * @param mobile     手机号
     * @param inviteCode 邀请码
     * @param code       验证码
     * @param callback   注册回调
     */
    private synchronized void phoneRegister(String areaCode, @NonNull String mobile, String inviteCode, @NonNull String code, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;
        // A null invite code becomes "", so invite_code is added to the form on every
        // registration, empty when none was given.
        inviteCode = TextUtils.isEmpty(inviteCode) ? "" : inviteCode;

        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("area_code", areaCode);
        builder.add("mobile", mobile);
        builder.add("invite_code", inviteCode);
        builder.add("code", code);

        postDataTaskByJson(YzRegister.REGISTER_ACTION, builder);

    }

    /**
     * 忘记密码验证码
     *
     * @param mobile   手机号
     * @param callback 获取验证码回调
     */
    public synchronized void getPhoneValidateCodeByForgetPassword(@NonNull String mobile, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByForgetPassword("", mobile, callback);
    }
    /**
     * This overload lets callers give a country code. An empty value falls back to the default,
     * just as the shorter overload does.
     */
    public synchronized void getPhoneValidateCodeByForgetPassword(String areaCode, @NonNull String mobile, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;
        getPhoneValidateCode(areaCode, mobile, 3, callback);
    }

    /**
     * 登录验证码
     *
     * @param mobile   手机号
     * @param callback 获取验证码回调
     */
    public synchronized void getPhoneValidateCodeByLogin(@NonNull String mobile, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByLogin("", mobile, callback);
    }
    public synchronized void getPhoneValidateCodeByLogin(String areaCode, @NonNull String mobile, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;
        getPhoneValidateCode(areaCode, mobile, 2, callback);
    }

    /**
     * 注册验证码
     *
     * @param mobile   手机号
     * @param callback 获取验证码回调
     */
    public synchronized void getPhoneValidateCodeByRegister(@NonNull String mobile, @NonNull YzHttpCallback callback) {
        getPhoneValidateCodeByRegister("", mobile, callback);
    }

    public synchronized void getPhoneValidateCodeByRegister(String areaCode, @NonNull String mobile, @NonNull YzHttpCallback callback) {
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;
        getPhoneValidateCode(areaCode, mobile, 1, callback);
    }

    /**
     * 获取手机号验证码基础方法
     *
     * @param areaCode 国家区号
     * @param mobile   手机号
     * @param type     验证码类型
     * @param callback 获取验证码回调
     */
    private synchronized void getPhoneValidateCode(@NonNull String areaCode, @NonNull String mobile, int type, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        // A Map is built instead of a FormBody, so type is stored as an Integer rather than a
        // string before it is handed to postDataTaskByJson.
        Map<String, Object> map = new HashMap<>();
        map.put("area_code", areaCode);
        map.put("mobile", mobile);
        map.put("type", type);//验证码类型：1为注册，2为登录，3为修改密码
        postDataTaskByJson(YzRegister.VALIDATE_CODE_ACTION, map);
    }

    /**
     * 用户通过验证码重置密码
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param password 新密码
     * @param callback 重置密码回调
     */
    public synchronized void forgetPasswordByCode(@NonNull String mobile, @NonNull String code, @NonNull String password, @NonNull YzHttpCallback callback) {
        forgetPasswordByCode("", mobile, code, password, callback);
    }

    private synchronized void forgetPasswordByCode(String areaCode, @NonNull String mobile, @NonNull String code, @NonNull String password, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        areaCode = TextUtils.isEmpty(areaCode) ? YzConfig.DEFAULT_AREA_CODE : areaCode;
        FormBody.Builder builder = new FormBody.Builder();
        // This request sends the area code under the key areaCode, while the registration and code
        // requests use area_code.
        builder.add("areaCode", areaCode);
        builder.add("mobile", mobile);
        builder.add("password", password);
        // The one password fills both password and confirm_password, so the two fields sent always
        // match.
        builder.add("confirm_password", password);
        builder.add("code", code);
        // Posted through postDataTask, not the JSON variant used by the registration and code
        // requests.
        postDataTask(YzRegister.FORGET_PASSWORD_ACTION, builder);
    }

    /**
     * 注册选项
     */
    public synchronized void initOption(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        // An empty form is sent because the option lookup has no parameters of its own.
        postDataTask(YzRegister.REGISTER_OPTION_ACTION, new FormBody.Builder());
    }


    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // The base handling runs first, and then the stored callback is notified. Every hook below
        // follows the same order.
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
