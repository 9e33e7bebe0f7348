/*
 * Stand-in for the Alibaba Baichuan trade SDK (served by no registry): opening a goods page.
 * With no Taobao client installed it does what the show params ask for a failed native open:
 * open the page as H5 (in the browser) or report the failure.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient,
                                AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean clientInstalled = activity.getPackageManager().getLaunchIntentForPackage(TAOBAO_PACKAGE) != null;
        if (clientInstalled) {
            activity.startActivity(intent.setPackage(TAOBAO_PACKAGE));
            callback.onTradeSuccess(new AlibcTradeResult());
        } else if (showParams.getNativeOpenFailedMode() == AlibcFailModeType.AlibcNativeFailModeJumpH5) {
            activity.startActivity(intent);
            callback.onTradeSuccess(new AlibcTradeResult());
        } else {
            callback.onFailure(-1, "未安装手机淘宝");
        }
        return 0;
    }
}
