/*
 * Starts the code-login screen with no intent, then checks its initial button texts, version
 * label, hidden web overlay and visible register row.
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welbeza.education.login.CodeLoginActivity;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launcherOpensCodeLoginWithItsViews() {
        CodeLoginActivity screen = start(CodeLoginActivity.class, null);
        assertEquals("获取验证码", screen.tvGetCode.getText().toString());
        assertEquals("登录", screen.btnLogin.getText().toString());
        assertEquals("1.0.0", screen.tvVersion.getText().toString());
        // The web overlay, which passCaptcha later shows for the captcha, starts out hidden.
        assertEquals(View.GONE, screen.rlWeb.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_register).getVisibility());
    }
}
