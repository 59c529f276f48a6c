/*
 * Fills a rectangle from the bottom up to a height of progress over max, in a darker shade when
 * checked; every setter redraws at once.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that rises from the bottom to progress out of max; the checked one is drawn darker.
 */
public class VerticalProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private float progress;
    private boolean checked;

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setIsChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(checked ? 0xFF1E8A94 : 0xFF3ED0D8);
        // A max below 1 counts as 1, and the fill is capped at full height: progress 30 of max 120
        // puts the top three quarters of the way down, so the lower quarter is filled.
        float top = getHeight() * (1 - Math.min(1, progress / Math.max(1, max)));
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}
