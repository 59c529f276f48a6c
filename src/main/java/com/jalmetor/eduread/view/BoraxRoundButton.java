/*
 * Draws a text label on a new rounded rectangle filled with the colour given to setBg_color.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label on a round-cornered fill of the given colour.
 */
public class BoraxRoundButton extends TextView {

    public BoraxRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBg_color(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // A 12 dp radius converted to pixels: 24 px at density 2.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 12);
        setBackground(background);
    }
}
