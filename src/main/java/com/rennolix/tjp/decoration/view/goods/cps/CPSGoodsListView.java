package com.rennolix.tjp.decoration.view.goods.cps;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSItemListView;

/**
 * 商品 (U_goodscpslist): goods cards (picture, title, price), two columns unless the module sets its own.
 */
public class CPSGoodsListView extends CPSItemListView {

    public CPSGoodsListView(@NonNull Context context) {
        super(context);
    }

    public void initGoods(Object json) {
        initItems(json, 2, 0);
    }
}
