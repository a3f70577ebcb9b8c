/*
 * Logs an error under one tag; a null message is logged as "null".
 */
package com.welbeza.education.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "welbeza";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
