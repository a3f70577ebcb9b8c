/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry here serves: sets the
 * window's status bar colour, full-screen flag and whether the content fits the system windows.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity activity;
    private boolean fitsSystemWindows;
    private int barColorRes = -1;
    private boolean fullScreen;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar barColor(int colorRes) {
        barColorRes = colorRes;
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void init() {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (barColorRes != -1) {
            // Only the status bar takes the colour here; ImmersionBar's barColor also colours the
            // navigation bar.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(barColorRes, null));
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
