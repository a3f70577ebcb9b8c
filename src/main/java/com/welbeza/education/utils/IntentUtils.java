/*
 * Opens WebViewActivity on the technology support page, passing the title and URL as the two
 * extras shown.
 */
package com.welbeza.education.utils;

import android.content.Context;
import android.content.Intent;

import com.welbeza.education.global.GlobalMethord;
import com.welbeza.education.webview.WebViewActivity;

public class IntentUtils {
    public static void startTechnologySupptortActivity(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extral_title_webview_normal", "技术支持");
        intent.putExtra("extral_url_webview_normal", GlobalMethord.technology_support);
        context.startActivity(intent);
    }
}
