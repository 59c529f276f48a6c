/*
 * Copies views from an inflated layout into the view fields of a Record_fragment and clears them
 * again. The constructor looks up each view by id and casts it to the field's type, and unbind
 * sets every field back to null and may run only once per binding.
 */
package com.jalmetor.eduread.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.CreditScoreView;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets the same binding serve Record_fragment and any subclass of it.
 */
public class Record_fragment_ViewBinding<T extends Record_fragment> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread; each lookup throws if the id is absent from source or the view has
   * another type, and the quoted text names the field in that error.
   */
  @UiThread
  public Record_fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlJfmx = Utils.findRequiredViewAsType(source, R.id.rl_jfmx, "field 'rlJfmx'", RelativeLayout.class);
    target.recordDetail = Utils.findRequiredViewAsType(source, R.id.rl_jdsx, "field 'recordDetail'", RelativeLayout.class);
    target.creditScoreView = Utils.findRequiredViewAsType(source, R.id.creditScoreView, "field 'creditScoreView'", CreditScoreView.class);
    target.jlDayView = Utils.findRequiredViewAsType(source, R.id.jl_day, "field 'jlDayView'", TextView.class);
    target.jlCompleteView = Utils.findRequiredViewAsType(source, R.id.jl_complete, "field 'jlCompleteView'", TextView.class);
    target.jlTimesView = Utils.findRequiredViewAsType(source, R.id.jl_times, "field 'jlTimesView'", TextView.class);
    target.jlTimeView = Utils.findRequiredViewAsType(source, R.id.jl_time, "field 'jlTimeView'", TextView.class);
    target.jlGoodView = Utils.findRequiredViewAsType(source, R.id.jl_good, "field 'jlGoodView'", TextView.class);
    target.jlTimeAllView = Utils.findRequiredViewAsType(source, R.id.jl_time_all, "field 'jlTimeAllView'", TextView.class);
    target.scoreNumView = Utils.findRequiredViewAsType(source, R.id.score_num, "field 'scoreNumView'", TextView.class);
    target.nicknameView = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nicknameView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", CircleImageView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", MyPtrClassicFrameLayout.class);
  }

  /**
   * Nulling the fields lets the views be released while the fragment object lives on.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so unbind must follow exactly one construction.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlJfmx = null;
    target.recordDetail = null;
    target.creditScoreView = null;
    target.jlDayView = null;
    target.jlCompleteView = null;
    target.jlTimesView = null;
    target.jlTimeView = null;
    target.jlGoodView = null;
    target.jlTimeAllView = null;
    target.scoreNumView = null;
    target.nicknameView = null;
    target.avatarView = null;
    target.ptrFrame = null;

    // Dropping the target reference is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
