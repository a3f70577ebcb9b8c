/*
 * Shows a short toast through the application context, so a caller needs no activity.
 */
package com.welbeza.education.utils.android;

import android.widget.Toast;

import com.welbeza.education.base.AppApplication;

public class ToastUtils {
    public static void showShort(String msg) {
        Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
