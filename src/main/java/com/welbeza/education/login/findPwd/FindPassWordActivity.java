/*
 * Runs a password recovery flow that links a captcha page, the server's SMS and token endpoints
 * and a local resend countdown through shared fields. Tapping get-code validates the phone number
 * and shows a captcha page in an overlay WebView. The page's JsBridge callback stores randstr and
 * ticket, then getCcToken chains into sendVerificationCode, whose success starts the 60-second
 * countdown. Tapping next checks the code and password fields, verificationAuth stores fptoken,
 * and resetPassword then sends the new password. phoneNum, randstr, ticket, fptoken and pwd are
 * written by earlier steps and read by later ones, so the steps must run in that order.
 */
package com.welbeza.education.login.findPwd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.login.CodeLoginActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.IntentUtils;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.Logger;
import com.welbeza.education.utils.RegexUtils;
import com.welbeza.education.utils.android.KeyBoardUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 找回密码
 */

public class FindPassWordActivity extends BaseActivity {
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_next)
    public Button btnLogin;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.rl_web)
    public RelativeLayout rlWeb;

    private Context mContext;
    /**
     * Seconds left in the resend countdown; countDown resets it to 60 and each UI-thread tick
     * lowers it by one.
     */
    private int time = 60;
    /**
     * One Timer serves the whole activity; onDestroy cancels it, and a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * The countdown task now scheduled, kept so a new countdown or the final tick can cancel it.
     */
    private TimerTask timerTask;
    /**
     * Flow state shared across callbacks: isCanSendCode sets phoneNum, JsBridge.getData sets
     * ticket and randstr, verificationAuth sets fptoken, and the next-button handler sets pwd;
     * ticket and randstr stay empty until a captcha result arrives.
     */
    private String phoneNum, ticket = "", randstr = "", fptoken, pwd;
    /**
     * When true, a successful reset opens CodeLoginActivity before finishing. It defaults to true when
     * the intent has no "isLogin" extra.
     */
    private boolean isLogin = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pwd);
        initData();
        addWebView();
        setEvent();
    }

    /**
     * The generated binding routes all five clickable views here, and the switch picks the action
     * by view id.
     */
    @OnClick({R.id.iv_clear, R.id.tv_get_code, R.id.btn_next, R.id.ll_register, R.id.rl_web})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                if (isCanSendCode()) {  // 验证手机号
                    // The page is loaded again on each tap, so each request shows a new captcha;
                    // no code is sent until the page calls back through JsBridge.getData.
                    webView.loadUrl("file:///android_asset/Capture.html");
                    KeyBoardUtils.closeKeybord(etNum, mContext);
                    rlWeb.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_clear:
                etNum.setText("");
                break;
            case R.id.btn_next:
                // Only emptiness is checked here, because the watcher in initData already caps the
                // code at six characters; pwd goes into a field because resetPassword runs later,
                // inside the verificationAuth callback.
                String code = etCode.getText().toString();
                pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                // phoneNum is not read again from the field: it holds the number last accepted by
                // isCanSendCode, and it is still null if no code was requested on this screen.
                verificationAuth(code);
                break;
            case R.id.ll_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                // Finishing here means this recovery screen is not left behind the registration
                // screen.
                FindPassWordActivity.this.finish();
                break;
            case R.id.rl_web:
                // A tap that reaches the overlay container hides it, which abandons the captcha
                // without sending a code.
                rlWeb.setVisibility(View.GONE);
                break;
        }
    }

    private void initData() {
        mContext = this;
        etNum.setFocusable(true);
        isLogin = getIntent().getBooleanExtra("isLogin", true);

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Longer input is cut to six characters, so pasting 1234567 leaves 123456 with the
                // cursor at the end; setText fires this watcher again, but the new length of 6
                // fails the check, so it does not loop.
                if (!TextUtils.isEmpty(editable) && editable.length() > 6) {
                    ToastUtils.showShort("验证码长度为6位数");
                    etCode.setText(editable.toString().substring(0, 6));
                    etCode.setSelection(etCode.getText().toString().length());
                }
            }
        });
    }

    private void addWebView() {
        // A wide viewport with overview mode fits the captcha page to the overlay, and
        // LOAD_NO_CACHE ignores cached copies on each load.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL in the same view and returning true keeps any navigation inside the
            // overlay instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 使用WebView加载显示url
                view.loadUrl(url);
                // 返回true
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to reach the bridge, which the page calls by the name
        // jsBridge; only the @JavascriptInterface methods of JsBridge are exposed to it.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");
    }

    /**
     * Returns true only for a non-empty number that RegexUtils.isMobile accepts, and shows a toast
     * otherwise; it stores the text in phoneNum whether or not the number passes.
     */
    private boolean isCanSendCode() {
        phoneNum = etNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空！");
            return false;
        } else if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * Starts the resend countdown on the get-code label, ticking once a second on the UI thread.
     */
    private void countDown() {
        // A send reply can come after onDestroy has cancelled the timer. A second reply replaces
        // the running countdown instead of adding one beside it.
        if (isDestroyed()) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        time = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // time starts at 60 and the first tick runs at once, so the label shows
                        // 59s down to 0s over about 60 seconds; the next tick finds 0, restores
                        // the label and cancels this task, and purge removes cancelled tasks from
                        // the timer's queue.
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            // Disabling the label blocks a second send while the countdown runs.
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            timerTask.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);

    }

    private void sendVerificationCode(String phone, String cctoken) {
        // Sends the SMS request with the cctoken from getCcToken and with the randstr and ticket
        // that JsBridge.getData stored.
        String url = Global.baseUrl + GlobalMethord.findPwd_send_sms;

        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phone);
        map.put("type", "2");
        map.put("code", "1234");
        map.put("client", "4");
        map.put("cctoken", cctoken);
        map.put("tencent_token", ticket);
        map.put("captcha_type", "tencent");
        map.put("tencent_appid", "YOUR_TENCENT_APPID");
        map.put("tencent_randstr", randstr);

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The countdown starts only on success; on either error path the label stays
                // enabled, so the user can request again.
                countDown();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    private void verificationAuth(String code) {
        // Asks the server to check the typed SMS code against phoneNum.
        String url = Global.baseUrl + GlobalMethord.findPwd_auth_check;

        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phoneNum);
        map.put("type", "2");
        map.put("scode", code);
        map.put("code", "1234");
        map.put("client", "4");

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);

                // The fptoken from the response data authorises the reset, so resetPassword is
                // called only after the code check succeeds, and it sends the pwd saved when next
                // was tapped.
                fptoken = JsonUtils.getStringValue(data, "fptoken");
                resetPassword(pwd);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPassWordActivity.this.finish();
            }
        });

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is shown only while the phone field holds text.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.startTechnologySupptortActivity(mContext);
            }
        });
    }

    /**
     * Gets a cctoken from the white-list endpoint and passes it, with phoneNum, to
     * sendVerificationCode, so no code is requested unless this call succeeds.
     */
    private void getCcToken() {
        String url = Global.baseUrl + GlobalMethord.get_white_list;

        Map<String, String> map = new HashMap<>();
        map.put("value", "");

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String cctoken = JsonUtils.getStringValue(data, "cctoken");
                sendVerificationCode(phoneNum, cctoken);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    /**
     * Sends the fptoken from verificationAuth with the new password. On success it finishes,
     * opening CodeLoginActivity first only when isLogin is true.
     */
    private void resetPassword(String newPwd) {
        String url = Global.baseUrl + GlobalMethord.findPwd_reset_pwd;

        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phoneNum);
        map.put("fptoken", fptoken);
        map.put("newpasswrod", newPwd);
        map.put("client", "4");
        map.put("type", "2");

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("重置密码成功");
                if (isLogin) {
                    startActivity(new Intent(mContext, CodeLoginActivity.class));
                }
                finish();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }
        });
    }

    /**
     * Methods the captcha page calls from JavaScript; getData hides the overlay through
     * runOnUiThread for the same reason close does, then continues the send chain.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getData(String json) {
            Logger.e(json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });

            // Map.get returns null for any key the page did not send, and that null replaces the
            // empty defaults of randstr and ticket.
            Map<String, String> map = JsonUtils.fromJson(json, Map.class);
            randstr = map.get("randstr");
            ticket = map.get("ticket");
            getCcToken();
        }

        @JavascriptInterface
        public void close() {
            // JS 回调不在主线程，切回主线程操作视图
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown ticks, so no new tick touches the views
        // after the activity is gone.
        timer.cancel();
    }
}
