/*
 * Checks what WXEntryActivity does with a WeChat auth response. fromWeChat builds the intent that
 * carries the response. Each test starts the screen with that intent and then reads the next
 * started screen, the user or the latest toast. Failures come from an empty auth code and from
 * pointing the WeChat and app URLs at NO_SERVER.
 */
package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.welbeza.education.global.Global;
import com.welbeza.education.login.BindPhoneActivity;
import com.welbeza.education.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeChatLoginTest extends AppTest {

    /** The intent WeChat sends back after an auth request, signed with the SDK's own checksum. */
    private static Intent fromWeChat(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The same content string goes into the extras and into the checksum, so the two match
        // when the SDK checks the intent.
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void grantedAuthLogsInAndAsksANewUserForAPhone() {
        WXEntryActivity screen = start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "auth-code-1"));
        waitFor(screen::isFinishing);
        // The stub server answers this code with a user who has no phone, so the screen asks for
        // one with BindPhoneActivity.
        assertEquals(BindPhoneActivity.class.getName(), nextStarted());
        assertNull(Global.mUser.getPhone());
    }

    @Test
    public void cancelledAuthToastsAndCloses() {
        WXEntryActivity screen = start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("用户取消授权登录", lastToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRejectedCodeOrAFailedRequestToastsAndCloses() throws Exception {
        WXEntryActivity screen = start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, ""));
        waitFor(screen::isFinishing);
        assertEquals("微信授权登录失败", lastToast());

        // NO_SERVER without its last character, so the WeChat request fails to connect.
        Global.wxApiUrl = NO_SERVER.substring(0, NO_SERVER.length() - 1);
        WXEntryActivity noWeChat = start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "auth-code-2"));
        waitFor(noWeChat::isFinishing);
        assertEquals("网络连接失败", lastToast());

        // Restores the stub server's URLs, so in the last case only the app server is unreachable.
        pointAtStubServer();
        Global.baseUrl = NO_SERVER;
        // Clears the toasts of the earlier cases before the last one.
        ShadowToast.reset();
        WXEntryActivity noServer = start(WXEntryActivity.class, fromWeChat(BaseResp.ErrCode.ERR_OK, "auth-code-3"));
        waitFor(noServer::isFinishing);
        assertEquals("网络连接失败", lastToast());
    }
}
