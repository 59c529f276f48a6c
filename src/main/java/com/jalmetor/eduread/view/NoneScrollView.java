/*
 * A ScrollView with no changes of its own; it scrolls as a plain ScrollView does.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The home feed's scrolling page.
 */
public class NoneScrollView extends ScrollView {

    public NoneScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
