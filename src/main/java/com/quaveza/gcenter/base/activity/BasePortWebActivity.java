/*
 * Builds a WebView with JavaScript enabled as the whole content view and loads the string extra
 * kept under b_2.e. When the extra hide_tool_bar is "1", the action bar is hidden first.
 */
package com.quaveza.gcenter.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jifen.bridge.b_2;

/** The in-app web page: a WebView that shows the intent's URL. */
public class BasePortWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "1" hides the bar. The null check covers themes that have no
        // action bar.
        if ("1".equals(getIntent().getStringExtra("hide_tool_bar")) && getActionBar() != null) {
            getActionBar().hide();
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(b_2.e));
    }
}
