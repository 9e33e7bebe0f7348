/*
 * Stand-in for the Alibaba Baichuan trade SDK's init callback (served by no registry).
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
