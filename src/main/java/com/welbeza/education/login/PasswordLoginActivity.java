/*
 * Checks the phone number and password, posts pwd_login, and keeps the returned token under
 * "userToken". StringRequest sends that token on later calls. It then asks for get_student_info,
 * stores the student in Global and as "StudentModel", and opens either the profile form or the
 * school list, closing itself. The code-login and register links also replace this screen, while
 * forgotten password opens on top of it.
 */
package com.welbeza.education.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.SchoolListActivity;
import com.welbeza.education.login.findPwd.FindPassWordActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.StudentModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.RegexUtils;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * Password login: the same pwd_login request as RegisterActivity's login, then the current user
 * decides the next screen.
 */
public class PasswordLoginActivity extends BaseActivity {
    private EditText etNum;
    private EditText etPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        etNum = findViewById(R.id.et_phone_num);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            String phoneNum = etNum.getText().toString();
            String pwd = etPwd.getText().toString();
            // Checks run in order and the first failure shows its message and stops. For "12345",
            // the empty check passes, isMobile fails, and the wrong-number toast appears with no
            // request sent.
            if (TextUtils.isEmpty(phoneNum)) {
                ToastUtils.showShort("手机号码不能为空！");
            } else if (!RegexUtils.isMobile(phoneNum)) {
                ToastUtils.showShort("请输入正确的手机号！");
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showShort("密码不能为空！");
            } else {
                login(phoneNum, pwd);
            }
        });
        findViewById(R.id.tv_login_code).setOnClickListener(v -> open(CodeLoginActivity.class));
        findViewById(R.id.ll_register).setOnClickListener(v -> open(RegisterActivity.class));
        // Unlike open, this keeps the login screen underneath, so Back from password recovery
        // returns here.
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v -> startActivity(new Intent(this, FindPassWordActivity.class)));
    }

    /**
     * Finishing after the start keeps this screen out of the back stack, so Back from the next
     * screen does not return to login.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }

    private void login(String num, String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("account", num);
        params.put("password", pwd);
        params.put("client", "4");
        // Sent together with the account so the server sees which device is logging in.
        params.put("clientid", SystemUtils.getSysTelephoneSerialNum(this));
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.pwd_login, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                // The token is stored only when present; an answer without one leaves any earlier
                // token in place.
                String token = JsonUtils.getStringValue(JsonUtils.pareseData(response), "token");
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                // Posted sticky so subscribers that register later still receive it, and it is
                // sent before the student record has loaded.
                EventBus.getDefault().postSticky("登录成功");
                // Runs after the token is saved because StringRequest reads "userToken" when it
                // builds each request; in the other order the info request would carry the old
                // token.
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

    private void getCurrentUser() {
        StringRequest.postAsyn(Global.baseUrl + GlobalMethord.get_student_info, new HashMap<>(), new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                StudentModel mUser = JsonUtils.fromJson(JsonUtils.pareseData(response), StudentModel.class);
                // If the answer has no readable data, nothing is shown and the screen stays open.
                if (mUser != null) {
                    Global.mUser = mUser;
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", mUser);
                    // Sex 1 marks an incomplete profile, so such a student goes to the profile
                    // form; any other value goes to the school list.
                    open(mUser.getSex() == 1 ? CompleteUserInfoActivity.class : SchoolListActivity.class);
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
}
