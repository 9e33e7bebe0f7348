/*
 * Draws a centred row of dots, one for each of size pages. onMeasure and onDraw use the same
 * spacing rules, so the measured width fits the row exactly. setSize, setPosition and setPaints
 * store their value and redraw the view; only setSize also asks for a new layout, because only it
 * changes the width.
 */
package com.dalnotec.app.customviewlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dot indicator of a gallery: one dot per page in a row, the dot of the current page filled in
 * the active colour, the others hollow in the inactive colour.
 */
public class GalleryNavigator extends View {
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius is 3 dp and gap is 6 dp. Both are converted once to pixels from the screen
     * density.
     */
    private final float radius;
    private final float gap;
    private int size;
    private int position;

    public GalleryNavigator(Context context) {
        this(context, null);
    }

    public GalleryNavigator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryNavigator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 6 * density;
        activePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStyle(Paint.Style.STROKE);
        // The hollow dots' outline is 1 dp wide. For example, at density 2 it is 2 px.
        inactivePaint.setStrokeWidth(density);
        // Both colours start as the defaults, because TextUtils.isEmpty treats null as empty.
        setPaints(null, null);
    }

    /** The number of dots. */
    public void setSize(int size) {
        this.size = size;
        // If the current page would fall outside the new count, it goes back to the first dot.
        if (position >= size) {
            position = 0;
        }
        // The measured width depends on size, so a new layout is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    /** Colours as "#RRGGBB"; an empty one keeps the default (white active, light grey inactive). */
    public void setPaints(String activeColor, String inactiveColor) {
        activePaint.setColor(TextUtils.isEmpty(activeColor) ? Color.WHITE : Color.parseColor(activeColor));
        inactivePaint.setColor(TextUtils.isEmpty(inactiveColor) ? Color.LTGRAY : Color.parseColor(inactiveColor));
        invalidate();
    }

    /** The dot shown as current. */
    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with size 3: ceil(3*12 + 2*12) = 60 px, plus horizontal padding. A size of
        // 0 gives only the padding, because max(0, …) removes the negative gap count.
        int width = (int) Math.ceil(size * 2 * radius + Math.max(0, size - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = size * 2 * radius + Math.max(0, size - 1) * gap;
        // This starts the row so that it is centred in the actual width. For example, width 100
        // and total 60 put the first centre at 26, then 50 and 74.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < size; i++) {
            // Hollow dots are drawn at radius minus half the stroke (6 - 1 = 5 at density 2). The
            // outline's outer edge then matches the size of the filled dot.
            canvas.drawCircle(x, y, i == position ? radius : radius - inactivePaint.getStrokeWidth() / 2,
                    i == position ? activePaint : inactivePaint);
            x += 2 * radius + gap;
        }
    }
}
