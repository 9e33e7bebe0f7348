package com.rennolix.tjp.decoration.view.recommend;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSGoodsView;

/**
 * 今日推荐 (U_todayrecommend): the goods of the module's activity type as cards; 更多 opens their list.
 */
public class CPSRecommendView extends CPSGoodsView {

    public CPSRecommendView(@NonNull Context context) {
        super(context);
    }

    public void initRecommend(Object json) {
        // Uses CPSGoodsView's own request and card display unchanged.
        initGoods(json);
    }
}
