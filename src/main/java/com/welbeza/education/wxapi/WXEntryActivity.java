/*
 * Finishes a WeChat sign-in: it takes the result of the WeChat authorization, trades the returned
 * code for an access token and openid, logs into the app's backend with them, then loads the
 * student profile and opens the next screen. Control passes onCreate, onResp, getAccessToken (on a
 * new thread), weChatLogin, then getCurrentUser, each started from the previous step's success
 * callback. accessToken and openid are fields that getAccessToken's callback writes and
 * weChatLogin reads, so that order is required. The failure callbacks along this chain show a
 * message and finish the activity.
 */
package com.welbeza.education.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welbeza.education.base.AppApplication;
import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.SchoolListActivity;
import com.welbeza.education.login.BindPhoneActivity;
import com.welbeza.education.login.CompleteUserInfoActivity;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.StudentModel;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.request.StringResponseCallBack;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.education.utils.android.SystemUtils;
import com.welbeza.education.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.MediaType;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WeChat SDK delivers requests and responses through the IWXAPIEventHandler methods that this
 * activity implements.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivityLog";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Both values go into the query string of the token-exchange URL built in getAccessToken.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Both stay null until WeChat's token reply has been parsed; weChatLogin sends them to the
     * backend.
     */
    private String accessToken;
    private String openid;
    private Context mContext;
    /**
     * Created in onCreate as a non-cancelable loading dialog; the cancel, deny and error branches
     * of onResp dismiss it.
     */
    private PromptDialog promptDialog;

    @SuppressLint("HandlerLeak")
    Handler WXHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promptDialog = new PromptDialog(this);
        // The user cannot dismiss the loading dialog, so it stays up until a branch dismisses it
        // or the activity finishes.
        promptDialog.getDefaultBuilder().cancleAble(false);
        promptDialog.showLoading("登录中");
        mContext = this;

        // Hands the launching intent to the application's shared API object, which calls back
        // onReq or onResp on this activity.
        AppApplication.getInstance().api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: " + baseResp.errStr); // 错误信息
        Log.d(TAG, "onResp: 错误码" + baseResp.errCode);

        // Only ERR_OK continues the sign-in; every other code ends the activity with its own
        // message.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes the response comes from a SendAuth request, which is the only
                // kind this flow handles.
                String code = ((SendAuth.Resp) baseResp).code;
                Log.d(TAG, "code: " + code);

                // The exchange is started on a separate thread instead of the thread that
                // delivered onResp.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getAccessToken(code);
                    }
                }).start();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 取消授权
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                promptDialog.dismiss();
                finish();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 拒绝授权
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                promptDialog.dismiss();
                finish();
                break;

            default:
                Toast.makeText(this, "微信授权登录失败", Toast.LENGTH_SHORT).show();
                promptDialog.dismiss();
                finish();
                break;
        }
    }

    private void getAccessToken(String code) {
        // Standard OAuth2 exchange: app id, secret and the one-time code, with grant_type
        // authorization_code.
        String url = Global.wxApiUrl + "/sns/oauth2/access_token?appid=" + WX_APP_ID + "&secret=" + WX_APP_SECRET + "&code=" + code + "&grant_type=authorization_code";

        // WeChat's reply is parsed in onResponseCodeErro; onResponse has no body here.
        StringRequest.getAsyn(url, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {
                Log.d(TAG, "请求微信服务器成功");
                try {
                    JSONObject result = new JSONObject(response);
                    // getString throws when a key is absent, so both fields must be present before
                    // the login step runs.
                    openid = result.getString("openid");
                    accessToken = result.getString("access_token");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An error answer, such as an invalid code, has neither field.
                    ToastUtils.showShort("微信授权登录失败");
                    finish();
                    return;
                }
                // Outside the try, so it runs only after openid and accessToken have both been
                // set.
                weChatLogin();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
                finish();
            }
        });
    }

    /**
     * 微信登录
     */
    private void weChatLogin() {
        String url = Global.baseUrl + GlobalMethord.we_chat_login;
        String deviceId = SystemUtils.getSysTelephoneSerialNum(WXEntryActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openId", openid);
        // The client type is fixed at "4", and clientid carries the device serial from
        // SystemUtils.
        params.put("client", "4");
        params.put("clientid", deviceId);

        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                String token = JsonUtils.getStringValue(data, "token");
                // A missing or empty token leaves the stored userToken unchanged, but the success
                // event and profile fetch still follow.
                if (!TextUtils.isEmpty(token)) {
                    PreferceManager.getInsance().saveValueBYkey("userToken", token);
                }
                // Posted sticky so that subscribers registered after this moment still receive the
                // login message.
                EventBus.getDefault().postSticky("登录成功");
                getCurrentUser();
            }

            @Override
            public void onResponseCodeErro(String response) {
                ToastUtils.showShort(JsonUtils.parseMessage(response));
                finish();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
                finish();
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getCurrentUser() {
        String url = Global.baseUrl + GlobalMethord.get_student_info;
        Map<String, String> params = new HashMap<>();
        // The request sends no parameters of its own.
        StringRequest.postAsyn(url, params, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {
                String data = JsonUtils.pareseData(response);
                StudentModel userInfo = JsonUtils.fromJson(data, StudentModel.class);
                // If the profile cannot be parsed, no screen is opened and the activity is not
                // finished.
                if (userInfo != null) {
                    Global.mUser = userInfo;
                    PreferceManager.getInsance().saveObjectByKey("StudentModel", Global.mUser);
                    // Order matters: a missing phone wins over everything, e.g. empty phone with
                    // sex 1 opens BindPhoneActivity; sex 1 with a phone opens
                    // CompleteUserInfoActivity; anything else opens SchoolListActivity.
                    if (TextUtils.isEmpty(Global.mUser.getPhone())) {
                        startActivity(new Intent(mContext, BindPhoneActivity.class));
                    } else if (Global.mUser.getSex() == 1) {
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
                finish();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showShort("网络连接失败");
                finish();
            }
        });
    }

    private void getUserInfo() {
        String url = Global.wxApiUrl + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        StringRequest.getAsyn(url, new StringResponseCallBack() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onResponseCodeErro(String response) {
                promptDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }
        });
    }
}
