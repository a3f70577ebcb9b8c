/*
 * Sets a new password for an account whose phonenumber and fptoken arrive as intent extras. The
 * user types the password in etNum and repeats it in etNewPwd. The next button needs both to be
 * non-empty and equal before resetPassword posts the password with the token. Each field has a
 * clear icon that shows only while it holds text, and a successful reset moves on to
 * CodeLoginActivity.
 */
package com.welbeza.education.login.findPwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 设置密码
 */

public class ResetPassWordActivity extends BaseActivity {
    /**
     * etNum holds the first password entry, which the next button reads as pwd1.
     */
    @BindView(R.id.et_num)
    public EditText etNum;
    /**
     * Bound to et_code, this field holds the repeated password, which is compared with etNum
     * before sending.
     */
    @BindView(R.id.et_code)
    public EditText etNewPwd;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.iv_clear2)
    public ImageView ivClear2;
    @BindView(R.id.btn_next)
    public Button btnLogin;
    @BindView(R.id.tv_technology)
    public TextView tvTechnology;

    private Context mContext;
    /**
     * fptoken and phonenumber are filled from intent extras in initData and stay null when the
     * intent carries no extras.
     */
    private String fptoken;
    private String phonenumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initData();
        setEvent();
    }

    /**
     * The generated binding routes these four ids here.
     */
    @OnClick({R.id.iv_clear, R.id.iv_clear2, R.id.btn_next, R.id.ll_register})
    public void setOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etNum.setText("");
                break;
            case R.id.iv_clear2:
                etNewPwd.setText("");
                break;
            case R.id.btn_next: // 重置密码
                // Checks run in order, so an empty first entry is reported before anything about
                // the second; for example, abc and abd pass both emptiness checks and stop at the
                // mismatch.
                String pwd1 = etNum.getText().toString();
                String pwd2 = etNewPwd.getText().toString();
                if (TextUtils.isEmpty(pwd1)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                } else if (TextUtils.isEmpty(pwd2)) {
                    ToastUtils.showShort("确认密码不能为空");
                    return;
                } else if (!pwd1.equals(pwd2)) {
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }

                // Only pwd1 is sent, and it equals pwd2 at this point.
                resetPassword(pwd1);
                break;
            case R.id.ll_register:
                startActivity(new Intent(mContext, RegisterActivity.class));
                // Finishing here means this screen is not left behind the registration screen.
                ResetPassWordActivity.this.finish();
                break;
        }
    }

    private void initData() {
        mContext = this;
        etNum.setFocusable(true);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Bundle.get returns null for a missing key, so an absent extra leaves the field null.
            fptoken = (String) bundle.get("fptoken");
            phonenumber = (String) bundle.get("phonenumber");
        }
    }

    private void setEvent() {

        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon for the first entry is shown only while it holds text.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }
        });

        etNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same rule applies to the repeated entry and its own clear icon.
                if (!TextUtils.isEmpty(editable.toString())) {
                    ivClear2.setVisibility(View.VISIBLE);
                } else {
                    ivClear2.setVisibility(View.GONE);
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
     * Success always opens CodeLoginActivity and finishes; FindPassWordActivity makes this depend on
     * isLogin.
     */
    private void resetPassword(String newPwd) {
        String url = Global.baseUrl + GlobalMethord.findPwd_reset_pwd;

        Map<String, String> map = new HashMap<>();
        map.put("phonenumber", phonenumber);
        map.put("fptoken", fptoken);
        map.put("newpasswrod", newPwd);
        map.put("client", "4");
        map.put("type", "2");

        StringRequest.postAsyn(url, map, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                startActivity(new Intent(mContext, CodeLoginActivity.class));
                ResetPassWordActivity.this.finish();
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
}
