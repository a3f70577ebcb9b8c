/*
 * Fills the four public view fields of StudyRecordListActivity by looking up their ids under a
 * root view, and clears them again on unbind. With no root given, the activity window's decor view
 * is searched.
 */
package com.welbeza.education.mine.studyRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;

public class StudyRecordListActivity_ViewBinding implements Unbinder {
  private StudyRecordListActivity target;

  @UiThread
  public StudyRecordListActivity_ViewBinding(StudyRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyRecordListActivity_ViewBinding(StudyRecordListActivity target, View source) {
    this.target = target;

    // Butter Knife throws if the id is missing or the view has another type; the quoted field name
    // appears in that error message.
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyRecordListActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so the binding holds no reference to the
    // activity afterwards.
    this.target = null;

    target.rv = null;
    target.refreshLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
  }
}
