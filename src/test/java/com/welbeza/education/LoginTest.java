/*
 * Runs the sign-in flows end to end against the stub server: code login, field checks, links,
 * password login, registration, password recovery and reset. A flow that sends an SMS first passes
 * the captcha through passCaptcha. It then types the code the stub issued, read with
 * server.smsCode. Success is shown by the screen finishing, the next screen started, the stored
 * token and user, and, after a password change, a fresh password login answering code "200".
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.SchoolListActivity;
import com.welbeza.education.login.CodeLoginActivity;
import com.welbeza.education.login.CompleteUserInfoActivity;
import com.welbeza.education.login.PasswordLoginActivity;
import com.welbeza.education.login.findPwd.FindPassWordActivity;
import com.welbeza.education.login.findPwd.ResetPassWordActivity;
import com.welbeza.education.login.register.RegisterActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTest {
    /**
     * A seed user that already exists on the stub, which is why registering it is refused.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void codeLoginSendsTheCodeAndLogsIn() throws Exception {
        CodeLoginActivity screen = start(CodeLoginActivity.class, null);
        type(screen.etNum, PHONE);
        passCaptcha(screen.tvGetCode, screen.webView, screen.rlWeb);
        // Sending the code disables the button, which then shows a countdown. The pattern accepts
        // only 50s to 59s, so the countdown has just begun.
        waitFor(() -> !screen.tvGetCode.isEnabled());
        assertTrue(screen.tvGetCode.getText().toString().matches("5\\ds"));
        type(screen.etCode, server.smsCode(PHONE));
        click(screen.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals(SchoolListActivity.class.getName(), nextStarted());
        // Login stores a non-empty token, posts a sticky success event and sets the global user.
        assertFalse(PreferceManager.getInsance().getValueBYkey("userToken").isEmpty());
        assertEquals("登录成功", EventBus.getDefault().getStickyEvent(String.class));
        assertEquals(PHONE, Global.mUser.getPhone());
    }

    @Test
    public void codeLoginChecksItsFields() {
        CodeLoginActivity screen = start(CodeLoginActivity.class, null);
        // With an empty phone the code button warns first. A 5-digit number then fails the format
        // check.
        click(screen.tvGetCode);
        assertEquals("手机号码不能为空！", lastToast());
        type(screen.etNum, "12345");
        click(screen.tvGetCode);
        assertEquals("请输入正确的手机号", lastToast());
        // The code field keeps at most 6 characters, so the 7 digits are cut to the first 6.
        type(screen.etCode, "1234567");
        assertEquals("123456", screen.etCode.getText().toString());
        type(screen.etNum, PHONE);
        click(screen.btnLogin);
        // With a valid phone and a wrong code, the server rejects the login and the screen stays
        // open.
        waitFor(() -> "验证码错误".equals(lastToast()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeLoginLinksOpenTheirScreens() {
        CodeLoginActivity screen = start(CodeLoginActivity.class, null);
        // The privacy link passes its title and URL in the two extras WebViewActivity reads.
        click(screen.tvPrivacyProtocol);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("extral_title_webview_normal"));
        assertEquals(GlobalMethord.yinsi_xieyi, page.getStringExtra("extral_url_webview_normal"));
        click(screen.tvTechnology);
        assertEquals(WebViewActivity.class.getName(), nextStarted());
        // Switching to password login also closes this screen.
        click(screen.tvPwdLogin);
        assertEquals(PasswordLoginActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordLoginRoutesAnIncompleteProfile() {
        PasswordLoginActivity screen = start(PasswordLoginActivity.class, null);
        // This seed user has password 123456 but an incomplete profile. The wrong password first
        // gives the error toast, then the right one leads to CompleteUserInfoActivity instead of
        // the school list.
        type(screen.findViewById(R.id.et_phone_num), "13900139000");
        type(screen.findViewById(R.id.et_pwd), "wrong");
        click(screen.findViewById(R.id.btn_login));
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        type(screen.findViewById(R.id.et_pwd), "123456");
        click(screen.findViewById(R.id.btn_login));
        waitFor(screen::isFinishing);
        assertEquals(CompleteUserInfoActivity.class.getName(), nextStarted());
    }

    @Test
    public void registerCreatesTheUserAndLogsIn() throws Exception {
        RegisterActivity screen = start(RegisterActivity.class, null);
        type(screen.etNum, PHONE);
        passCaptcha(screen.tvGetCode, screen.webView, screen.rlWeb);
        // The server refuses an already registered number after the captcha.
        waitFor(() -> "该手机号已注册".equals(lastToast()));
        type(screen.etNum, "13600136000");
        passCaptcha(screen.tvGetCode, screen.webView, screen.rlWeb);
        waitFor(() -> "发送成功".equals(lastToast()));
        // With no code typed, the check is local, so the toast is there without waiting for a
        // request.
        click(screen.btnLogin);
        assertEquals("验证码不能为空", lastToast());
        type(screen.etCode, server.smsCode("13600136000"));
        type(screen.etPwd, "pass1234");
        click(screen.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals(SchoolListActivity.class.getName(), nextStarted());
        assertEquals("13600136000", Global.mUser.getPhone());
    }

    @Test
    public void aCodeSentAfterTheScreenClosedStartsNoCountdown() throws Exception {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity screen = controller.get();
        TextView getCode = screen.tvGetCode;
        type(screen.etNum, "13500135000");
        // The first wait and idle run the answers that have arrived while the screen is open. The
        // second wait only queues the rest, so the send answer is handled after destroy.
        passCaptcha(screen.tvGetCode, screen.webView, screen.rlWeb);
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        waitForAnswers();
        controller.pause().stop().destroy();
        // lastToast idles the looper and delivers the send answer to the destroyed screen. Its
        // toast shows, but the button keeps its label, so no countdown started.
        assertEquals("发送成功", lastToast());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    @Test
    public void findPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        FindPassWordActivity screen = start(FindPassWordActivity.class, null);
        type(screen.etNum, "13700137000");
        passCaptcha(screen.tvGetCode, screen.webView, screen.rlWeb);
        waitFor(() -> !screen.tvGetCode.isEnabled());
        type(screen.etCode, server.smsCode("13700137000"));
        type(screen.etPwd, "newpass1");
        click(screen.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals("重置密码成功", lastToast());
        assertEquals(CodeLoginActivity.class.getName(), nextStarted());
        // Signing in with the new password, straight to the server, proves the reset took effect.
        assertEquals("200", JsonUtils.getStringValue(post(GlobalMethord.pwd_login, "account", "13700137000", "password", "newpass1"), "code"));
    }

    @Test
    public void resetPasswordNeedsTwoEqualPasswords() throws Exception {
        String phone = "13700137000";
        // Builds the reset state as the find-password screen would: a whitelist cctoken, an SMS
        // send with placeholder captcha values, then the code check that returns fptoken.
        String ccToken = JsonUtils.getStringValue(JsonUtils.pareseData(post(GlobalMethord.get_white_list)), "cctoken");
        post(GlobalMethord.findPwd_send_sms, "phonenumber", phone, "cctoken", ccToken, "tencent_token", "t", "tencent_randstr", "r");
        String fpToken = JsonUtils.getStringValue(JsonUtils.pareseData(post(GlobalMethord.findPwd_auth_check, "phonenumber", phone, "scode", server.smsCode(phone))), "fptoken");
        Intent intent = new Intent().putExtra("fptoken", fpToken).putExtra("phonenumber", phone);
        // The reset screen gets its fptoken and phone from these extras.
        ResetPassWordActivity screen = start(ResetPassWordActivity.class, intent);
        // Here etNum holds the first of the two passwords.
        type(screen.etNum, "reset123");
        type(screen.etNewPwd, "reset124");
        click(screen.btnLogin);
        // The mismatch is caught locally, before any request.
        assertEquals("两次密码不一致", lastToast());
        type(screen.etNewPwd, "reset123");
        click(screen.btnLogin);
        waitFor(screen::isFinishing);
        assertEquals(CodeLoginActivity.class.getName(), nextStarted());
        // The reset password now signs in.
        assertEquals("200", JsonUtils.getStringValue(post(GlobalMethord.pwd_login, "account", phone, "password", "reset123"), "code"));
    }
}
