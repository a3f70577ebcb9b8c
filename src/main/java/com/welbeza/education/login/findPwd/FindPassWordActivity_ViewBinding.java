/*
 * Binds the view fields and the click handler of FindPassWordActivity to views from its layout,
 * and later releases them. The constructor looks up each view by id and assigns it to the matching
 * public field. For the five clickable views it also installs a DebouncingOnClickListener that
 * forwards to setOnClick, and it keeps those views in its own fields. unbind clears the activity's
 * fields and those listeners, and works only once.
 */
package com.welbeza.education.login.findPwd;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbeza.education.R;

public class FindPassWordActivity_ViewBinding implements Unbinder {
  private FindPassWordActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131297126;

  private View view2131298006;

  private View view2131296642;

  private View view2131297774;

  private View view2131297258;

  @UiThread
  public FindPassWordActivity_ViewBinding(FindPassWordActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set for the
    // required lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPassWordActivity_ViewBinding(final FindPassWordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // description string names the field in that error.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    // A view that is both a field and a click target is fetched once, cast for the field, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    view2131297126 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap does not run setOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'setOnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    view2131298006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnLogin' and method 'setOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_next, "field 'btnLogin'", Button.class);
    view2131296642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_web, "field 'rlWeb' and method 'setOnClick'");
    target.rlWeb = Utils.castView(view, R.id.rl_web, "field 'rlWeb'", RelativeLayout.class);
    view2131297774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // The register row is bound only for its click, so the activity has no field for it and this
    // view field is its only reference.
    view = Utils.findRequiredView(source, R.id.ll_register, "method 'setOnClick'");
    view2131297258 = view;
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
    FindPassWordActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNum = null;
    target.etCode = null;
    target.etPwd = null;
    target.ivClear = null;
    target.tvGetCode = null;
    target.btnLogin = null;
    target.tvTechnology = null;
    target.ivBack = null;
    target.webView = null;
    target.rlWeb = null;

    // Clearing each listener drops its reference to the activity along with the stored view.
    view2131297126.setOnClickListener(null);
    view2131297126 = null;
    view2131298006.setOnClickListener(null);
    view2131298006 = null;
    view2131296642.setOnClickListener(null);
    view2131296642 = null;
    view2131297774.setOnClickListener(null);
    view2131297774 = null;
    view2131297258.setOnClickListener(null);
    view2131297258 = null;
  }
}
