/*
 * Connects CodeLoginActivity's public view fields to the views of its layout and routes clicks on
 * six of them to setOnClick. The constructor looks up each view by ID and casts it to the field's
 * type. For each clickable view it also keeps the view in a field of its own and sets a
 * DebouncingOnClickListener. unbind reverses this by clearing the activity's fields, removing the
 * listeners and dropping the saved views, and it may run only once.
 */
package com.welbeza.education.login;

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

public class CodeLoginActivity_ViewBinding implements Unbinder {
  private CodeLoginActivity target;

  private View ivClearOnClickView;

  private View tvGetCodeOnClickView;

  private View tvPwdLoginOnClickView;

  private View btnLoginOnClickView;

  private View rlWebOnClickView;

  private View llRegisterOnClickView;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found.
   */
  @UiThread
  public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the ID is missing from the layout or the view has another
    // type. A layout change therefore fails here at bind time rather than later through a null
    // field.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // A view that has both a field and a click handler is found once, cast for the field, and kept
    // in ivClearOnClickView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearOnClickView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a double tap does not run setOnClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'setOnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_pwd, "field 'tvPwdLogin' and method 'setOnClick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_login_pwd, "field 'tvPwdLogin'", TextView.class);
    tvPwdLoginOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'setOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    target.tvPrivacyProtocol = Utils.findRequiredViewAsType(source, R.id.tv_privacyProtocol, "field 'tvPrivacyProtocol'", TextView.class);
    target.tvUserProtocol = Utils.findRequiredViewAsType(source, R.id.tv_userProtocol, "field 'tvUserProtocol'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersion'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_web, "field 'rlWeb' and method 'setOnClick'");
    target.rlWeb = Utils.castView(view, R.id.rl_web, "field 'rlWeb'", RelativeLayout.class);
    rlWebOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    // This view has no field in the activity; it is looked up only to attach the listener.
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
    CodeLoginActivity target = this.target;
    // target is cleared before the fields, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNum = null;
    target.etCode = null;
    target.ivClear = null;
    target.tvGetCode = null;
    target.tvPwdLogin = null;
    target.btnLogin = null;
    target.tvTechnology = null;
    target.tvPrivacyProtocol = null;
    target.tvUserProtocol = null;
    target.tvVersion = null;
    target.ivBack = null;
    target.webView = null;
    target.rlWeb = null;

    // Clearing the listeners removes the views' references to the anonymous listeners, which hold
    // the activity.
    ivClearOnClickView.setOnClickListener(null);
    ivClearOnClickView = null;
    tvGetCodeOnClickView.setOnClickListener(null);
    tvGetCodeOnClickView = null;
    tvPwdLoginOnClickView.setOnClickListener(null);
    tvPwdLoginOnClickView = null;
    btnLoginOnClickView.setOnClickListener(null);
    btnLoginOnClickView = null;
    rlWebOnClickView.setOnClickListener(null);
    rlWebOnClickView = null;
    llRegisterOnClickView.setOnClickListener(null);
    llRegisterOnClickView = null;
  }
}
