package com.rennolix.tjp.decoration.view.buttons;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSItemListView;

/**
 * 按钮 (U_button): icon buttons with their names, four to a row unless the module sets its own.
 */
public class CPSButtonsView extends CPSItemListView {

    public CPSButtonsView(@NonNull Context context) {
        super(context);
    }

    public void initButtons(Object json) {
        // Four columns unless the module sets its own; icons stay 44 dp whatever the column count.
        initItems(json, 4, 44);
    }
}
