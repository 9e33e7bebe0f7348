package com.rennolix.tjp.adapter.goods;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps around the cards of a goods grid (two columns here, as many as the grid has), the
 * gaps painted in the module's colour.
 */
public class GridDividerItemHeaderDecoration4 extends RecyclerView.ItemDecoration {
    protected final int space;
    private final int color;

    public GridDividerItemHeaderDecoration4(Context context, String color) {
        // 8dp rounded to the nearest pixel: at density 3, 8 * 3 + 0.5 = 24.5, which truncates to
        // 24px.
        space = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
        // An empty colour gives a transparent background. Any other value must parse, since
        // Color.parseColor throws on a malformed string.
        this.color = TextUtils.isEmpty(color) ? Color.TRANSPARENT : Color.parseColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spans = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // This column holds only while every item takes one span.
        int column = position % spans;
        // each column gives up the same width, so the cards stay one size
        outRect.left = space - column * space / spans;
        // With 2 spans and 24px, column 0 gets 24 left and 12 right, and column 1 gets 12 left and
        // 24 right. Each card gives up 36px.
        outRect.right = (column + 1) * space / spans;
        // Only the first row gets a top gap; the bottom gap on every row spaces the rows below.
        outRect.top = position < spans ? space : 0;
        outRect.bottom = space;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the children, so this fills the whole canvas behind the cards and
        // shows only through the gaps.
        c.drawColor(color);
    }
}
