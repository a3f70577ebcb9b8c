/*
 * Stand-in for PromptDialog (me.leefeng.promptlibrary), which no registry here serves: a loading
 * dialog with a spinner and a line of text.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds its Dialog once, in the constructor; showLoading sets the text before showing it, and the
 * builder only sets whether it can be cancelled.
 */
public class PromptDialog {
    private final Dialog dialog;
    private final TextView text;
    private final Builder builder = new Builder();

    public class Builder {
        public Builder cancleAble(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }
    }

    public PromptDialog(Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(32, 32, 32, 32);
        layout.addView(new ProgressBar(activity));
        text = new TextView(activity);
        layout.addView(text);
        dialog = new Dialog(activity);
        dialog.setContentView(layout);
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showLoading(String msg) {
        text.setText(msg);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
