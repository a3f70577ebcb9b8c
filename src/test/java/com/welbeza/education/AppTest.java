package com.welbeza.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.welbeza.education.global.Global;
import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.home.model.SchoolModel;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.request.StringRequest;
import com.welbeza.education.utils.JsonUtils;
import com.welbeza.stubserver.StubServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the stub server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** A port of this machine where nothing listens, so a request to it fails at once. */
    protected static final String NO_SERVER = "http://127.0.0.1:1/";
    protected static StubServer server;
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void pointAtStubServer() throws IOException {
        if (server == null) {
            server = new StubServer(0);
        }
        Global.baseUrl = server.url();
        Global.wxApiUrl = server.url().substring(0, server.url().length() - 1);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Lets every request the test made come back to its open screen, closes the screens the test
     * started, so their countdowns stop, and lets the requests of their onDestroy come back, so
     * nothing of one test reaches the next.
     */
    @After
    public void closeScreensAndRequests() throws Exception {
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Waits until every request has its answer queued for the main looper, which is left to the
     * caller to run.
     */
    protected static void waitForAnswers() throws Exception {
        Field client = StringRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
        long deadline = System.currentTimeMillis() + 10000;
        while (requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until the condition holds, while the server answers. */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets ButterKnife's debouncing listener take the next click. */
    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(EditText field, String text) {
        field.setText(text);
    }

    /** The screen the app asked for last, by class name. */
    protected static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    protected static String lastToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The get-code tap, then the captcha page's answer through jsBridge, as the WebView gives it. */
    protected static void passCaptcha(View getCode, WebView webView, View overlay) throws Exception {
        click(getCode);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("file:///android_asset/Capture.html", shadowOf(webView).getLastLoadedUrl());
        Object bridge = shadowOf(webView).getJavascriptInterface("jsBridge");
        bridge.getClass().getMethod("getData", String.class).invoke(bridge, "{\"ret\":0,\"ticket\":\"t03abc\",\"randstr\":\"@xyz\"}");
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /** Signs in a seed user as a login screen does, with "第一中学" as the school. */
    protected static void signIn(String phone) throws IOException {
        String token = JsonUtils.getStringValue(JsonUtils.pareseData(post(GlobalMethord.pwd_login, "account", phone, "password", "123456")), "token");
        PreferceManager.getInsance().saveValueBYkey("userToken", token);
        Global.mSchool = JsonUtils.fromJson("{\"id\":\"1\",\"name\":\"第一中学\"}", SchoolModel.class);
    }

    /** A request to the stub server as the app makes it, for the data of its answer. */
    protected static String post(String path, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(server.url() + path).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
