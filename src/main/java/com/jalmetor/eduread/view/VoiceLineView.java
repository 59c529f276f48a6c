/*
 * Keeps the last 24 volume samples in a ring buffer and draws them as bars centred on the middle
 * of the view. setVolume clamps each sample to 0..100, writes it over the oldest slot and asks for
 * a redraw.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The loudness of the voice while recording, as a line of bars that rise with it (0 to 100).
 */
public class VoiceLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] levels = new int[24];
    /**
     * The slot the next sample overwrites, which also holds the oldest sample.
     */
    private int next;

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2BB7C4);
    }

    public void setVolume(int volume) {
        levels[next] = Math.max(0, Math.min(100, volume));
        next = (next + 1) % levels.length;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / (float) levels.length;
        for (int i = 0; i < levels.length; i++) {
            // Starting at next puts the oldest bar at the left. A level of 50 in a 200 px view
            // gives a 100 px bar, and a level of 0 still draws 2 px.
            float height = Math.max(2, getHeight() * levels[(next + i) % levels.length] / 100f);
            float top = (getHeight() - height) / 2;
            canvas.drawRect(i * width + 1, top, (i + 1) * width - 1, top + height, paint);
        }
    }
}
