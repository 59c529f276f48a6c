/*
 * Finds the six views of a WorkbookAdapter row by id and stores them in the holder's fields.
 * unbind sets the same fields back to null. The kept target also marks whether the fields are
 * still bound: once unbind clears it, a second call throws.
 */
package com.jalmetor.eduread.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;

public class WorkbookAdapter$ViewHolder_ViewBinding<T extends WorkbookAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WorkbookAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws immediately if the row layout lacks the id or the view there has another
    // type.
    target.imgZuo = Utils.findRequiredViewAsType(source, R.id.img_zuo, "field 'imgZuo'", ImageView.class);
    target.workTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workTime'", TextView.class);
    target.workTitle = Utils.findRequiredViewAsType(source, R.id.work_title, "field 'workTitle'", TextView.class);
    target.tvWwc = Utils.findRequiredViewAsType(source, R.id.tv_wwc, "field 'tvWwc'", TextView.class);
    target.lyHomework = Utils.findRequiredViewAsType(source, R.id.ly_homework, "field 'lyHomework'", LinearLayout.class);
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgZuo = null;
    target.workTime = null;
    target.workTitle = null;
    target.tvWwc = null;
    target.lyHomework = null;
    target.imgBg = null;

    // target is cleared last, so the null check above catches any repeated unbind.
    this.target = null;
  }
}
