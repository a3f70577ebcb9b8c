/*
 * Connects RegisterActivity to its layout: it looks up each bound view, stores it in the
 * activity's public fields, and routes five clicks to setOnClick. unbind reverses this by clearing
 * those fields and detaching the listeners, and it may be called only once per binding.
 */
package com.welbeza.education.login.register;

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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that to detect a second call.
   */
  private RegisterActivity target;

  /**
   * Clickable views are kept here so that unbind can remove the listeners it installed.
   */
  private View iv_clear;

  private View tv_get_code;

  private View btn_register;

  private View rl_web;

  private View ll_login;

  /**
   * This form searches the whole window, using the decor view as the root.
   */
  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or has a different type. The quoted
    // text names the field in that error.
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etNum'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etInvateCode = Utils.findRequiredViewAsType(source, R.id.et_Invitation_Code, "field 'etInvateCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'setOnClick'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    iv_clear = view;
    // Forwards the click to target.setOnClick. The debouncing listener drops a click that arrives
    // right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'setOnClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tv_get_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnLogin' and method 'setOnClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_register, "field 'btnLogin'", Button.class);
    btn_register = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    target.tvTechnology = Utils.findRequiredViewAsType(source, R.id.tv_technology, "field 'tvTechnology'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.rl_web, "field 'rlWeb' and method 'setOnClick'");
    target.rlWeb = Utils.castView(view, R.id.rl_web, "field 'rlWeb'", RelativeLayout.class);
    rl_web = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
    // ll_login is only a click target with no field, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.ll_login, "method 'setOnClick'");
    ll_login = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setOnClick(clicked);
      }
    });
  }

  /**
   * Calling this a second time throws IllegalStateException because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references to the views.
    target.etNum = null;
    target.etPwd = null;
    target.etCode = null;
    target.etInvateCode = null;
    target.ivClear = null;
    target.ivBack = null;
    target.tvGetCode = null;
    target.btnLogin = null;
    target.tvTechnology = null;
    target.webView = null;
    target.rlWeb = null;

    // Removing the listeners frees the views from the anonymous listeners, which hold target.
    iv_clear.setOnClickListener(null);
    iv_clear = null;
    tv_get_code.setOnClickListener(null);
    tv_get_code = null;
    btn_register.setOnClickListener(null);
    btn_register = null;
    rl_web.setOnClickListener(null);
    rl_web = null;
    ll_login.setOnClickListener(null);
    ll_login = null;
  }
}
