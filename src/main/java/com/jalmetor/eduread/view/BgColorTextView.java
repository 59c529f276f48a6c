package com.jalmetor.eduread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a homework page, whose spans colour its words.
 */
public class BgColorTextView extends TextView {

    public BgColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
