package com.welbeza.education.login;

import android.os.Bundle;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;

/**
 * 绑定手机号: the login screens open it; its form is not part of this program.
 */
public class BindPhoneActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
