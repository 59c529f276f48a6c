/*
 * Once inflated, it walks its whole child tree once and puts a check listener on each RadioButton
 * at any depth, replacing any listener set there earlier. When a button becomes checked, check
 * clears every other RadioButton in the tree and then reports the checked id. Buttons added after
 * inflation are not watched.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit deeper in its layout: checking one unchecks the others and
 * tells the listener its id.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private OnCheckedChangeListener listener;
    /**
     * True while check is unchecking the others, so callbacks fired by that pass do not start
     * another check.
     */
    private boolean updating;

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so the walk waits until now.
        watch(this);
    }

    private void watch(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A RadioButton is tested first and never searched as a group, so it is treated as a
            // leaf.
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Only a change to checked acts; an uncheck, by the user or by this group,
                        // is ignored.
                        if (checked && !updating) {
                            check(button.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                watch((ViewGroup) child);
            }
        }
    }

    private void check(int id) {
        updating = true;
        uncheckOthers(this, id);
        updating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Buttons are matched by id, so two buttons that share an id, or both have none, do
            // not uncheck each other.
            if (child instanceof RadioButton && child.getId() != id) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup && !(child instanceof RadioButton)) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }
}
