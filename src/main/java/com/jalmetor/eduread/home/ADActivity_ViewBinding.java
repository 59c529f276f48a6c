/*
 * Binds ADActivity's two view fields by looking up their ids in the given root view, and clears
 * them again on unbind. findRequiredViewAsType throws if an id is absent or has another view type.
 * unbind works once; a second call throws because target has already been set to null.
 */
package com.jalmetor.eduread.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;

public class ADActivity_ViewBinding<T extends ADActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ADActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.startImg = Utils.findRequiredViewAsType(source, R.id.start_img, "field 'startImg'", ImageView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.startImg = null;
    target.startTime = null;

    this.target = null;
  }
}
