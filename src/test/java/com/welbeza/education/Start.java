package com.welbeza.education;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbeza.education.login.CodeLoginActivity;

import org.junit.Test;

/**
 * Starts the app as Android would, at its launcher screen, against the stub server, and prints
 * what the screen shows. Run by the README's start command; not part of the test run.
 */
public class Start extends AppTest {

    @Test
    public void launcher() {
        CodeLoginActivity screen = start(CodeLoginActivity.class, null);
        System.out.println("Server: " + server.url());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            text = " \"" + textView.getText() + "\"" + (textView.getHint() == null ? "" : " hint \"" + textView.getHint() + "\"");
        }
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
