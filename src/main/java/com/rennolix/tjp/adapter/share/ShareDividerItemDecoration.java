/*
 * Spaces out a horizontal row of chips by giving each chip except the last an 8 dp right inset,
 * rounded to pixels. The last chip keeps the zero insets that RecyclerView passes in.
 */
package com.rennolix.tjp.adapter.share;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An 8dp gap after every chip of a horizontal row but the last.
 */
public class ShareDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public ShareDividerItemDecoration(Context context) {
        space = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter set, no gap is added. With 4 chips, gaps follow positions 0, 1 and 2.
        if (adapter != null && parent.getChildAdapterPosition(view) < adapter.getItemCount() - 1) {
            outRect.set(0, 0, space, 0);
        }
    }
}
