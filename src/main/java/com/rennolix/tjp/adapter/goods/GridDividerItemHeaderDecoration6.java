package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps around the cards of a sideways goods row, painted in the module's colour.
 */
public class GridDividerItemHeaderDecoration6 extends GridDividerItemHeaderDecoration4 {

    public GridDividerItemHeaderDecoration6(Context context, String color) {
        super(context, color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the first card gets a left gap. Every card adds right, top and bottom space, so
        // neighbours sit one space apart.
        outRect.set(parent.getChildAdapterPosition(view) == 0 ? space : 0, space, space, space);
    }
}
