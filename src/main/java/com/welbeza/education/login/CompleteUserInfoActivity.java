package com.welbeza.education.login;

import android.os.Bundle;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;

/**
 * 完善个人信息: the login screens open it; its form is not part of this program.
 */
public class CompleteUserInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_user_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }
}
