package com.rennolix.tjp.activity;

import android.os.Bundle;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.fragment.transform.TransformFragment;
import com.rennolix.tjp.fragment.transform.TransformFragmentJd;
import com.rennolix.tjp.fragment.transform.TransformFragmentPdd;
import com.rennolix.tjp.fragment.transform.TransformFragmentTb;

/**
 * The "正在跳转" page on the way to a shopping app: hosts the transform page of the goods'
 * platform (1 Taobao/Tmall, 2 Pinduoduo, 3 JD), which opens the app and closes this screen. Extras
 * "0" (the common detail) and "1" (the platform's detail) become its arguments.
 */
public class TransformActivity extends BaseProjectFragmentActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.transform_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        // Extra "0" is required; its platform id picks which fragment is hosted.
        BynGoodsDetailModelV3 model = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("0");
        TransformFragment transformFragment;
        switch (model.getPlatform_id()) {
            case 2:
                transformFragment = new TransformFragmentPdd();
                break;
            case 3:
                transformFragment = new TransformFragmentJd();
                break;
            // Any id other than 2 or 3, including 1, gets the Taobao/Tmall page.
            default:
                transformFragment = new TransformFragmentTb();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("0", model);
        // Passed on as received, with no cast here; null when the extra is absent.
        bundle.putSerializable("1", getIntent().getSerializableExtra("1"));
        transformFragment.setArguments(bundle);
        // Per the class note, the fragment opens the shopping app and closes this screen.
        getSupportFragmentManager().beginTransaction().add(R.id.mainView, transformFragment).commit();
    }

    @Override
    public void setListener() {
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
