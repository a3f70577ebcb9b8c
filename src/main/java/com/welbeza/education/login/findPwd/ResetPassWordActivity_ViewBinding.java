/*
 * Binds ResetPassWordActivity to its layout. It finds each view under a root view, casts it into
 * the activity's field, and wraps clicks so they reach the activity. The listener views are kept
 * here so that unbind can detach them and clear the activity's fields again. Each binding object
 * serves one activity, and a second unbind fails.
 */
package com.welbeza.education.login.findPwd;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeza.education.R;

/**
 * Binds the views of ResetPassWordActivity. Clicks on iv_clear, iv_clear2, btn_next and
 * ll_register are all routed to its setOnClick.
 */
public class ResetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private ResetPassWordActivity target;

  private View ivClearOnClickView;

  private View ivClear2OnClickView;

  private View btnLoginOnClickView;

  /**
   * ll_register has no field in the activity, so this reference is the only one kept for it.
   */
  private View llRegisterOnClickView;

  @UiThread
  public ResetPassWordActivity_ViewBinding(ResetPassWordActivity target) {
    // With no root given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPassWordActivity_ViewBinding(final ResetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field if the id is missing or the view is of
    // another type.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    // The field etNewPwd is bound to the view with id et_code.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etNewPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearOnClickView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession before
    // passing it on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'ivClear2' and method 'setOnClick'");
    target.ivClear2 = Utils.castView(view, R.id.iv_clear2, "field 'ivClear2'", ImageView.class);
    ivClear2OnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The field btnLogin is bound to the view with id btn_next.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnLogin' and method 'setOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_next, "field 'btnLogin'", Button.class);
    btnLoginOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // Bound only as a field; no click is attached to it.
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_register, "method 'setOnClick'");
    llRegisterOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws instead of touching the
    // views again.
    this.target = null;

    target.etNum = null;
    target.etNewPwd = null;
    target.ivClear = null;
    target.ivClear2 = null;
    target.btnLogin = null;
    target.tvTechnology = null;

    // Detaching the listeners stops late clicks from calling setOnClick on an activity whose
    // fields are now null.
    ivClearOnClickView.setOnClickListener(null);
    ivClearOnClickView = null;
    ivClear2OnClickView.setOnClickListener(null);
    ivClear2OnClickView = null;
    btnLoginOnClickView.setOnClickListener(null);
    btnLoginOnClickView = null;
    llRegisterOnClickView.setOnClickListener(null);
    llRegisterOnClickView = null;
  }
}
