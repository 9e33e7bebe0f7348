package com.rennolix.tjp.decoration.view.cube;

import android.content.Context;

import androidx.annotation.NonNull;

import com.rennolix.tjp.decoration.view.base.CPSItemListView;

/**
 * 魔方 (U_cube): the pictures in a grid, two columns unless the module sets its own.
 */
public class CPSCubeView extends CPSItemListView {

    public CPSCubeView(@NonNull Context context) {
        super(context);
    }

    public void initCube(Object json) {
        // imageDp 0 makes each picture as wide as its column less 8 dp.
        initItems(json, 2, 0);
    }
}
