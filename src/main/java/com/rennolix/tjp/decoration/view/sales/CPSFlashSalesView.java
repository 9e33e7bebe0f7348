package com.rennolix.tjp.decoration.view.sales;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSItemListView;

/**
 * 闪购 (U_cpsrush): a title over a sideways row of flash-sale goods with their prices.
 */
public class CPSFlashSalesView extends CPSItemListView {

    public CPSFlashSalesView(@NonNull Context context) {
        super(context);
    }

    public void initFlashSales(Object json) {
        initItems(json, 0, 0);
    }
}
