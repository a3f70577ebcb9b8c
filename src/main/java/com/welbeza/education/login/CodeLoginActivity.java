/*
 * Runs a phone-number login by SMS code, where requesting the code first needs a captcha page
 * shown in an embedded WebView. A tap on the get-code view validates the number and opens the
 * local captcha page. The page reports back through the jsBridge object, which starts three
 * asynchronous calls in order: getCcToken fetches a token, sendSms requests the SMS with that
 * token and the captcha values, and a successful reply starts the 60-second countDown. The login
 * button validates the number and code, then login posts them with the stored token, and
 * getCurrentUser loads the profile and opens the next screen. Shared fields carry values between
 * these steps: phoneNum from the latest validation, ticket and randstr from the captcha, and
 * ccToken, which stays null until getCcToken has succeeded in this activity.
 */
package com.welbeza.education.login;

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
import com.welbeza.education.home.SchoolListActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.StudentModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.IntentUtils;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.Logger;
import com.welbeza.education.utils.RegexUtils;
import com.welbeza.education.utils.ViewHelper;
import com.welbeza.education.utils.android.KeyBoardUtils;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;
import com.welbeza.education.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class CodeLoginActivity extends BaseActivity {

    /**
     * Public rather than private so the binding class in the same package can assign these fields
     * directly.
     */
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.tv_login_pwd)
    public TextView tvPwdLogin;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.tv_privacyProtocol)
    public TextView tvPrivacyProtocol;
    @BindView(R.id.tv_userProtocol)
    public TextView tvUserProtocol;
    @BindView(R.id.tv_version_code)
    public TextView tvVersion;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.rl_web)
    public RelativeLayout rlWeb;

    private Context mContext;
    /**
     * Seconds left on the resend countdown. countDown resets it to 60, and it changes only inside
     * the UI-thread runnable of each tick.
     */
    private int time = 60;
    /**
     * One timer serves the whole activity: each countdown is a task on it, and onDestroy cancels
     * it for good.
     */
    private Timer timer = new Timer();
    /**
     * Task of the countdown now running, kept so that a new countdown or the final tick can cancel
     * it.
     */
    private TimerTask timerTask;

    /**
     * Set from the phone field by isCanSendCode or isCanLogin. sendSms and login read this copy,
     * so edits made after validation are not sent.
     */
    private String phoneNum;
    private String code;
    /**
     * Filled from getCcToken's reply and sent again by login. It is null until that call has
     * succeeded.
     */
    private String ccToken;
    /**
     * Captcha values, written by JsBridge.getData on the bridge thread and read later by sendSms.
     */
    private String ticket = "";
    private String randstr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three setup calls below all touch the views, so they run only after the layout is
        // set.
        setContentView(R.layout.activity_code_login);
        initData();
        addWebView();
        setEvent();
    }

    /**
     * One handler serves six views. The binding class routes each click here, and the switch picks
     * the action by view ID.
     */
    @OnClick({R.id.btn_login, R.id.ll_register, R.id.iv_clear, R.id.tv_login_pwd, R.id.tv_get_code, R.id.rl_web})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // isCanLogin also copies the field values into phoneNum and code, which login then
                // sends.
                if (isCanLogin()) {
                    login();
                }
                break;
            case R.id.iv_clear:
                etNum.setText("");
                break;
            case R.id.tv_login_pwd:
                startActivity(new Intent(mContext, PasswordLoginActivity.class));
                // Finishing replaces this screen with the password screen, so Back does not return
                // here.
                finish();
                break;
            case R.id.ll_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                finish();
                break;
            case R.id.tv_get_code:
                if (isCanSendCode()) {
                    // The captcha page is loaded fresh on each request, since caching is off in
                    // addWebView, and is shown in the rlWeb overlay. The SMS is requested only
                    // after the page calls back.
                    webView.loadUrl("file:///android_asset/Capture.html");
                    KeyBoardUtils.closeKeybord(etNum, mContext);
                    rlWeb.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_web:
                // A tap on the overlay itself dismisses the captcha without requesting a code.
                rlWeb.setVisibility(View.GONE);
                break;
        }
    }


    private void addWebView() {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不读取缓存
        // Keeps every link the page follows inside this WebView. Loading the URL here and
        // returning true stops the system from handling it as well.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // JavaScript must be on for the captcha page to run and to reach the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes JsBridge to page scripts as the global jsBridge. Only its methods marked
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");

    }

    public class JsBridge {
        /**
         * Called by the page with a JSON string holding randstr and ticket. It hides the overlay
         * through the UI thread, stores both values in the activity fields, then calls getCcToken,
         * which leads on to sendSms.
         */
        @JavascriptInterface
        public void getData(String result) {
            Logger.e(result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });
            Map<String, String> map_result = JsonUtils.fromJson(result, Map.class);
            randstr = map_result.get("randstr");
            ticket = map_result.get("ticket");

            getCcToken();
        }

        @JavascriptInterface
        public void close() {
            // JavaScript callbacks arrive off the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });
        }

    }

    private void initData() {
        mContext = this;
        etNum.setFocusable(true);

        tvVersion.setText(ViewHelper.getVersionName(mContext));
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the code at six characters: a pasted 8-digit code is cut to its first 6
                // digits and the cursor moves to the end. The setText here re-enters this watcher
                // with length 6, which fails the check, so the watcher does not loop.
                if (!TextUtils.isEmpty(s) && s.length() > 6) {
                    ToastUtils.showShort("验证码长度为6位数");
                    etCode.setText(s.toString().substring(0, 6));
                    etCode.setSelection(etCode.getText().toString().length());
                }
            }
        });
        tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app page viewer, passing a title and URL as extras. The
                // user-protocol link below does the same with a different page.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "隐私政策");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yinsi_xieyi);
                startActivity(intent);
            }
        });

        tvUserProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("extral_title_webview_normal", "用户协议");
                intent.putExtra("extral_url_webview_normal", GlobalMethord.yonghu_xieyi);
                startActivity(intent);
            }
        });
    }


    /**
     * Requests the SMS using the number from isCanSendCode, the token from getCcToken, and the
     * captcha ticket and randstr. Only a successful reply starts the countdown. An error reply
     * shows the server's message and a network failure shows a generic toast, and both leave the
     * get-code view as it was.
     */
    private void sendSms(String cctoken) {
        String url = Global.baseUrl + GlobalMethord.code_login_sendsms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("code", "1111");
        params.put("type", "2");
        params.put("cctoken", cctoken);
        params.put("tencent_token", ticket);
        params.put("captcha_type", "tencent");
        params.put("tencent_appid", "YOUR_TENCENT_CAPTCHA_APP_ID");
        params.put("tencent_randstr", randstr);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onResponse(String response) {
                countDown();

            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }


    /**
     * Posts the number and code from isCanLogin, with the device serial as client ID and the
     * stored ccToken.
     */
    private void login() {
        String clientId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneNum);
        params.put("scode", code);
        params.put("client", "4");
        params.put("clientid", clientId);
        params.put("cctoken", ccToken);
        String url = Global.baseUrl + GlobalMethord.pwd_login;
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "token");
                // The token is saved only when the reply carries one, yet the sticky event and
                // getCurrentUser follow either way.
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                // Posted sticky so that a subscriber registered later still receives it.
                EventBus.getDefault().postSticky("登录成功");
                getCurrentUser();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * 获取当前登录的用户信息
     */
    private void getCurrentUser() {
        String url = Global.baseUrl + GlobalMethord.get_student_info;
        StringRequest.postAsyn(url, new HashMap<String, String>(), new StringResponseCallBack() {
            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                StudentModel studentmodel = JsonUtils.fromJson(data, StudentModel.class);

                // A reply that does not parse to a model leaves the user on this screen with no
                // message.
                if (studentmodel != null) {
                    Global.mUser = studentmodel;
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", studentmodel);
                    // A sex value of 1 goes to the profile-completion screen and any other value
                    // to the school list. finish follows in both cases.
                    if (Global.mUser.getSex() == 1) {
                        startActivity(new Intent(mContext, CompleteUserInfoActivity.class));
                    } else {
                        //进入学校列表
                        startActivity(new Intent(mContext, SchoolListActivity.class));
                    }
                    finish();
                }


            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });

    }

    /**
     * Checks run in order: empty number, number failing RegexUtils.isMobile, empty code. The first
     * failure shows its toast and returns false. Code length is not checked here; the watcher in
     * initData only caps it at six.
     */
    private boolean isCanLogin() {
        code = etCode.getText().toString();
        phoneNum = etNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空！");
            return false;
        }
        if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号！");
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("验证码不能为空！");
            return false;
        }
        return true;
    }

    /**
     * Runs the same number checks as isCanLogin without the code, and sets phoneNum, the value
     * sendSms later posts.
     */
    private boolean isCanSendCode() {
        phoneNum = etNum.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtils.showShort("手机号码不能为空！");
            return false;
        }
        if (!RegexUtils.isMobile(phoneNum)) {
            ToastUtils.showShort("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * First step after the captcha: fetches the token that both sendSms and login send, stores it
     * in ccToken and passes it straight to sendSms.
     */
    private void getCcToken() {
        String url = Global.baseUrl + GlobalMethord.get_white_list;
        Map<String, String> params = new HashMap<>();
        params.put("value", "");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                ccToken = JsonUtils.getStringValue(data, "cctoken");
                sendSms(ccToken);
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    private void countDown() {
        // A send reply can come after onDestroy has cancelled the timer. A second reply replaces
        // the running countdown instead of adding one beside it.
        if (isDestroyed()) {
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        // Trace: the task runs at once and then every 1000 ms. Tick one turns 60 into 59 and shows
        // 59s, and tick sixty shows 0s. Tick sixty-one finds 0, re-enables the view, restores its
        // label and colour, and cancels itself, about 60 s after the reply.
        time = 60;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            // Cancels this task, and purge drops it from the timer queue, so the
                            // timer stays usable for the next countdown.
                            timerTask.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private void setEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the number field has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        tvTechnology.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startTechnologySupptortActivity(mContext);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so no tick posts to a destroyed activity. A cancelled Timer
        // cannot schedule again, so countDown does nothing once the activity is destroyed.
        timer.cancel();
    }


}
