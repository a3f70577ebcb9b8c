/*
 * Keeps a stack of live screens, filled and emptied by BaseActivity, and closes all of them in
 * order from the top.
 */
package com.welbeza.education.manager;

import android.app.Activity;

import java.util.Stack;

/**
 * The open screens, so that a forced logout can close them all.
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityStackManager getActivityStackManager() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        // Uses remove rather than pop because any screen, not only the top one, may be destroyed.
        activities.remove(activity);
    }

    public void popAllActivity() {
        while (!activities.isEmpty()) {
            // When a finished screen's onDestroy later calls popActivity, it is already gone, and
            // remove changes nothing.
            activities.pop().finish();
        }
    }
}
