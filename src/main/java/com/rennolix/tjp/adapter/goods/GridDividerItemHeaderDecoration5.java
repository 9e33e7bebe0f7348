package com.rennolix.tjp.adapter.goods;

import android.content.Context;

/**
 * Even gaps around the cards of a three-column goods grid, painted in the module's colour.
 */
public class GridDividerItemHeaderDecoration5 extends GridDividerItemHeaderDecoration4 {

    public GridDividerItemHeaderDecoration5(Context context, String color) {
        // Spacing follows the grid's own span count, as in the parent.
        super(context, color);
    }
}
