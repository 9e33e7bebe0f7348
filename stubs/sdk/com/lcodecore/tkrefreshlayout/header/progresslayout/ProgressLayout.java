/*
 * Stand-in for TwinklingRefreshLayout's ProgressLayout header (not served by Maven Central).
 */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Stand-in for TwinklingRefreshLayout's ProgressLayout header (com.lcodecore:tkrefreshlayout, not
 * served by Maven Central): an arc in the first scheme colour that grows with the pull and turns
 * while refreshing.
 */
public class ProgressLayout extends View implements IHeaderView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float fraction;
    private boolean running;
    private float start;

    public ProgressLayout(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    public void setColorSchemeColors(int... colors) {
        if (colors.length > 0) {
            // Only the first colour is ever drawn; the library's ProgressLayout cycles through all
            // the scheme colours while it spins.
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 4f;
        oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        canvas.drawArc(oval, start, running ? 270 : 300 * Math.min(fraction, 1f), false, paint);
        if (running) {
            start = (start + 12) % 360;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction) {
        this.fraction = fraction;
        invalidate();
    }

    @Override
    public void startAnim() {
        running = true;
        invalidate();
    }

    @Override
    public void reset() {
        running = false;
        fraction = 0;
        invalidate();
    }
}
