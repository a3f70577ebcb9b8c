/*
 * Runs the student sign-up screen: a phone number, SMS code, password and optional invitation code
 * are collected, the account is registered, then logged in, and the user is routed onward. Getting
 * an SMS code is a chain. The get-code click shows a captcha page in a WebView overlay. The page
 * calls JsBridge.getData with its result, which leads to getCcToken, then sendSms, then countDown.
 * Registering is a second chain: register leads to login, then getCurrentUser, then the next
 * screen. The async callbacks pass data through the shared fields phoneNum, pwd, rcode, ticket and
 * randstr.
 */
package com.welbeza.education.login.register;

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
import com.welbeza.education.login.CompleteUserInfoActivity;
import com.welbeza.education.login.PasswordLoginActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.StudentModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.IntentUtils;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.Logger;
import com.welbeza.education.utils.RegexUtils;
import com.welbeza.education.utils.android.KeyBoardUtils;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * The bound view fields are public and non-private because RegisterActivity_ViewBinding
     * assigns them directly from outside the class.
     */
    @BindView(R.id.et_phone_num)
    public EditText etNum;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_Invitation_Code)
    public EditText etInvateCode;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_register)
    public Button btnLogin;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;
    @BindView(R.id.webview)
    public WebView webView;
    @BindView(R.id.rl_web)
    public RelativeLayout rlWeb;
    private Context mContext;
    /**
     * Seconds left on the get-code button; countDown resets it to 60 and each tick lowers it by
     * one.
     */
    private int time = 60;
    /**
     * One Timer serves every countdown for the activity's life; onDestroy cancels it for good.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Shared request state. The click handlers fill phoneNum, pwd, phoneCode and rcode, and
     * JsBridge.getData fills ticket and randstr before sendSms reads them.
     */
    private String phoneNum, pwd, phoneCode, rcode, ticket = "", randstr = "", sessionid = "";

    /**
     * initData runs before the other setup because it sets mContext, which the click handlers and
     * every request read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initData();
        addWebView();
        setEvent();

    }

    /**
     * A single dispatcher handles all five clickable views. The bindings in
     * RegisterActivity_ViewBinding route each click here by view id.
     */
    @OnClick({R.id.iv_clear, R.id.ll_login, R.id.btn_register, R.id.tv_get_code, R.id.rl_web})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etNum.setText("");
                break;
            case R.id.ll_login:
                startActivity(new Intent(mContext, PasswordLoginActivity.class));
                finish();
                break;
            // Reads all four inputs into the shared fields, then checks them in order: phone
            // present, phone format, code present, password present. Only the first failure is
            // toasted. The invitation code is never validated, so an empty one is sent as it is.
            case R.id.btn_register:
                phoneCode = etCode.getText().toString();
                phoneNum = etNum.getText().toString();
                rcode = etInvateCode.getText().toString();
                pwd = etPwd.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (!RegexUtils.isMobile(phoneNum)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(phoneCode)) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                register();
                break;
            // Sends no SMS here: after checking the phone it only opens the captcha overlay. The
            // send happens later, when the page reports a result through JsBridge.getData.
            case R.id.tv_get_code:
                phoneNum = etNum.getText().toString();
                rcode = etInvateCode.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtils.showShort("手机号码不能为空");
                    return;
                }
                if (!RegexUtils.isMobile(phoneNum)) {
                    ToastUtils.showShort("手机号码格式不正确");
                    return;
                }
                // With LOAD_NO_CACHE set in addWebView, each click reloads the captcha page from
                // the assets.
                webView.loadUrl("file:///android_asset/Capture.html");
                KeyBoardUtils.closeKeybord(etNum, mContext);
                rlWeb.setVisibility(View.VISIBLE);
                break;
            // Tapping the overlay background hides it and abandons the captcha step without any
            // request.
            case R.id.rl_web:
                rlWeb.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Sets mContext and caps the verification code input at six characters.
     */
    private void initData() {
        mContext = this;
        etNum.setFocusable(true);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            // Example: pasting "1234567" gives length 7 > 6, so the text becomes "123456" with the
            // cursor at 6. The setText call fires this watcher again, but at length 6 the check
            // fails, so it does not loop.
            @Override
            public void afterTextChanged(Editable s) {
                // 编辑框内容改变之后的回调函数，在这里进行校验，如果格式不对，进行提示。
                if (!TextUtils.isEmpty(s) && s.length() > 6) {
                    // 使用toast消息框（此处应根据需要提示内容）
                    ToastUtils.showShort("验证码长度为6位数");

//                    弹出提示之后，截取输入框中正确的内容（根据实际需求确定）
                    etCode.setText(s.toString().substring(0, 6));
//                    同时光标移到最后
                    etCode.setSelection(etCode.getText().toString().length());
                }
            }
        });
    }

    /**
     * Sets up the captcha WebView. JavaScript must be on, and the bridge must be registered,
     * before Capture.html loads, or the page cannot report back.
     */
    private void addWebView() {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true after loading the URL ourselves keeps any page navigation inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            //  重写此方法表明点击网页里面的链接还是在当前的WebView里跳转，不跳到浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes a JsBridge to the page as the global object "jsBridge". Its getData and close
        // methods are the only way the page ends the captcha step.
        webView.addJavascriptInterface(new JsBridge(), "jsBridge");
    }


    /**
     * Last step of the code request: captcha result, then cctoken, then this call. clientid here
     * comes from getAndroidID, while register and login use getSysTelephoneSerialNum. Only a
     * success starts the countdown; a network failure is shown as a toast.
     */
    private void sendSms(String cctoken) {
        String url = Global.baseUrl + GlobalMethord.register_send_sms;
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("code", "88888888");
        params.put("type", "2");
        params.put("client", "4");
        // tencent_token and tencent_randstr carry the values JsBridge.getData stored, so this call
        // belongs after a captcha result has arrived.
        params.put("clientid", SystemUtils.getAndroidID(mContext));
        params.put("cctoken", cctoken);
        params.put("tencent_token", ticket);
        params.put("captcha_type", "tencent");
        params.put("tencent_appid", "YOUR_TENCENT_CAPTCHA_APP_ID");
        params.put("tencent_randstr", randstr);
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("发送成功");
                // The countdown starts only on success, so after a server error or network failure
                // the button stays enabled for a retry.
                countDown();
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * Disables the get-code button for 60 seconds, showing the seconds left, then re-enables it.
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
                // TimerTask.run executes on the Timer's background thread, so all view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the first tick shows "59s". The sixtieth tick shows "0s". On the
                        // sixty-first tick time is 0, so the button text and color are restored
                        // and clicks are accepted again.
                        if (time > 0) {
                            time--;
                            tvGetCode.setText(time + "s");
                            tvGetCode.setTextColor(Color.GRAY);
                            tvGetCode.setEnabled(false);
                        } else if (time == 0) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                            tvGetCode.setTextColor(getResources().getColor(R.color.appColor));
                            // Cancels only this task and purges it from the queue; the Timer
                            // itself stays usable for the next countDown.
                            timerTask.cancel();
                            timer.purge();
                        }
                    }
                });
            }
        };
        // A zero delay with a 1000 ms period makes the first tick immediate, so the button shows
        // "59s" right after a successful send.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Wires the clear icon, the support link and the back arrow, none of which go through
     * setOnClick.
     */
    private void setEvent() {
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the phone field has text; clicking it empties
                // the field, which hides the icon again.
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

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this cancel, scheduling on the timer would fail, which is why countDown first
        // checks isDestroyed.
        timer.cancel();
    }

    /**
     * 获取CC-TOKEN
     */
    private void getCcToken() {
        // Fetches the cctoken that sendSms needs. It reads "cctoken" from the response data and
        // passes it on directly. Server errors and network failure are shown as a toast and end the
        // chain.
        String url = Global.baseUrl + GlobalMethord.get_white_list;
        Map<String, String> params = new HashMap<>();
        params.put("value", "");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The token is read from the response's data object and passed straight to
                // sendSms, with no check for an empty value.
                String data = JsonUtils.pareseData(response);
                String cctToken = JsonUtils.getStringValue(data, "cctoken");
                sendSms(cctToken);
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * Registers with the validated inputs. On success it logs in with the same phone and password
     * to finish the flow.
     */
    private void register() {
        String url = Global.baseUrl + GlobalMethord.register_student;
        // The device identifier here comes from getSysTelephoneSerialNum, the same source login
        // uses.
        String clientId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("phonenumber", phoneNum);
        params.put("password", pwd);
        params.put("code", "1111");
        params.put("rcode", rcode);
        params.put("client", "4");
        params.put("phonecode", phoneCode);
        params.put("clientid", clientId);
        params.put("source", "1");
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                ToastUtils.showShort("注册成功");
                login(phoneNum, pwd);

            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * The pwd parameter shadows the field of the same name; register passes the field's value in.
     */
    private void login(String num, String pwd) {
        String clientId = SystemUtils.getSysTelephoneSerialNum(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("account", num);
        params.put("password", pwd);
        params.put("client", "4");
        params.put("clientid", clientId);
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.pwd_login, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "token");
                // The token is saved only when present, but the sticky event and getCurrentUser
                // run either way. Being sticky, the event also reaches subscribers that register
                // after it is posted.
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);

                }
                EventBus.getDefault().postSticky("登录成功");
                getCurrentUser();
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * Loads the current student's profile, caches it in Global.mUser and in preferences, and
     * leaves this screen.
     */
    private void getCurrentUser() {
        Map<String, String> params = new HashMap<>();
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.get_student_info, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                StudentModel mUser = JsonUtils.fromJson(JsonUtils.pareseData(response), StudentModel.class);
                // If parsing yields null, nothing happens and the user stays on this screen with
                // no message.
                if (null != mUser) {
                    Global.mUser = mUser;
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", mUser);
                    // sex == 1 sends the user to CompleteUserInfoActivity; any other value goes to
                    // SchoolListActivity. The activity finishes in both cases.
                    if (Global.mUser.getSex() == 1) {
                        startActivity(new Intent(mContext, CompleteUserInfoActivity.class));
                    } else {
                        startActivity(new Intent(mContext, SchoolListActivity.class));
                    }
                    finish();

                }
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
            }
        });
    }

    /**
     * The captcha page calls these methods through the "jsBridge" name; like close(), they run off
     * the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void getData(String data) {
            Logger.e(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });
            Map<String, Object> map = JsonUtils.fromJson(data, Map.class);
            randstr = (String) map.get("randstr");
            ticket = (String) map.get("ticket");
            getCcToken();
        }

        @JavascriptInterface
        public void close() {
            // JS 回调不在主线程，需切回主线程操作视图
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rlWeb.setVisibility(View.GONE);
                }
            });
        }
    }
}
