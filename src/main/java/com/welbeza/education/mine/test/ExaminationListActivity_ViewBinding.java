/*
 * Fills ExaminationListActivity's four public view fields by looking up their ids under a root
 * view, and nulls them on unbind. Without a given root, the lookup uses the activity window's
 * decor view.
 */
package com.welbeza.education.mine.test;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbeza.education.R;
import com.welbeza.education.view.SimpleIndicator;

public class ExaminationListActivity_ViewBinding implements Unbinder {
  private ExaminationListActivity target;

  @UiThread
  public ExaminationListActivity_ViewBinding(ExaminationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationListActivity_ViewBinding(ExaminationListActivity target, View source) {
    this.target = target;

    // Butter Knife throws if the id is absent or holds a view of another type; the quoted field
    // name is used in that message.
    target.rv = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", SimpleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminationListActivity target = this.target;
    // Calling unbind a second time throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference to the activity is dropped first, so the binding cannot reach it once unbind
    // returns.
    this.target = null;

    target.rv = null;
    target.refreshLayout = null;
    target.ivBack = null;
    target.indicator = null;
  }
}
