package com.welbeza.education.utils.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SystemUtils {
    /**
     * The device serial number where the app may read it, else the Android ID.
     */
    public static String getSysTelephoneSerialNum(Context context) {
        try {
            String serial = Build.getSerial();
            if (serial != null && !Build.UNKNOWN.equals(serial)) {
                return serial;
            }
        } catch (SecurityException e) {
            // Reading the serial needs READ_PHONE_STATE, which the app does not ask for.
        }
        return getAndroidID(context);
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
