/*
 * Shows a page whose title comes from one intent extra and whose URL comes from another, with a
 * back button that finishes the screen.
 */
package com.welbeza.education.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welbeza.education.R;
import com.welbeza.education.base.BaseActivity;

/**
 * Shows a page: the extra "extral_title_webview_normal" as title, "extral_url_webview_normal" as
 * the page.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("extral_title_webview_normal"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webview);
        // Turns on JavaScript for the loaded pages.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("extral_url_webview_normal"));
    }
}
