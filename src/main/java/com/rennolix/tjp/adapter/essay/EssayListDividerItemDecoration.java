package com.rennolix.tjp.adapter.essay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal row of essays: 12dp before the first card, 8dp between cards and 12dp
 * after the last of the itemCount cards the row was made with.
 */
public class EssayListDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int itemCount;
    private int edge;
    private int gap;

    public EssayListDividerItemDecoration(Context context, int itemCount) {
        this.itemCount = itemCount;
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px, rounded to nearest: at density 2.625, 12dp gives (int)(31.5 + 0.5) = 32 and
        // 8dp gives (int)(21 + 0.5) = 21.
        edge = (int) (12 * density + 0.5F);
        gap = (int) (8 * density + 0.5F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Offsets apply left and right only; with a stale itemCount the real last card gets the
        // gap, not the edge.
        outRect.set(position == 0 ? edge : 0, 0, position == itemCount - 1 ? edge : gap, 0);
    }
}
