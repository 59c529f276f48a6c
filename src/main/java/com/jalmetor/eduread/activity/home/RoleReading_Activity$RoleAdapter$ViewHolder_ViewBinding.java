/*
 * Binds and releases the view references of one RoleAdapter row holder. The constructor looks up
 * each required view in the inflated row and stores it on the holder's fields, and unbind() sets
 * those same eleven fields back to null. A binder must be built on the UI thread before the
 * holder's fields are read, and unbind() may run only once per binder.
 */
package com.jalmetor.eduread.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.progressbarrr.RoundProgressBar;
import com.jalmetor.eduread.view.BoraxRoundButton;

public class RoleReading_Activity$RoleAdapter$ViewHolder_ViewBinding<T extends RoleReading_Activity.RoleAdapter.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; it stays set until unbind() clears it.
   */
  protected T target;

  @UiThread
  public RoleReading_Activity$RoleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing from
    // the row or the view has another type. A layout change therefore fails at bind time rather
    // than on first use.
    target.btnName = Utils.findRequiredViewAsType(source, R.id.btn_name, "field 'btnName'", BoraxRoundButton.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.lyScore = Utils.findRequiredViewAsType(source, R.id.ly_score, "field 'lyScore'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.imgPlay = Utils.findRequiredViewAsType(source, R.id.img_play, "field 'imgPlay'", ImageView.class);
    target.imgRead = Utils.findRequiredViewAsType(source, R.id.img_read, "field 'imgRead'", ImageView.class);
    target.lyPlay = Utils.findRequiredViewAsType(source, R.id.ly_play, "field 'lyPlay'", LinearLayout.class);
    target.lyAll = Utils.findRequiredViewAsType(source, R.id.ly_all, "field 'lyAll'", LinearLayout.class);
    // viewKong is looked up as a plain View, so no cast check is done for it.
    target.viewKong = Utils.findRequiredView(source, R.id.view_kong, "field 'viewKong'");
    target.playBar = Utils.findRequiredViewAsType(source, R.id.play_bar, "field 'playBar'", RoundProgressBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnName = null;
    target.tvScore = null;
    target.lyScore = null;
    target.tvText = null;
    target.imgPlay = null;
    target.imgRead = null;
    target.lyPlay = null;
    target.lyAll = null;
    target.viewKong = null;
    target.playBar = null;
    target.progressBar = null;

    // Clearing target is what makes a repeated unbind() fail at the check above.
    this.target = null;
  }
}
