/*
 * Binds the five view fields of a ClassicAdapter row holder by id, and clears them again on
 * unbind.
 */
package com.jalmetor.eduread.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.RoundImageView;

public class ClassicAdapter$ViewHolder_ViewBinding<T extends ClassicAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ClassicAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in that error.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.playnum = Utils.findRequiredViewAsType(source, R.id.playnum, "field 'playnum'", TextView.class);
    target.timenum = Utils.findRequiredViewAsType(source, R.id.timenum, "field 'timenum'", TextView.class);
    target.zannum = Utils.findRequiredViewAsType(source, R.id.zannum, "field 'zannum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBg = null;
    target.tvName = null;
    target.playnum = null;
    target.timenum = null;
    target.zannum = null;

    this.target = null;
  }
}
