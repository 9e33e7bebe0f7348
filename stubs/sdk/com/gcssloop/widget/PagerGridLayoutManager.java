/*
 * Stand-in for the pager grid layout manager (not served by Maven Central).
 */
package com.gcssloop.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for PagerGridLayoutManager (com.gcssloop.widget:pager-layoutmanager, not served by
 * Maven Central): lays the items out page by page, each page rows x columns filled row by row,
 * pages side by side; a scroll that comes to rest settles on the nearest page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offsetX;
    private RecyclerView recyclerView;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        this.rows = rows;
        this.columns = columns;
        this.orientation = orientation;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        int perPage = rows * columns;
        return (getItemCount() + perPage - 1) / perPage;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || pageWidth() <= 0) {
            offsetX = 0;
            return;
        }
        offsetX = Math.max(0, Math.min(offsetX, (pageCount() - 1) * pageWidth()));
        int itemWidth = pageWidth() / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / (rows * columns);
            int row = i % (rows * columns) / columns;
            int column = i % columns;
            int left = getPaddingLeft() + page * pageWidth() + column * itemWidth - offsetX;
            // only the items of the pages in sight get views
            if (left + itemWidth <= 0 || left >= getWidth()) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            lp.width = itemWidth;
            lp.height = itemHeight;
            measureChildWithMargins(view, 0, 0);
            int top = getPaddingTop() + row * itemHeight;
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    /**
     * The public PagerGridLayoutManager also pages vertically through a VERTICAL constant, but
     * this stub has only HORIZONTAL and no vertical scrolling, so any other orientation still lays
     * the pages side by side and cannot scroll at all.
     */
    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, (pageCount() - 1) * pageWidth());
        int moved = Math.max(-offsetX, Math.min(dx, max - offsetX));
        offsetX += moved;
        onLayoutChildren(recycler, state);
        return moved;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null && pageWidth() > 0) {
            int target = Math.round((float) offsetX / pageWidth()) * pageWidth();
            if (target != offsetX) {
                recyclerView.smoothScrollBy(target - offsetX, 0);
            }
        }
    }
}
