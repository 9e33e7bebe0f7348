/*
 * Fills in the Taobao channel's parts of the goods detail screen built by BaseGoodsFragment. The
 * base passes in its arguments, and the channel detail model is read from key "1". That model
 * supplies the images and the activity id used when buying, while the web info block is always
 * hidden. Buying and sharing both open the login screen when there is no token. Otherwise buying
 * refetches the detail and opens TransformActivity, and sharing opens ShareGoodsActivity, each
 * with the generic model under "0" and the Taobao model under "1".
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
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.utils.TjpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GoodsFragmentTb extends BaseGoodsFragment {

    /**
     * Vertical manager made during channel setup and reattached to the image list on every image
     * refresh.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * Taobao-specific detail. Its activity id feeds the buy request, and it is replaced by the
     * parsed answer after each successful buy.
     */
    private BynTBGoodsDetailModelV3 bynTaoBaoGoodsDetail;

    @Override
    protected void initChannelGoodsDetail(Bundle arguments) {
        super.initChannelGoodsDetail(arguments);
        // Expects a BynTBGoodsDetailModelV3 under key "1" of the arguments the base passes in.
        bynTaoBaoGoodsDetail = (BynTBGoodsDetailModelV3) arguments.getSerializable("1");
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void buy() {
        // The base's buy step runs before the login check, so it runs even when no token is
        // present.
        super.buy();
        if (TjpUtils.isEmptyBynToken(getContext())) {
            jumpActivity(getLoginActivity());
            return;
        }
        // Unlike the item and platform ids, which come from the generic base model, the activity
        // id comes from the Taobao model.
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(bynGoodsDetailModel.getItem_id(),
                bynGoodsDetailModel.getPlatform_id(), bynTaoBaoGoodsDetail.getActivity_id(), new BynHttpCallback() {
                    @Override
                    public void onSuccessCallback(String data, BynBaseModel bynBaseModel) {
                        // The same data string fills both fields. The next buy then sends the
                        // activity id from this fresh answer.
                        bynGoodsDetailModel = gson.fromJson(bynBaseModel.data, BynGoodsDetailModelV3.class);
                        bynTaoBaoGoodsDetail = gson.fromJson(bynBaseModel.data, BynTBGoodsDetailModelV3.class);
                        Map<String, Object> map = new HashMap<>();
                        map.put("0", bynGoodsDetailModel);
                        map.put("1", bynTaoBaoGoodsDetail);
                        jumpActivity(TransformActivity.class, false, map);
                    }

                    @Override
                    public void onSuccessCallback(String data) {

                    }

                    @Override
                    public void onFailureCallback(int code, String msg) {
                        // The failure toast is dropped once the fragment is detached.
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
    protected void initGoodsWebInfo(int visibility) {
        // Visibility is ignored; the base always receives View.GONE.
        super.initGoodsWebInfo(View.GONE);
    }

    @Override
    protected void initImageGoodsInfo(int position) {
        // The cover is a one-item fallback that a non-empty image list replaces. Example: cover
        // t.jpg with images [m, n] shows m and n; with no images, only t.jpg; with neither, the
        // list is hidden.
        List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(bynTaoBaoGoodsDetail.getCover_image())) {
            images.add(bynTaoBaoGoodsDetail.getCover_image());
        }
        if (bynTaoBaoGoodsDetail.getImages() != null && bynTaoBaoGoodsDetail.getImages().size() > 0) {
            // Clears the local fallback list only; the variable then refers to the model's own
            // list.
            images.clear();
            images = bynTaoBaoGoodsDetail.getImages();
        }
        // An exception here, for example a null context once the fragment is detached, becomes a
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
                // Only the recycler is hidden; goodsWebLin keeps its visibility.
                goodsWebRecyclerView.setVisibility(View.GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            showToast(exception.getMessage());
            goodsWebLin.setVisibility(View.GONE);
        }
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
        map.put("1", bynTaoBaoGoodsDetail);
        jumpActivity(ShareGoodsActivity.class, false, map);
    }
}
