/*
 * Builds OkHttp requests that carry the stored token and runs them on one shared client. The whole
 * body is read on OkHttp's thread. The envelope code then chooses a callback, which is posted to
 * the main thread. An answer carrying the other-device code also posts an event.
 */
package com.welbeza.education.request;

import android.os.Handler;
import android.os.Looper;

import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.utils.JsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Asynchronous requests to the server. Each one carries the stored "userToken". Answers come in
 * the envelope {"code":…,"message":…,"data":…}.
 */
public class StringRequest {
    public static final String CODE_SUCCESS = "200";
    /**
     * The user's token was replaced by a login on another device.
     */
    public static final String CODE_OTHER_DEVICE = "4001";

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so every callback can touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postAsyn(String url, Map<String, String> params, StringResponseCallBack callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A form field cannot carry null, so such a value is left out.
            if (param.getValue() != null) {
                body.add(param.getKey(), param.getValue());
            }
        }
        enqueue(newRequest(url).post(body.build()).build(), callBack);
    }

    public static void getAsyn(String url, StringResponseCallBack callBack) {
        enqueue(newRequest(url).get().build(), callBack);
    }

    private static Request.Builder newRequest(String url) {
        // The token is read from preferences each time a request is built, so a token saved after
        // login applies from the next request on.
        return new Request.Builder().url(url).header("token", PreferceManager.getInsance().getValueBYkey("userToken"));
    }

    private static void enqueue(final Request request, final StringResponseCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures also reach the callback on the main thread, together with the
                // request that failed.
                mainHandler.post(() -> callBack.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here in full on the background thread, since string() blocks and the body
                // can be read only once.
                final String body = response.body().string();
                // null for an answer without a code, such as WeChat's.
                final String code = JsonUtils.getStringValue(body, "code");
                // The event is posted from the background thread before delivery, and the same
                // answer still goes to onResponseCodeErro.
                if (CODE_OTHER_DEVICE.equals(code)) {
                    EventBus.getDefault().postSticky("在别的设备登录");
                }
                mainHandler.post(() -> {
                    // A numeric code also matches, because getStringValue returns a number's text:
                    // for {"code":200,"data":{}}, the code becomes "200" and onResponse runs.
                    if (CODE_SUCCESS.equals(code)) {
                        callBack.onResponse(body);
                    } else {
                        callBack.onResponseCodeErro(body);
                    }
                });
            }
        });
    }
}
