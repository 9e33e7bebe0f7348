/*
 * Shows a paged, pull-to-refresh list of goods for one fixed material id, fetched through
 * BynTaoBaoGoodsUtilsV3 and parsed from the response's data string into BynGoodsDataV3. The page
 * field is shared state: initGoods resets it to 1, load-more raises it, a failed load-more lowers
 * it, and initView reads it to choose between replacing and appending rows. Row actions from the
 * adapter callback either open the info screen directly or first fetch the item detail and then,
 * by an action code, open the image screen, copy the tkl text or copy a built share text.
 */
package com.rennolix.tjp.fragment.menu;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsImgActivity;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.community.CommunityAdapter;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.BynUtils;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.rennolix.tjp.utils.TjpUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommunityFragment extends BaseMenuFragment {

    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;

    private List<BynGoodsModelV3> goods;
    private CommunityAdapter communityAdapter;
    /**
     * Gson type for the whole data wrapper, used by initBynGoods to parse each list response.
     */
    private Type type = new TypeToken<BynGoodsDataV3>() {
    }.getType();
    /**
     * One-based page of the next or current list request; initView treats 1 as "replace" and
     * anything higher as "append".
     */
    private int page = 1;

    /**
     * Passed to every list request; getGoods stores its argument back here, so a load-more repeats
     * the sort of the last request.
     */
    private String sort = "";
    /**
     * Every list request in this fragment uses this one material id.
     */
    private String materialId = "13366";

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void findFragmentViewById(View root_view, @Nullable Bundle savedInstanceState) {
        twinklingRefreshLayout = root_view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout header = new ProgressLayout(getContext());
        // requireNonNull makes a detached fragment fail here with an exception instead of handing
        // a null context to getColor.
        header.setColorSchemeColors(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(header);
        recyclerView = root_view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void setFragmentListener() {
        setTitleView(initTitle("社区"));
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh goes through initGoods, which resets page to 1, so the response replaces
                // the rows instead of appending them.
                initGoods(false);
                // The header closes as soon as the request is sent; the rows change later, when
                // the callback arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Page is advanced before the request; a failed call moves it back, so the next
                // load-more asks for that page again.
                page++;
                getGoods(sort);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        initGoods(false);
    }

    /**
     * Entry point for a fresh first page; the optional loading dialog is only shown here and is
     * not dismissed in getGoods's callbacks.
     */
    protected void initGoods(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showSweetDialogLoading("加载中...");
        }
        page = 1;
        getGoods(sort);
    }

    /**
     * Requests the page currently held in the page field, so callers must set page before calling.
     */
    private void getGoods(String sort) {
        this.sort = sort;
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByMaterialId(page, materialId, sort, new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel bynBaseModel) {
                // Only this overload drives the list; failures (which only move a load-more's page
                // back) and the single-argument success leave the list as it was.
                initView(bynBaseModel.data);
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                // Only load-more pages are rolled back: page 3 failing returns page to 2, and the
                // next load-more asks for 3 again; a failure on page 1 leaves it at 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A missing data array becomes an empty list, so initView and the adapter always get a
     * non-null list.
     */
    protected List<BynGoodsModelV3> initBynGoods(String json) {
        BynGoodsDataV3 bynGoodsDataV3 = gson.fromJson(json, type);
        return bynGoodsDataV3.getData() == null ? new ArrayList<>() : bynGoodsDataV3.getData();
    }

    /**
     * The first response creates the adapter with the parsed list; later responses append item by
     * item when page > 1 or swap the whole list via setModels on page 1, followed by a full
     * notifyDataSetChanged.
     */
    private void initView(String json) {
        goods = initBynGoods(json);
        if (communityAdapter == null) {
            communityAdapter = new CommunityAdapter(getContext(), goods, callback);
            recyclerView.setAdapter(communityAdapter);
        } else {
            if (page > 1) {
                for (BynGoodsModelV3 model : goods) {
                    communityAdapter.addItem(model);
                }
            } else {
                communityAdapter.setModels(goods);
            }
            communityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Action codes come from the row callback: 0 copies the built share text, 1 copies the tkl, 2
     * opens the image screen; the loading dialog shown here is closed in onComplete.
     */
    private void getGoodInfo(BynGoodsModelV3 opGoodsModel, int action) {
        showSweetDialogLoading("获取中...");
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsDetailById(opGoodsModel.getItem_id(), opGoodsModel.getPlatform_id(), opGoodsModel.getActivity_id(), new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String json) {

            }

            @Override
            public void onSuccessCallback(String json, BynBaseModel bynBaseModel) {
                // The same data string is parsed twice: the TB model supplies ids, images, prices
                // and tkl, while the second model is passed whole to the image screen.
                BynTBGoodsDetailModelV3 tbGoodsDetailModelV3 = gson.fromJson(bynBaseModel.data, BynTBGoodsDetailModelV3.class);
                BynGoodsDetailModelV3 goodsDetailModelV3 = gson.fromJson(bynBaseModel.data, BynGoodsDetailModelV3.class);
                switch (action) {
                    case 2:
                        // Keys are positional strings: "0" platform id, "1" item id, "2" activity
                        // id, "3" images, "4" the detail model.
                        Map<String, Object> map = new HashMap<>();
                        map.put("0", tbGoodsDetailModelV3.getPlatform_id());
                        map.put("1", tbGoodsDetailModelV3.getItem_id());
                        map.put("2", tbGoodsDetailModelV3.getActivity_id());
                        map.put("3", tbGoodsDetailModelV3.getImages());
                        map.put("4", goodsDetailModelV3);
                        jumpActivity(GoodsImgActivity.class, false, map);
                        break;
                    case 1:
                        // The toast appears only when copyRecommend reports success; otherwise
                        // nothing is shown.
                        if (BynUtils.copyRecommend(getContext(), tbGoodsDetailModelV3.getTkl())) {
                            showToast("复制成功");
                        }
                        break;
                    case 0:
                        // Only the share-text action builds the multi-line text; the tkl action
                        // copies the raw tkl.
                        StringBuilder mRecommendTitle = refreshRecommendView(tbGoodsDetailModelV3);

                        if (BynUtils.copyRecommend(getContext(), mRecommendTitle.toString())) {
                            showToast("复制成功");
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailureCallback(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    /**
     * Builds the share text line by line: title, list price, final price, commission converted by
     * changeF2Y, app download url, invite code, an optional tkl block and the goods link, with
     * dashed lines between sections.
     */
    public StringBuilder refreshRecommendView(BynTBGoodsDetailModelV3 tbGoodsDetailModelV3) {
        StringBuilder mRecommendTitle = new StringBuilder();
        mRecommendTitle.append(tbGoodsDetailModelV3.getTitle()).append("\n");
        // The list price line is added only when the item has a coupon, so without one the text
        // shows the final price alone.
        if (!BynUtils.isCouponEmpty(tbGoodsDetailModelV3.getCoupon_money())) {
            mRecommendTitle.append("【在售价】").append(tbGoodsDetailModelV3.getPrice()).append("元").append("\n");
        }
        mRecommendTitle.append("【到手价】").append(tbGoodsDetailModelV3.getDiscount_price()).append("元").append("\n");
        mRecommendTitle.append("【用").append(getString(R.string.app_name)).append("再省】").append(BynUtils.changeF2Y(tbGoodsDetailModelV3.getFl_commission_amount())).append("元").append("\n");
        mRecommendTitle.append("--------------------").append("\n");
        mRecommendTitle.append("【下载APP】").append(TjpUtils.getAppUrl(getContext())).append("\n");
        mRecommendTitle.append("【邀请码】").append(TjpUtils.getRecommendCode(getContext())).append("\n");

        // The tkl block and its separator appear only when assembleTkl returns non-empty text;
        // otherwise the next separator follows the invite code directly.
        if (!TextUtils.isEmpty(BynUtils.assembleTkl(tbGoodsDetailModelV3.getTkl()))) {
            mRecommendTitle.append("--------------------").append("\n");
            mRecommendTitle.append(BynUtils.assembleTkl(tbGoodsDetailModelV3.getTkl()));
        }
        mRecommendTitle.append("\n").append("--------------------").append("\n");
        mRecommendTitle.append("【商品链接】").append(getGoodsBuyUrl(tbGoodsDetailModelV3));
        return mRecommendTitle;
    }

    public String getGoodsBuyUrl(BynTBGoodsDetailModelV3 tbGoodsDetailModelV3) {
        // The arguments fill yz_goods_info_url's placeholders in order: domain, yz_i, item id, the
        // literal 1 and the logged-in user id, so the string resource must keep that placeholder
        // order.
        return String.format(getContext().getResources().getString(R.string.yz_goods_info_url), getContext().getResources().getString(R.string.yz_domain), getContext().getResources().getString(R.string.yz_i), tbGoodsDetailModelV3.getItem_id(), 1, getLoginUserId());
    }

    /**
     * Maps the adapter's row events to getGoodInfo action codes: item tap 2, copy info 0, copy tkl
     * 1.
     */
    private CommunityAdapter.ConnectCallback callback = new CommunityAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int id, BynGoodsModelV3 bynGoodsModelV3) {
            getGoodInfo(bynGoodsModelV3, 2);
        }

        @Override
        public void itemCopyInfo(int id, BynGoodsModelV3 bynGoodsModelV3, String info) {
            // The info text the adapter passes in is not used; the share text is rebuilt from the
            // fetched detail.
            getGoodInfo(bynGoodsModelV3, 0);
        }

        @Override
        public void itemCopyTkl(int id, BynGoodsModelV3 bynGoodsModelV3) {
            getGoodInfo(bynGoodsModelV3, 1);
        }

        // Buy goes straight to the info screen with the list item's own ids, with no detail
        // request; the keys are platform id, item id, then activity id.
        @Override
        public void itemBuyCallback(int id, BynGoodsModelV3 bynGoodsModelV3) {
            Map<String, Object> map = new HashMap<>();
            map.put("0", bynGoodsModelV3.getPlatform_id());
            map.put("1", bynGoodsModelV3.getItem_id());
            map.put("2", bynGoodsModelV3.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    @Override
    public int setFragmentContentView() {
        return R.layout.community_fragment;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void post() {

    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so the title colour is set again whenever this fragment comes
        // back into view.
        setSysTranslucentTitleColor(0, getRoot_view(), true);
    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }
}
