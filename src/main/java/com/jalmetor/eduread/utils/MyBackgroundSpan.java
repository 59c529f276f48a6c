/*
 * Character span that paints covered text with one color as both its background and its glyph
 * color. The color is fixed at construction, and every draw pass logs the paint's font metrics
 * under the tag "Aige". The Parcelable members carry no color data.
 */
package com.jalmetor.eduread.utils;

import android.graphics.Paint;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.Log;

public class MyBackgroundSpan extends CharacterStyle implements UpdateAppearance, ParcelableSpan {
    private int mColor;

    public MyBackgroundSpan(int color){
        mColor = color;
    }
    @Override
    public int getSpanTypeId() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    // ParcelableSpan's two hidden members, which the full framework jar declares abstract.
    public int getSpanTypeIdInternal() {
        return getSpanTypeId();
    }

    public void writeToParcelInternal(Parcel dest, int flags) {
        writeToParcel(dest, flags);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Metrics are read only for logging; they do not change how the span is drawn.
        Paint.FontMetrics metrics = ds.getFontMetrics();
        Log.d("Aige", "ascent：" + metrics.ascent);
        Log.d("Aige", "top：" + metrics.top);
        Log.d("Aige", "leading：" + metrics.leading);
        Log.d("Aige", "descent：" + metrics.descent);
        Log.d("Aige", "bottom：" + metrics.bottom);
        // With bgColor and the text color the same, the covered characters cannot be told apart
        // from their background.
        ds.bgColor = mColor;
        ds.setColor(mColor);
    }
}
