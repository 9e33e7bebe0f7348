package com.rennolix.tjp.decoration.view.goods.cps;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennolix.tjp.adapter.goods.GoodsListAdapter;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsModelV3;
import com.rennolix.tjp.decoration.view.base.CPSGoodsView;

import java.util.List;

/**
 * 商品 (U_goodscpslist): the goods of the module's activity type as goods rows; 更多 opens their list.
 */
public class CPSGoodsListView extends CPSGoodsView {

    public CPSGoodsListView(@NonNull Context context) {
        super(context);
    }

    /**
     * A new layout manager and adapter on every call, so each answer replaces all rows.
     * goodsCallback handles taps.
     */
    @Override
    protected void showGoods(List<BynGoodsModelV3> goods) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new GoodsListAdapter(getContext(), goods, goodsCallback));
    }
}
