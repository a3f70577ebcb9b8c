package com.welbeza.education.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welbeza.education.manager.ActivityStackManager;

/**
 * Parent of the app's screens: binds the ButterKnife views as soon as the layout is set and keeps
 * the screen in ActivityStackManager while it lives.
 */
public class BaseActivity extends FragmentActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getActivityStackManager().pushActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStackManager.getActivityStackManager().popActivity(this);
    }
}
