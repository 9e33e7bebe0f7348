/*
 * Stand-in for the Alibaba Baichuan trade SDK (served by no registry): only the calls the app
 * makes. Initialisation needs nothing on this machine, so it reports success.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        callback.onSuccess();
    }
}
