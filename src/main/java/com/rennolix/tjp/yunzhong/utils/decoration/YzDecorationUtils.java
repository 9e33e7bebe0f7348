/*
 * Requests the page decoration settings from the server and passes the response to one callback
 * supplied by the caller. A single, lazily created instance keeps that callback in a field.
 * getDecorate replaces the callback and starts the request through the inherited getDataTask. Each
 * overridden base-class hook runs the base handling first and then forwards to whichever callback
 * was stored most recently.
 */
package com.rennolix.tjp.yunzhong.utils.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.base.YzBaseApiUtils;

import okhttp3.FormBody;

/**
 * 类用途:获取前端自定义页面设置
 */
public class YzDecorationUtils extends YzBaseApiUtils {
    /**
     * Created on the first getInstance call. Later calls return this same object and ignore the
     * Context they pass.
     */
    private static YzDecorationUtils instance;
    /**
     * Written by getDecorate and read by every hook. It must therefore be assigned before the
     * request starts.
     */
    private YzHttpCallback callback;

    @SuppressLint("CommitPrefEdits")
    private YzDecorationUtils(Context context) {
        super(context);
        this.context = context;
    }

    public static YzDecorationUtils getInstance(Context context) {
        if (null == instance) {
            instance = new YzDecorationUtils(context);
        }
        return instance;
    }

    public synchronized void getDecorate(@NonNull YzHttpCallback callback) {
        this.callback = callback;
        FormBody.Builder builder = new FormBody.Builder();
        // yz_token is added only when a non-empty token is stored, so a request made without a
        // saved token carries no form fields.
        if (!TextUtils.isEmpty(yzSpImp.getToken())) {
            builder.add("yz_token", yzSpImp.getToken());
        }
        getDataTask("plugin.aggregation-cps.api.page-setting.getDecorate", builder);
    }

    @Override
    protected void onSuccessCallback(String result) {
        super.onSuccessCallback(result);
        // The base handling runs before the caller is notified, and the same order is used in
        // every hook below.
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
