/*
 * Stand-in for the Tencent TPNS push SDK's settings (served by no registry).
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    /**
     * Does nothing here; in the SDK it turns the push SDK's debug logging on or off.
     */
    public static void enableDebug(Context context, boolean enable) {
    }
}
