/*
 * Hands the user off through the AlibcTrade SDK instead of a plain deep link. It reads its own
 * model from argument "1", then lets the base class load argument "0" and run its hooks. After 1.5
 * s it asks the SDK to open the shared model's coupon click URL in the native client, with a
 * web-page fallback if the native open fails, and then closes the activity. The result callback
 * only shows toasts. The warning line uses this class's own getTips text.
 */
package com.rennolix.tjp.fragment.transform;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;

import java.util.HashMap;
import java.util.Map;

public class TransformFragmentTb extends TransformFragment {

    /**
     * Read from argument "1" in onFragmentCreate.
     */
    BynTBGoodsDetailModelV3 bynTaoBaoGoodsDetail;

    @Override
    public void onFragmentCreate() {
        // Read before super.onFragmentCreate, so it is already set when the base class runs its
        // hooks and onFragmentActivityCreated.
        bynTaoBaoGoodsDetail= (BynTBGoodsDetailModelV3) getArguments().getSerializable("1");
        super.onFragmentCreate();
    }

    @Override
    public void promoteUrl() {
        // A 1500 ms delay, half that of the Jd and Pdd variants; the base onDestroy removes the
        // runnable if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the shared model's coupon link, not bynTaoBaoGoodsDetail's. The
                // screen is closed right after the open call, without waiting for the callback.
                goTaoBaoApp(bynGoodsDetailModel.getCoupon_click_url());
                finishActivity();
            }
        },1500);
    }

    /**
     * 淘宝
     * @param couponUrl 推广链接
     */
    private void goTaoBaoApp(String couponUrl){
//            打开商品详情页
        AlibcShowParams alibcShowParams=new AlibcShowParams();
//        手淘：OpenType.Native
        alibcShowParams.setOpenType(OpenType.Native);
        // The client type is passed to the SDK together with the native open type.
        alibcShowParams.setClientType("taobao");
        alibcShowParams.setBackUrl(getContext().getPackageName()); //手机淘宝客户端打开需要的参数
        // If the native client cannot be opened, the SDK falls back to its H5 page rather than
        // failing.
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTaokeParams params=new AlibcTaokeParams("", "", "");
        params.setPid("");
        params.setAdzoneid("");
        // An empty tracking map is passed, so no extra tracking keys are sent.
        final Map<String, String> trackParams = new HashMap<>();
        // The SDK is given the hosting activity, so the call needs the fragment to still be
        // attached when the delayed runnable fires.
        AlibcTrade.openByUrl(getActivity(), "", couponUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, params, trackParams, new AlibcTradeCallback() {
            //根据跳转结果调用不同回调函数
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                // Any success shows this fixed text.
                showToast("request success");
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only code -1 shows the SDK's message; every other failure code is ignored.
                if (code == -1) {
                    showToast(msg);
                }
            }
        });
    }

    @Override
    protected String getTips() {
        // The same text as the base class's default.
        return "注意不要使用红包、集分宝下单，会无收益哦！";
    }
}
