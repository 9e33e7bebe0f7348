/*
 * Stand-in for the old support library's ActivityCompat: ARouter's two calls, passed on to AndroidX.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the old support library's ActivityCompat (com.android.support:support-compat),
 * the two calls the ARouter AAR (arouter-api 1.5.2, built against the support library) makes to
 * open a routed activity. They pass on to AndroidX's ActivityCompat, as an Android build's
 * Jetifier would make the AAR call it.
 */
public class ActivityCompat {

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }
}
