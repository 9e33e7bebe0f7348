/*
 * Fills in the PDD channel's parts of the goods detail screen built by BaseGoodsFragment. The
 * channel detail model comes from key "1" of the arguments the base passes in, and it supplies the
 * images for the goods image list. The web info block is always hidden, and the recommend section
 * is fed an empty item set with no request. Buying and sharing go to the login screen when there
 * is no token. Otherwise buying refetches the detail and opens TransformActivity, while sharing
 * opens ShareGoodsActivity, each with the generic model under "0" and the PDD model under "1".
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.activity.ShareGoodsActivity;
import com.rennolix.tjp.activity.TransformActivity;
import com.rennolix.tjp.adapter.goods.GoodsDetailAdapter;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynPddGoodsUtilsV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoodsFragmentPdd extends BaseGoodsFragment {

    /**
     * Vertical manager made during channel setup and attached to the image list on each image
     * refresh.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * PDD-specific detail, replaced after each successful buy request.
     */
    private BynPDDGoodsDetailModelV3 bynPDDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle arguments) {
        super.initChannelGoodsDetail(arguments);
        // Requires the arguments the base passes in to hold a BynPDDGoodsDetailModelV3 under key
        // "1"; otherwise this fails on a bad cast.
        bynPDDGoodsDetailModel = (BynPDDGoodsDetailModelV3) arguments.getSerializable("1");
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void getRecommendGoods() {
        // A payload with null items is passed straight to the base's recommend parser, so no
        // recommend request is made.
        BynGoodsData bynGoodsData = new BynGoodsData();
        bynGoodsData.setItems(null);
        initViewRecommend(gson.toJson(bynGoodsData));
    }

    @Override
    protected void initGoodsWebInfo(int visibility) {
        // Visibility is ignored; View.GONE is always passed to the base.
        super.initGoodsWebInfo(View.GONE);
    }

    @Override
    protected void initImageGoodsInfo(int position) {
        // The image list is built from the PDD model alone; no base image handling is called
        // first.
        List<String> images = new ArrayList<>();
        // The cover is a one-item fallback that a non-empty image list replaces. Example: cover
        // c.jpg with images [p, q] shows p and q; with no images, only c.jpg; with neither, the
        // list is hidden.
        if (!TextUtils.isEmpty(bynPDDGoodsDetailModel.getCover_image())) {
            images.add(bynPDDGoodsDetailModel.getCover_image());
        }
        if (bynPDDGoodsDetailModel.getImages() != null && bynPDDGoodsDetailModel.getImages().size() > 0) {
            // Empties only the local fallback list before the variable is pointed at the model's
            // list.
            images.clear();
            images = bynPDDGoodsDetailModel.getImages();
        }
        // An exception here, such as a null context after detaching, becomes a toast and hides the
        // whole image block.
        try {
            if (images != null && images.size() > 0) {
                goodsWebLin.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setLayoutManager(linearLayoutManager);
                GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(Objects.requireNonNull(getContext()), images, goodsDetailCallback);
                goodsWebRecyclerView.setAdapter(goodsDetailAdapter);
                initGoodsWebInfoShowHide(goodsWebRecyclerView);
            } else {
                // Only the recycler is hidden; goodsWebLin is left as it was.
                goodsWebRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            showToast(exception.getMessage());
            goodsWebLin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void buy() {
        if (TjpUtils.isEmptyBynToken(getContext())) {
            jumpActivity(getLoginActivity());
            return;
        }
        // Item and platform ids are read from the generic model in the base, and the third
        // argument is empty for this channel.
        BynPddGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(bynGoodsDetailModel.getItem_id(),
                bynGoodsDetailModel.getPlatform_id(), "", new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String data, BynBaseModel bynBaseModel) {
                        // Both fields are parsed from the same data string as
                        // BynPDDGoodsDetailModelV3 and replaced before the jump, so a later share
                        // sends these refreshed models.
                        bynGoodsDetailModel = gson.fromJson(bynBaseModel.data, BynPDDGoodsDetailModelV3.class);
                        bynPDDGoodsDetailModel = gson.fromJson(bynBaseModel.data, BynPDDGoodsDetailModelV3.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("0", bynGoodsDetailModel);
                        map.put("1", bynPDDGoodsDetailModel);
                        jumpActivity(TransformActivity.class, false, map);
                    }

                    @Override
                    public void onSuccessCallback(String data) {

                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        // No toast is shown once the fragment is detached.
                        if (!isAdded()) return;
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onAuthorizationFailureCallback() {

                    }
                });
    }

    @Override
    protected void shareGoods() {
        // The base's share step runs before the login check, even when the user is then sent to
        // log in.
        super.shareGoods();
        if (TjpUtils.isEmptyBynToken(getContext())) {
            jumpActivity(getLoginActivity());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("0", bynGoodsDetailModel);
        map.put("1", bynPDDGoodsDetailModel);
        jumpActivity(ShareGoodsActivity.class, false, map);
    }

}
