package com.jalmetor.eduread.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout of the score history's bars.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
