package com.sdk.xiangzi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.xiangzi.utils.JsBObjClazz;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The SDK's web page: loads "loadUrl" with the page object "xzObj" (JsBObjClazz) that tells the
 * page its user ("uid") and system ("sysName") and lets it open or close SDK pages.
 */
public class XZTbsWebViewActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JsBObjClazz(this, getIntent().getStringExtra("sysName"),
                getIntent().getStringExtra("uid")), "xzObj");
        webView.loadUrl(getIntent().getStringExtra("loadUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
