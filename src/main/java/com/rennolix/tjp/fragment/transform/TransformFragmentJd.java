/*
 * Opens a product deep link from a second model, read from argument "1", three seconds after the
 * screen fills. Without the Jd model the screen cannot jump. If no app can handle the link, the
 * shared model's coupon click URL opens in a browser instead. The activity is closed either way,
 * and a different warning line is shown.
 */
package com.rennolix.tjp.fragment.transform;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;

public class TransformFragmentJd extends TransformFragment {

    /**
     * Set in initChannelGoodsDetail; goJdApp reads its deep link.
     */
    private BynJDGoodsDetailModelV3 bynJDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle b) {
        super.initChannelGoodsDetail(b);
        // The cast assumes argument "1" holds a BynJDGoodsDetailModelV3.
        bynJDGoodsDetailModel= (BynJDGoodsDetailModelV3) b.getSerializable("1");
    }

    @Override
    public void promoteUrl() {
        // The 3000 ms delay keeps the hand-off screen visible; the base onDestroy drops the
        // runnable if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goJdApp();
            }
        },3000);
    }

    private void goJdApp(){
        Intent intent_app = new Intent();
        intent_app.setData(Uri.parse(bynJDGoodsDetailModel.getDeep_link()));
        // The intent has only data and no action; if nothing handles the link (no JD app), the
        // buy link opens in the browser instead.
        try {
            getContext().startActivity(intent_app);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bynGoodsDetailModel.getCoupon_click_url())));
        }
        // Runs after either branch, so the hand-off screen never stays open after the jump.
        finishActivity();
    }

    @Override
    protected String getTips() {
        return "注意不要使用京券、京豆余额或E卡等虚拟货币，会导致你的收益减少哦！";
    }
}
