/*
 * Lists the goods of one flash-sale time slot. The fragment is its own BynHttpCallback, so replies
 * come back to its callback methods. The slot model is read from the arguments at creation, and
 * every request (first load, pull-down, pull-up) sends that slot's hour type with the shared page
 * counter. initView parses each reply: it builds the adapter on the first reply, then appends for
 * pages above 1 and replaces for page 1. onComplete closes both refresh animations, and a failed
 * page beyond the first steps the counter back.
 */
package com.rennolix.tjp.fragment.goods;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.GoodsInfoActivity;
import com.rennolix.tjp.activity.GoodsListByFlashSalesActivity;
import com.rennolix.tjp.adapter.goods.GoodsItemCallback;
import com.rennolix.tjp.adapter.goods.GoodsListAdapter;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.biyingniao.model.BynBaseModel;
import com.rennolix.tjp.biyingniao.model.goods.BynFlashSalesTimeModel;
import com.rennolix.tjp.biyingniao.model.goods.v2.BynGoodsData;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.biyingniao.utils.BynHttpCallback;
import com.rennolix.tjp.biyingniao.utils.goods.v2.BynGoodsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of one flash-sale time slot (argument "0"), page by page: a pull down reloads page 1,
 * a pull up adds the next page. A tap opens the goods' detail.
 */
public class GoodsFlashSalesFragment extends BaseProjectFragment implements BynHttpCallback {
    private BynFlashSalesTimeModel bynFlashSalesTimeModel;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Page the next request asks for. The refresh listener sets it before each call, and initView
     * and onFailureCallback read it again to choose between append, replace and step back. It
     * starts at 1 for the load started in onFragmentActivityCreated.
     */
    private int page = 1;

    @Override
    public void onFragmentCreate() {
        // The arguments must hold the slot under key "0", since getGoods reads its hour type on
        // every request.
        bynFlashSalesTimeModel = getArguments().getParcelable("0");
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.goods_flash_sales_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-down starts over at page 1, which makes initView replace the whole list
                // instead of appending.
                page = 1;
                getGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // A pull-up asks for the following page, e.g. 2 after the first load; if that
                // request fails, onFailureCallback steps the counter back.
                page = page + 1;
                getGoods();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        getGoods();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this page with the host only when the host is GoodsListByFlashSalesActivity.
        // Doing it on every resume keeps the registered page the one that last came to the front.
        if (getActivity() instanceof GoodsListByFlashSalesActivity) {
            ((GoodsListByFlashSalesActivity) getActivity()).setCurrentFragment(this);
        }
    }

    private void getGoods() {
        // The result comes back through this fragment's onSuccessCallback, onFailureCallback and
        // onComplete.
        BynGoodsUtils.getInstance(getContext()).getGoodsFlashSaleListPost(bynFlashSalesTimeModel.getHour_type(), page, this);
    }

    private void initView(String json) {
        BynGoodsData bynGoodsData = gson.fromJson(json, BynGoodsData.class);
        // A reply with null items counts as an empty page, so the adapter always gets a list.
        List<BynGoodsModelV3> goods = bynGoodsData.getItems() == null ? new ArrayList<BynGoodsModelV3>() : bynGoodsData.getItems();
        // The first successful reply creates and attaches the adapter with its goods, whichever
        // page it was.
        if (goodsListAdapter == null) {
            goodsListAdapter = new GoodsListAdapter(getContext(), goods, goodsCallback);
            recyclerView.setAdapter(goodsListAdapter);
        } else {
            // Page 2 and later add each item to the end; page 1 replaces the models. Either way
            // the whole list is redrawn.
            if (page > 1) {
                for (BynGoodsModelV3 model : goods) {
                    goodsListAdapter.addItem(model);
                }
            } else {
                goodsListAdapter.setModels(goods);
            }
            goodsListAdapter.notifyDataSetChanged();
        }
    }

    private GoodsItemCallback goodsCallback = new GoodsItemCallback() {
        @Override
        public void itemCallback(int position, BynGoodsModelV3 model) {
            Map<String, Object> map = new HashMap<>();
            // GoodsInfoActivity receives the platform, item and activity ids under keys "0", "1"
            // and "2".
            map.put("0", model.getPlatform_id());
            map.put("1", model.getItem_id());
            map.put("2", model.getActivity_id());
            jumpActivity(GoodsInfoActivity.class, false, map);
        }
    };

    @Override
    public void onSuccessCallback(String json, BynBaseModel model) {
        // Only the reply's data field is parsed, as a BynGoodsData.
        initView(model.data);
    }

    @Override
    public void onSuccessCallback(String json) {
    }

    @Override
    public void onFailureCallback(int code, String msg) {
        // If page 3 fails, the counter goes back to 2, so the next pull-up asks for 3 again; page
        // 1 stays at 1. The message is then shown as a toast.
        if (page > 1) page--;
        showToast(msg);
    }

    @Override
    public void onAuthorizationFailureCallback() {
    }

    @Override
    public void onComplete() {
        // Both animations are closed because the callback keeps no record of which gesture started
        // the request.
        twinklingRefreshLayout.finishRefreshing();
        twinklingRefreshLayout.finishLoadmore();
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
