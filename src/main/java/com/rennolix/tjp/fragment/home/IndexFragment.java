/*
 * Shows the home index page: a recycler whose adapter wraps the goods list under a fixed header
 * view, fed by the Taobao goods request for the recommend activity type. Each request sends the
 * shared page counter. A pull-down resets it to 1 and a pull-up adds one. initView parses the
 * reply data, builds the adapter stack on the first reply, and afterwards appends or replaces.
 * Tapping a goods item opens its detail through goodsCallback.
 */
package com.rennolix.tjp.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsListAdapter;
import com.rennolix.tjp.adapter.goods.ListDividerItemHeaderDecoration;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDataV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v3.BynTaoBaoGoodsUtilsV3;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 page of the plain home tab: the index block over the recommended goods (activity type
 * 1), paged by pull-up and reloaded by pull-down; a tap opens the goods.
 */
public class IndexFragment extends BaseMenuFragment {

    /**
     * The goods list the page recommends.
     */
    private static final int RECOMMEND_ACTIVITY_TYPE = 1;

    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Gson target type for the reply data, built once from an anonymous TypeToken.
     */
    private Type type = new TypeToken<BynGoodsDataV3>() {
    }.getType();
    /**
     * Page the next request asks for; initView reads it to choose between append (above 1) and
     * replace (1).
     */
    private int page = 1;

    private GoodsItemCallback goodsCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 goodsModel) {
            Map<String, Object> map = new HashMap<>();
            // Keys "0", "1" and "2" carry the platform, item and activity ids to
            // GoodsInfoActivity.
            map.put("0", goodsModel.getPlatform_id());
            map.put("1", goodsModel.getItem_id());
            map.put("2", goodsModel.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    @Override
    public int setFragmentContentView() {
        return R.layout.index_fragment;
    }

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        // A progress header tinted text_color_6 is set as the pull-down header of the refresh
        // layout.
        ProgressLayout header = new ProgressLayout(getContext());
        header.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(header);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // ListDividerItemHeaderDecoration draws the separators between rows.
        recyclerView.addItemDecoration(new ListDividerItemHeaderDecoration(getContext()));
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                getGoods();
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // A pull-up moves to the next page, e.g. from 1 to 2; a pull-down sets it back to
                // 1.
                page += 1;
                getGoods();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        getGoods();
    }

    private void getGoods() {
        // Replies go to an anonymous callback. Only a success with a model and a failure act, the
        // failure showing its message as a toast.
        BynTaoBaoGoodsUtilsV3.getInstance(getContext()).getGoodsByActivityType(page, RECOMMEND_ACTIVITY_TYPE, "", new BynHttpCallback() {
            @Override
            public void onSuccessCallback(String result) {

            }

            @Override
            public void onSuccessCallback(String result, BynBaseModel bynBaseModel) {
                initView(bynBaseModel.data);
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

            }
        });
    }

    private void initView(String json) {
        BynGoodsDataV3 bynGoodsData = gson.fromJson(json, type);
        // A null data list counts as an empty page.
        List<BynGoodsModelV3> goods = bynGoodsData.getData() == null ? new ArrayList<BynGoodsModelV3>() : bynGoodsData.getData();
        // The first reply builds goodsListAdapter, whatever the page, and wraps it in a
        // SmartRecyclerAdapter so index_header_view sits above the goods. Later replies change
        // only the inner goodsListAdapter and keep the header.
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(getContext(), goods, goodsCallback);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(goodsListAdapter);
            View headerView = View.inflate(getContext(), R.layout.index_header_view, null);
            // The header takes the full width and the height of its content.
            headerView.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            smartRecyclerAdapter.setHeaderView(headerView);
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else if (page > 1) {
            for (BynGoodsModelV3 goodsModel : goods) {
                goodsListAdapter.addItem(goodsModel);
            }
            goodsListAdapter.notifyDataSetChanged();
        } else {
            goodsListAdapter.setModels(goods);
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return true;
    }

    @Override
    public void post(Object o) {

    }

    @Override
    public void post() {

    }
}
