/*
 * Stand-in for the Tencent TPNS push server: sends a pass-through message to the app's push
 * receiver, as the push service would deliver it.
 */
package standin;

import android.content.Context;
import android.content.Intent;

import com.tencent.android.tpush.XGPushBaseReceiver;

public class TpnsPushServer {

    public static void sendTextMessage(Context context, String title, String content, String customContent) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("customContent", customContent);
        XGPushBaseReceiver.deliver(context, intent);
    }
}
