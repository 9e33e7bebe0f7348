/*
 * Opens a product deep link from a second model, read from argument "1", three seconds after the
 * screen fills. If no app can handle the link, the shared model's coupon click URL opens in a
 * browser instead. The activity is then closed, and getTips supplies its own text for the warning
 * line.
 */
package com.rennolix.tjp.fragment.transform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;

public class TransformFragmentPdd extends TransformFragment {
    /**
     * Set in initChannelGoodsDetail; goPddApp reads its deep link.
     */
    private BynPDDGoodsDetailModelV3 bynPDDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle b) {
        super.initChannelGoodsDetail(b);
        // The cast assumes argument "1" holds a BynPDDGoodsDetailModelV3.
        bynPDDGoodsDetailModel= (BynPDDGoodsDetailModelV3) b.getSerializable("1");
    }

    @Override
    public void promoteUrl() {
        // The base onDestroy removes this runnable if the screen closes within the 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goPddApp();
            }
        },3000);
    }

    private void goPddApp(){
        Intent intent_app = new Intent();
        intent_app.setData(Uri.parse(bynPDDGoodsDetailModel.getDeep_link()));
        // If no app handles the deep link (no Pinduoduo app), the buy link opens in the browser
        // instead.
        try {
            // Started through the fragment, unlike the Jd variant, which goes through the context.
            startActivity(intent_app);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bynGoodsDetailModel.getCoupon_click_url())));
        }

        // Closes the activity after either the app or the browser is started.
        finishActivity();
    }

    @Override
    protected String getTips() {
        return "拼多多";
    }
}
