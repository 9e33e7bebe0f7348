package com.rennolix.tjp.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rennolix.tjp.R;

/**
 * Top block of the home page and of the flash-sale screen: a vertical layout that paints the app
 * colour behind its children, with a rounded lower edge.
 */
public class IndexLayoutView extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as a field so that each draw does not allocate a new RectF.
     */
    private final RectF rect = new RectF();

    public IndexLayoutView(@NonNull Context context) {
        super(context);
        init();
    }

    public IndexLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // A layout draws nothing of its own unless told to.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The block fills the view; its lower edge is an arc as deep as a tenth of the height.
        float arc = getHeight() / 10f;
        // The rectangle stops one arc-depth above the bottom; the oval fills the rest.
        canvas.drawRect(0, 0, getWidth(), getHeight() - arc, paint);
        // Example: width 1000, height 300 gives arc 30, a rectangle from 0 to 270, and an oval
        // from x -250 to 1250 and y 240 to 300. Its lower half bulges down to 300 at the middle
        // and reaches less far at the sides.
        rect.set(-getWidth() / 4f, getHeight() - 2 * arc, getWidth() * 5 / 4f, getHeight());
        canvas.drawOval(rect, paint);
        // Children are drawn after onDraw, so they sit on top of the shape.
        super.onDraw(canvas);
    }
}
