/*
 * Reads the goods detail from extra "0", keeps it for getGoodsDetailModel, and adds a
 * ShareGoodsFragment with arguments "0" and "1" under the title "分享商品". It also passes permission
 * results on to that fragment.
 */
package com.rennolix.tjp.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragmentActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.fragment.share.ShareFragment;
import com.rennolix.tjp.fragment.share.ShareGoodsFragment;

/**
 * 分享商品: hosts the share page of a goods, with its copy text. Extras "0" (the common detail) and "1" (the platform's
 * detail) become its arguments.
 */
public class ShareGoodsActivity extends BaseProjectFragmentActivity {
    private BynGoodsDetailModelV3 bynGoodsDetailModel;
    /**
     * The fragment is kept in a field so that onRequestPermissionsResult can reach it after
     * findViewById has created it.
     */
    private ShareFragment shareFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The detail is read before super.onCreate, so it is set before the view setup that puts
        // it in the fragment's arguments.
        bynGoodsDetailModel = (BynGoodsDetailModelV3) getIntent().getSerializableExtra("0");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.share_goods_activity);
    }

    @Override
    public void findViewById() {
        setSysTitleColor(R.color.white, true);
        setTitleView("分享商品");
        shareFragment = new ShareGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("0", bynGoodsDetailModel);
        // The platform's detail is passed through without a cast, so this screen does not depend
        // on its type.
        bundle.putSerializable("1", getIntent().getSerializableExtra("1"));
        shareFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.mainView, shareFragment).commit();
    }

    @Override
    public void setListener() {
        setLeft1Btn(R.drawable.icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    /**
     * This returns the same common detail object that was given to the fragment under "0".
     */
    public BynGoodsDetailModelV3 getGoodsDetailModel() {
        return bynGoodsDetailModel;
    }

    /**
     * The share page asks for its permissions through this activity, so the answer is passed on
     * to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // super runs first, then the same request code, permissions and results are passed to the
        // share fragment unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        shareFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
