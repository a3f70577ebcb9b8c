package com.welbeza.education.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.welbeza.education.base.AppApplication;
import com.welbeza.education.utils.JsonUtils;

/**
 * Key-value store on SharedPreferences. Objects are kept as JSON.
 */
public class PreferceManager {
    private static final PreferceManager instance = new PreferceManager();

    public static PreferceManager getInsance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return AppApplication.getInstance().getSharedPreferences("welbeza_education", Context.MODE_PRIVATE);
    }

    public void saveValueBYkey(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getValueBYkey(String key) {
        return preferences().getString(key, "");
    }

    /**
     * Stores the object as JSON; null removes the key.
     */
    public void saveObjectByKey(String key, Object object) {
        if (object == null) {
            preferences().edit().remove(key).apply();
        } else {
            saveValueBYkey(key, JsonUtils.toJson(object));
        }
    }
}
