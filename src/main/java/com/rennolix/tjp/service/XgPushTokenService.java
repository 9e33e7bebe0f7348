/*
 * Uploads one push token for each start request. It stops itself once that upload completes, or at
 * once when no token was given.
 */
package com.rennolix.tjp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.setting.YzSettingUtils;

/**
 * 把推送注册得到的 token（extra "0"，MessageReceiver 传入）上传到商城，传完即停
 */
public class XgPushTokenService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The intent can be null when the system restarts the service, so it is checked before the
        // token is read.
        String token = intent == null ? null : intent.getStringExtra("0");
        if (TextUtils.isEmpty(token)) {
            // stopSelf(startId) stops the service only if no later start request has arrived, so
            // an upload that is still running is not cut short.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // 单独的实例，回复不会落到其他页面的回调上
        YzSettingUtils.getInstance(this, true).setPushToken(token, new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String msg, YzBaseModel model) {
            }

            @Override
            public void onSuccessCallback(String msg) {
            }

            @Override
            public void onFailureCallback(int code, String msg) {
            }

            @Override
            public void onAuthorizationFailureCallback() {
            }

            // The outcome callbacks do nothing; the service stops here, using the startId of this
            // request.
            @Override
            public void onComplete() {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
