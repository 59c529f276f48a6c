/*
 * Abstract span base for spans that measure and draw their text range themselves. Both paint hooks
 * are left empty, so the span makes no change to the paint, and subclasses supply all sizing
 * through getSize and all drawing through draw.
 */
package com.jalmetor.eduread.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public abstract class ReplacementSpan extends MetricAffectingSpan {
    public ReplacementSpan(){
        super();
    }

    @Override
    public void updateMeasureState(TextPaint paint) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {

    }

    /**
     * Subclasses return the width of text[start, end); both indices are at least 0, and fm may be
     * null, so it must be checked before metrics are written into it.
     */
    public abstract int getSize(
            @NonNull Paint paint,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            @Nullable Paint.FontMetricsInt fm);

    /**
     * x is the left edge; top, y (baseline) and bottom give the line's vertical bounds for
     * painting text[start, end).
     */
    public abstract void draw(
            @NonNull Canvas canvas,
            CharSequence text,
            @IntRange(from = 0) int start,
            @IntRange(from = 0) int end,
            float x,
            int top,
            int y,
            int bottom,
            @NonNull Paint paint);
}
