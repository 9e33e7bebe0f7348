package com.rennolix.tjp.decoration.view.recommend;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSItemListView;

/**
 * 今日推荐 (U_todayrecommend): a title over a sideways row of recommended entries.
 */
public class CPSRecommendView extends CPSItemListView {

    public CPSRecommendView(@NonNull Context context) {
        super(context);
    }

    public void initRecommend(Object json) {
        initItems(json, 0, 0);
    }
}
