/*
 * Runs once at process start: it publishes the instance for static access, registers the WeChat
 * API, and restores the signed-in student and chosen school from the JSON that the login and
 * school screens store.
 */
package com.welbeza.education.base;

import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welbeza.education.global.Global;
import com.welbeza.education.home.model.SchoolModel;
import com.welbeza.education.manager.PreferceManager;
import com.welbeza.education.model.StudentModel;
import com.welbeza.education.utils.JsonUtils;

public class AppApplication extends Application {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static AppApplication instance;
    /**
     * The WeChat API, registered with the app id. WXEntryActivity hands WeChat's answers to it.
     */
    public IWXAPI api;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the preference reads below, because PreferceManager reaches
        // SharedPreferences through getInstance().
        instance = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registration uses the same id the API object was created with.
        api.registerApp(WX_APP_ID);
        // The user and school of the last session.
        Global.mUser = JsonUtils.fromJson(PreferceManager.getInsance().getValueBYkey("StudentModel"), StudentModel.class);
        Global.mSchool = JsonUtils.fromJson(PreferceManager.getInsance().getValueBYkey("SchoolInfo"), SchoolModel.class);
    }
}
