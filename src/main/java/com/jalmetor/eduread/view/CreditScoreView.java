/*
 * Draws a pentagon web: a grey outline at full radius, a translucent polygon whose corner on each
 * axis sits at that score over maxData, and the axis names just outside the outline. setData
 * expects at least five values in the order of AXES; both setters redraw at once.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A five-axis chart of the study summary: fluency, volume, speed, clarity and accuracy, each out
 * of the maximum.
 */
public class CreditScoreView extends View {
    private static final String[] AXES = {"流利度", "音量", "语速", "清晰度", "准确率"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] data = new float[5];
    private float maxData = 100;

    public CreditScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(float[] data) {
        this.data = data;
        invalidate();
    }

    public void setMaxData(float maxData) {
        this.maxData = maxData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Using 70% of the smaller half-side leaves room for the labels outside the outline.
        float radius = Math.min(cx, cy) * 0.7f;
        Path outline = new Path(), shape = new Path();
        for (int i = 0; i < 5; i++) {
            // Axis 0 points straight up at -90 degrees, and each next axis lies 72 degrees further
            // clockwise, because screen y grows downward.
            double angle = -Math.PI / 2 + i * 2 * Math.PI / 5;
            float x = (float) Math.cos(angle), y = (float) Math.sin(angle);
            // Scores above maxData are capped at the rim; 50 of 100 puts the corner halfway out.
            float value = radius * Math.min(1, data[i] / maxData);
            if (i == 0) {
                outline.moveTo(cx + radius * x, cy + radius * y);
                shape.moveTo(cx + value * x, cy + value * y);
            } else {
                outline.lineTo(cx + radius * x, cy + radius * y);
                shape.lineTo(cx + value * x, cy + value * y);
            }
            paint.setColor(0xFF666666);
            // Centres the text on its point by subtracting half its width; y is the baseline, 8 px
            // beyond the rim.
            canvas.drawText(AXES[i], cx + (radius + 8) * x - paint.measureText(AXES[i]) / 2, cy + (radius + 8) * y, paint);
        }
        // Closing joins the last corner back to the first.
        outline.close();
        shape.close();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFFBDBDBD);
        canvas.drawPath(outline, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x883ED0D8);
        canvas.drawPath(shape, paint);
    }
}
