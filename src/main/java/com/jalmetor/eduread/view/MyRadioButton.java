/*
 * A RadioButton with no added behaviour, so a NestRadioGroup picks it up like any other radio
 * button.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A choice of a NestRadioGroup.
 */
public class MyRadioButton extends RadioButton {

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
