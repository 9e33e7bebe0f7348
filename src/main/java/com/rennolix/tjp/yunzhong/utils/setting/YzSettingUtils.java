/*
 * Asks the shop API for the app version, the page settings and the agreement texts, and registers
 * the device push token, forwarding each outcome to the caller's YzHttpCallback. Requests on the
 * lazily made shared instance overwrite its callback field before starting; getInstance with isNew
 * true gives a separate instance for a request that must not share it. setPushToken posts a form,
 * the others go through the data task.
 */
package com.rennolix.tjp.yunzhong.utils.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:app版本及页面设置
 */
public class YzSettingUtils extends YzBaseApiUtils {
    public static final String APP_VERSION_ACTION = "plugin.aggregation-cps.api.app-version.getVersion";
    public static final String PAGE_SETTING_ACTION = "plugin.aggregation-cps.api.page-setting.getPageSetting";
    public static final String PAGE_TEXT_ACTION = "plugin.aggregation-cps.api.page-setting.getPageText";
    public static final String PUSH_TOKEN_ACTION = "plugin.aggregation-cps.api.member.setPushToken";
    /**
     * text_type values for getPageText.
     */
    public static final int PAGE_TEXT_USER_AGREEMENT = 1;
    public static final int PAGE_TEXT_PRIVACY = 2;

    private static YzSettingUtils instance;
    /**
     * Set by each request method before its task starts; the hooks read it, so it must be set
     * first.
     */
    private YzHttpCallback callback;

    private YzSettingUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzSettingUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzSettingUtils(context);
        }
        return instance;
    }

    /**
     * With isNew true a separate instance is returned, so its callback cannot take over a request
     * still running on the shared one.
     */
    public static YzSettingUtils getInstance(Context context, boolean isNew) {
        // The new instance is not stored, so getInstance(context) afterwards still returns the
        // shared one.
        return isNew ? new YzSettingUtils(context) : getInstance(context);
    }

    public synchronized void getCpsAppVersion(@NonNull String packageName, int versionCode, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // The server gets the package name and the installed version code as text, e.g. version
        // code 12 sends version_code=12.
        builder.add("package_name", packageName);
        builder.add("version_code", String.valueOf(versionCode));
        getDataTask(APP_VERSION_ACTION, builder);
    }

    public synchronized void getCpsPageSetting(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        getDataTask(PAGE_SETTING_ACTION, new FormBody.Builder());
    }

    /**
     * 协议文本：textType 1 用户协议，2 隐私政策；data 为 {title, content(html)}
     */
    public synchronized void getPageText(int textType, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // Pass PAGE_TEXT_USER_AGREEMENT or PAGE_TEXT_PRIVACY; the number is sent as text.
        builder.add("text_type", String.valueOf(textType));
        getDataTask(PAGE_TEXT_ACTION, builder);
    }

    /**
     * 上传推送 token；已登录时带上会员的 yz_token，推送便能发给该会员
     */
    public synchronized void setPushToken(@NonNull String pushToken, @NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            builder.add("yz_token", yzSpImp.getToken());
        }
        builder.add("push_token", pushToken);
        // platform is fixed to android for every upload.
        builder.add("platform", "android");
        // Posted rather than fetched through the data task, unlike the other requests here.
        postDataTask(PUSH_TOKEN_ACTION, builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // Base handling first, then the caller's callback with the same values.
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
