/*
 * Clips the canvas to a rounded rectangle the size of the view before ImageView draws, so the
 * picture's corners are cut away.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture with round corners.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An 8 dp corner radius in pixels: 16 at density 2.
        float radius = getResources().getDisplayMetrics().density * 8;
        bounds.set(0, 0, getWidth(), getHeight());
        // The path is reused on every draw, so without reset it would gain one more rectangle each
        // frame.
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
