/*
 * Underline span that also sets one fixed light color on the draw paint.
 */
package com.jalmetor.eduread.utils;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class MyUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // super turns the underline on first; the color set afterwards then applies to the text as
        // well as the line.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#F9F5E5")); //设置下划线颜色
    }
}
