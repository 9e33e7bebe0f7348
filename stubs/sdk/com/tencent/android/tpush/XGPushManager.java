/*
 * Stand-in for the Tencent TPNS push SDK's manager (served by no registry). Registering gives the
 * device a token, generated once per install and kept, and delivers the result to the receiver
 * the manifest declares, as the push service does.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("tpush_standin", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            // The token is made locally here, where the SDK gets it from the push service.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", token).apply();
        }
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("errorCode", 0);
        intent.putExtra("token", token);
        XGPushBaseReceiver.deliver(context, intent);
    }
}
