/*
 * Looks up five views by id inside a WantreadAdapter row and writes them into the matching fields
 * of its ViewHolder: imgBg, tvName, playnum, timenum and ly_ly. unbind later sets the same five
 * fields to null. The stored target tracks whether the fields are still bound, so a holder is
 * bound once and unbound at most once.
 */
package com.jalmetor.eduread.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.RoundImageView;

public class WantreadAdapter$ViewHolder_ViewBinding<T extends WantreadAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WantreadAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws at once if the row layout lacks this id or the view has another type, so
    // the layout must contain all five views.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", RoundImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.playnum = Utils.findRequiredViewAsType(source, R.id.playnum, "field 'playnum'", TextView.class);
    target.timenum = Utils.findRequiredViewAsType(source, R.id.timenum, "field 'timenum'", TextView.class);
    target.ly_ly = Utils.findRequiredViewAsType(source, R.id.ly_ly, "field 'ly_ly'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call lands here and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBg = null;
    target.tvName = null;
    target.playnum = null;
    target.timenum = null;
    target.ly_ly = null;

    this.target = null;
  }
}
