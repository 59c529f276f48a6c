package com.jalmetor.eduread.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;

/**
 * Binds four views of a Homework_fragment. No click listeners are set, so unbind() only has to
 * null the fields.
 */
public class Homework_fragment_ViewBinding<T extends Homework_fragment> implements Unbinder {
  protected T target;

  @UiThread
  public Homework_fragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or a view of another type throws here.
    target.expandablelist = Utils.findRequiredViewAsType(source, R.id.expandablelist, "field 'expandablelist'", ExpandableListView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", MyPtrClassicFrameLayout.class);
    target.noneImg = Utils.findRequiredViewAsType(source, R.id.none_img, "field 'noneImg'", ImageView.class);
    target.nodataLayout = Utils.findRequiredViewAsType(source, R.id.nodata_layout, "field 'nodataLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind() call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandablelist = null;
    target.ptrFrame = null;
    target.noneImg = null;
    target.nodataLayout = null;

    this.target = null;
  }
}
