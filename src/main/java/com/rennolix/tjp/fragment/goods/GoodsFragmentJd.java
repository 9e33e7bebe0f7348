/*
 * Fills in the JD channel's parts of the goods detail screen built by BaseGoodsFragment. The base
 * hands over its arguments, and the channel detail model is taken from key "1". That model
 * supplies the images for the goods image list, while the web info block is always hidden and the
 * recommend section gets an empty item set without a request. Buying and sharing both need a token
 * first, and open the login screen without one. Buying refetches the detail and opens
 * TransformActivity; sharing opens ShareGoodsActivity. Both pass the generic model under "0" and
 * the JD model under "1".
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
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynJdGoodsUtilsV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoodsFragmentJd extends BaseGoodsFragment {

    /**
     * Vertical manager for the image list. It is made in initChannelGoodsDetail and attached again
     * on each image refresh.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * JD-specific detail, replaced by the freshly parsed one after each successful buy request.
     */
    private BynJDGoodsDetailModelV3 bynJDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle arguments) {
        super.initChannelGoodsDetail(arguments);
        // The channel model is read from the arguments the base passes in, a
        // BynJDGoodsDetailModelV3 under key "1".
        bynJDGoodsDetailModel = (BynJDGoodsDetailModelV3) arguments.getSerializable("1");
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void getRecommendGoods() {
        // Hands the base's recommend parser a payload whose items are null, so no recommend
        // request is made for this channel.
        BynGoodsData bynGoodsData = new BynGoodsData();
        bynGoodsData.setItems(null);
        initViewRecommend(gson.toJson(bynGoodsData));
    }

    @Override
    protected void initViewRecommend(String json) {
        super.initViewRecommend(json);
    }

    @Override
    protected void initGoodsWebInfo(int visibility) {
        // The incoming visibility is ignored; View.GONE is always passed to the base.
        super.initGoodsWebInfo(View.GONE);
    }

    @Override
    protected void initImageGoodsInfo(int position) {
        // The base's own image handling runs first, then this method fills the image list from the
        // JD model.
        super.initImageGoodsInfo(position);
        // The cover image is a one-item fallback, and a non-empty image list from the model
        // replaces it. Example: cover a.jpg with images [x, y] shows x and y; with no images, only
        // a.jpg; with neither, the list view is hidden.
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(bynJDGoodsDetailModel.getCover_image())) {
            images.add(bynJDGoodsDetailModel.getCover_image());
        }
        if (bynJDGoodsDetailModel.getImages() != null && bynJDGoodsDetailModel.getImages().size() > 0) {
            // Clears only the local fallback list; the variable then points at the model's own
            // list, which the adapter receives.
            images.clear();
            images = bynJDGoodsDetailModel.getImages();
        }
        // Any exception here, such as a null context once the fragment is detached, is shown as a
        // toast and hides the whole image block.
        try {
            if (images != null && images.size() > 0) {
                goodsWebLin.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setVisibility(View.VISIBLE);
                goodsWebRecyclerView.setLayoutManager(linearLayoutManager);
                GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(Objects.requireNonNull(getContext()), images, goodsDetailCallback);
                goodsWebRecyclerView.setAdapter(goodsDetailAdapter);
                initGoodsWebInfoShowHide(goodsWebRecyclerView);
            } else {
                // Only the list is hidden; goodsWebLin keeps whatever visibility it had.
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
        // Both ids come from the generic model held by the base, and the third argument is passed
        // empty for this channel.
        BynJdGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(bynGoodsDetailModel.getItem_id(),
                bynGoodsDetailModel.getPlatform_id(), "", new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String data, BynBaseModel bynBaseModel) {
                        // The same data string is parsed twice, into the generic model and the JD
                        // model. Both fields are replaced before the jump, so later shares send
                        // the refreshed models.
                        bynGoodsDetailModel = gson.fromJson(bynBaseModel.data, BynGoodsDetailModelV3.class);
                        bynJDGoodsDetailModel = gson.fromJson(bynBaseModel.data, BynJDGoodsDetailModelV3.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("0", bynGoodsDetailModel);
                        map.put("1", bynJDGoodsDetailModel);
                        jumpActivity(TransformActivity.class, false, map);
                    }

                    @Override
                    public void onSuccessCallback(String data) {

                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        // The toast is skipped once the fragment is detached.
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
        // The base's share step runs before the login check, so it still runs when the user is
        // sent to log in.
        super.shareGoods();
        if (TjpUtils.isEmptyBynToken(getContext())) {
            jumpActivity(getLoginActivity());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("0", bynGoodsDetailModel);
        map.put("1", bynJDGoodsDetailModel);
        jumpActivity(ShareGoodsActivity.class, false, map);
    }

}
