/*
 * Builds a one-button dialog in chained calls. builder inflates the layout, keeps its three views
 * and wraps them in a new Dialog; the setters then fill the title, message and button, and show
 * displays the dialog. builder must come first, because every setter and show uses what it assigns
 * and throws NullPointerException before it.
 */
package com.welbeza.education.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbeza.education.R;

/**
 * A dialog with a title, a message and one button.
 */
public class CustomAlertDialog {
    private final Context context;
    /**
     * Set by builder. Each builder call makes a fresh view and dialog, which drops any earlier
     * settings.
     */
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMsg;
    private Button btnOk;

    public CustomAlertDialog(Context context) {
        this.context = context;
    }

    public CustomAlertDialog builder() {
        View view = View.inflate(context, R.layout.dialog_custom_alert, null);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMsg = view.findViewById(R.id.tv_msg);
        btnOk = view.findViewById(R.id.btn_ok);
        dialog = new Dialog(context);
        dialog.setContentView(view);
        return this;
    }

    public CustomAlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public CustomAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public CustomAlertDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * The button runs the listener, then closes the dialog. A textSize of 0 keeps the default
     * size; the colours are "#RRGGBB" text.
     */
    public CustomAlertDialog setOkButton(String text, int textSize, String textColor, String bgColor, final View.OnClickListener listener) {
        btnOk.setText(text);
        // The size is in sp, so 16 means 16sp scaled by the user's font setting. Zero or a
        // negative size leaves the layout's size.
        if (textSize > 0) {
            btnOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        // Color.parseColor throws IllegalArgumentException on a string it does not know, and then
        // the listener below is never set.
        btnOk.setTextColor(Color.parseColor(textColor));
        btnOk.setBackgroundColor(Color.parseColor(bgColor));
        // The listener runs before dismiss, so it still sees the dialog open. With a null
        // listener, the tap throws before the dialog closes.
        btnOk.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
