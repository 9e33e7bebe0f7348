/*
 * Receives callbacks from the push SDK through XGPushBaseReceiver. On a successful registration it
 * saves the device token in SpImp and passes it to XgPushTokenService. On a pass-through message
 * it posts a local notification that opens YzMessageActivity. The other callbacks have empty
 * bodies.
 */
package com.rennolix.tjp.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.rennolix.tjp.R;
import com.rennolix.tjp.service.XgPushTokenService;
import com.rennolix.tjp.sp.SpImp;
import com.rennolix.tjp.yunzhong.activity.YzMessageActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    // 注册回调
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Both arguments are needed to read and save the token, so if either is missing the
        // callback ends without logging anything.
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Only code 0 counts as success; any other code just logs the code together with the
        // result's text.
        if (errorCode == 0) {
            text = "注册成功，token：" + message.getToken();
            // Stores the token under xgPushToken in SpImp's preferences, where later calls to
            // getXgPushToken find it.
            SpImp.getInstance(context).setXgPushToken(message.getToken());
            setXgPushToken(context, message.getToken());
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("jfc", text);
    }

    // 收到透传消息（包括文本和自定义键值对）时触发此回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        System.out.println(message.toString());
        NotificationManager notificationManager;
        NotificationCompat.Builder notification;
        try {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android 8.0 a notification must name a channel, so the "static" channel is
            // created before each post. Creating a channel with an id that already exists does not
            // add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("static", "Primary Channel", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                notification = new NotificationCompat
                        .Builder(context, "static");
            } else {
                notification = new NotificationCompat
                        .Builder(context);
            }

            notification.setContentTitle(message.getTitle())
                    .setContentText(message.getContent() + " 点击查看")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true);
            Intent intent = new Intent(context, YzMessageActivity.class);
            // A receiver's context is not an Activity, and starting an activity from it requires a
            // new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The current time in milliseconds is cut to its low 32 bits. That number is both the
            // notification id and the PendingIntent request code, so messages posted at different
            // milliseconds get separate notifications and do not replace one another.
            int notifyID = (int) System.currentTimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notifyID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            notificationManager.notify(notifyID, notification.build());
            // The custom key-value content is parsed only when present. A parse error lands in the
            // catch after the notification has already been posted.
            if (!TextUtils.isEmpty(message.getCustomContent())) {
                JSONObject object = new JSONObject(message.getCustomContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks from here down have empty bodies, so unregister, tag, attribute, account,
     * click and shown results are ignored.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }


    // 通知点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult message) {

    }

    // 通知展示回调
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult message) {

    }

    @Override
    public void onSetAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onDeleteAttributeResult(Context context, int errorCode, String attributeName) {

    }

    @Override
    public void onQueryTagsResult(Context context, int errorCode, String message, String tagName) {

    }

    @Override
    public void onDeleteAccountResult(Context context, int errorCode, String message) {

    }

    @Override
    public void onSetAccountResult(Context context, int errorCode, String message) {

    }

    /**
     * Starts XgPushTokenService with the token under the extra key "0"; the service has to read
     * that same key to get it.
     */
    public void setXgPushToken(Context context, String xgPushToken) {
        Intent intent = new Intent(context, XgPushTokenService.class);
        intent.putExtra("0", xgPushToken);
        context.startService(intent);
    }
}
