/*
 * Draws a grey full ring with a coloured arc over it that starts at twelve o'clock and sweeps
 * clockwise in proportion to progress over max. The setters write volatile fields and call
 * postInvalidate, which is what lets them run off the UI thread.
 */
package com.jalmetor.eduread.progressbarrr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with progress out of max; both may be set from any thread.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private volatile float max = 100;
    private volatile float progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setMax(float max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke on each side so the stroke's outer edge stays inside the view
        // and is not clipped.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF2BB7C4);
        // The sweep is 0 when max is not positive and is capped at a full circle; progress 30 of
        // max 120 sweeps 90 degrees. -90 starts the arc at the top.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360 * Math.min(1, progress / max), false, paint);
    }
}
