/*
 * Gives every order row a top offset of 10dp and paints that strip in the page background colour.
 * getItemOffsets reserves the space, and onDraw fills it for each attached child.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;

/**
 * Order list spacing: a grey gap above every row, the first one included, so the rows stand apart
 * as cards under the tabs.
 */
public class YzListDividerItemHeaderDecorationOrder extends RecyclerView.ItemDecoration {
    private final int gap;
    private final Paint paint = new Paint();

    public YzListDividerItemHeaderDecorationOrder(Context context) {
        // The dp value is converted to pixels and rounded to the nearest whole pixel: at density
        // 3, 10 * 3 + 0.5 = 30.5 becomes 30; at density 2.75, 27.5 + 0.5 becomes 28.
        gap = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        paint.setColor(ContextCompat.getColor(context, R.color.mine_page_bg));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The same top offset applies to every position, including position 0.
        outRect.set(0, gap, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip spans from gap pixels above the child's top down to its top, inside the
            // parent's left and right padding. onDraw paints beneath the item views.
            c.drawRect(parent.getPaddingLeft(), child.getTop() - gap, parent.getWidth() - parent.getPaddingRight(), child.getTop(), paint);
        }
    }
}
