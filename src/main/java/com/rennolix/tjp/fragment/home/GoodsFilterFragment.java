/*
 * Holds a GoodsFilterView and passes it a callback, a type and sort-tag switches. The callback and
 * type are kept in fields, so values set before the view exists are applied in
 * findFragmentViewById. Once the view exists, each setter also goes straight to it.
 */
package com.rennolix.tjp.fragment.home;

import android.os.Bundle;
import android.view.View;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.view.goods.GoodsFilterView;

/**
 * The pinned copy of a goods list's sort bar, declared in the list's layout. The callback and type
 * may be set before or after its view exists.
 */
public class GoodsFilterFragment extends BaseFragment {
    private GoodsFilterView goodsFilterView;
    private GoodsFilterView.GoodsFilterCallback goodsFilterCallback;
    /**
     * Type given to the view; it stays 0 if setType is never called.
     */
    private int type;

    public void setGoodsFilterCallback(GoodsFilterView.GoodsFilterCallback goodsFilterCallback) {
        this.goodsFilterCallback = goodsFilterCallback;
        // Applied at once when the view is already found; otherwise findFragmentViewById applies
        // the stored value.
        if (goodsFilterView != null) goodsFilterView.initGoodsFilter(goodsFilterCallback);
    }

    public void setType(int type) {
        this.type = type;
        if (goodsFilterView != null) goodsFilterView.setType(type);
    }

    public void switchSortTag(String sort, boolean isTop) {
        // Nothing is stored here, so a call made before the view exists has no effect.
        if (goodsFilterView != null) goodsFilterView.switchSortTag(sort, isTop);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.goods_filter_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        goodsFilterView = view.findViewById(R.id.goodsFilterView);
        // Applies values stored by setters that ran before the view was found; the type is set
        // before the callback.
        goodsFilterView.setType(type);
        goodsFilterView.initGoodsFilter(goodsFilterCallback);
    }

    @Override
    public void setFragmentListener() {
    }

    @Override
    public void onFragmentCreate() {
    }

    @Override
    public void onFragmentActivityCreated() {
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    public void post(Object o) {
    }

    @Override
    public void post() {
    }
}
