/*
 * Binds the views of RecordHistoryActivity for ButterKnife. The constructor looks up each required
 * view by id in the source view and assigns it to the matching package-private field of the
 * activity. Utils.findRequiredViewAsType reports the quoted field name when an id is missing or
 * its view has the wrong type. unbind sets every bound field back to null and then clears target,
 * so it can succeed only once.
 */
package com.jalmetor.eduread.activity.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.CycleView;
import com.jalmetor.eduread.view.NestRadioGroup;

public class RecordHistoryActivity_ViewBinding<T extends RecordHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.horizon_listview, "field 'mListView'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshView'", RelativeLayout.class);
    target.mRadiogroup = Utils.findRequiredViewAsType(source, R.id.m_radiogroup, "field 'mRadiogroup'", NestRadioGroup.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.processScore = Utils.findRequiredViewAsType(source, R.id.process_score, "field 'processScore'", TextView.class);
    target.process = Utils.findRequiredViewAsType(source, R.id.process, "field 'process'", CycleView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.process_score_text, "field 'scoreTextView'", TextView.class);
    target.processLayout = Utils.findRequiredViewAsType(source, R.id.process_layout, "field 'processLayout'", RelativeLayout.class);
    target.dayLayout = Utils.findRequiredViewAsType(source, R.id.day_layout, "field 'dayLayout'", RelativeLayout.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day_view, "field 'dayView'", TextView.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.week_layout, "field 'weekLayout'", RelativeLayout.class);
    target.weekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'weekView'", TextView.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.month_layout, "field 'monthLayout'", RelativeLayout.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'monthView'", TextView.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'allLayout'", RelativeLayout.class);
    target.allView = Utils.findRequiredViewAsType(source, R.id.all_view, "field 'allView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.refreshView = null;
    target.mRadiogroup = null;
    target.back = null;
    target.processScore = null;
    target.process = null;
    target.scoreTextView = null;
    target.processLayout = null;
    target.dayLayout = null;
    target.dayView = null;
    target.weekLayout = null;
    target.weekView = null;
    target.monthLayout = null;
    target.monthView = null;
    target.allLayout = null;
    target.allView = null;

    // Dropping target last means this binding no longer holds on to the activity.
    this.target = null;
  }
}
