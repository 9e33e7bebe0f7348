package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1dp gap under each goods row of a list whose position 0 is the header of a
 * SmartRecyclerAdapter; the header gets none.
 */
public class ListDividerItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private int dividerHeight;

    public ListDividerItemHeaderDecoration(Context context) {
        // 1dp rounded to the nearest pixel, as in ListDividerItemDecoration.
        dividerHeight = (int) (context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 (the header) gets no gap. NO_POSITION (-1), for a view being removed, gets
        // none either.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(0, 0, 0, dividerHeight);
        }
    }
}
