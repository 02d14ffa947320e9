package com.valterio.bao.activity.dialog;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.device.UrlUtils;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class UserAgreementDialog extends BaseActivity {

    public final String logTag = UserAgreementDialog.class.getSimpleName();
    public HashMap _$_findViewCache;
    public WebView mWebView;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onBackPressed() {
        boolean isChecked = ((CheckBox) _$_findCachedViewById(R.id.dialog_check_user_agreement)).isChecked();
        mPrint(this, "YYBB", "checkResult = " + isChecked);
        Intent intent = new Intent();
        intent.putExtra("check", isChecked ? 1 : 0);
        setResult(-1, intent);
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int onInflaterLayout() {
        return 2131427456;
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onInitView() {
        initStatsBar(android.R.color.white);
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.tool_bar_normal_back);
        if (imageView != null) {
            // Returns the agreement checkbox state to the caller, like the back key
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) _$_findCachedViewById(R.id.dialog_check_user_agreement);
                    int checked = checkBox.isChecked() ? 1 : 0;
                    Intent intent = new Intent();
                    intent.putExtra("check", checked);
                    setResult(-1, intent);
                    finish();
                }
            });
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        Intrinsics.checkNotNullExpressionValue(textView, "tool_bar_normal_text");
        textView.setText("用户协议");
        View findViewById = findViewById(R.id.dialog_user_agreement_web);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<WebView>(R.…ialog_user_agreement_web)");
        WebView webView = (WebView) findViewById;
        this.mWebView = webView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "mWebView.settings");
            settings.setJavaScriptEnabled(true);
            WebView webView2 = this.mWebView;
            if (webView2 != null) {
                webView2.setWebChromeClient(new WebChromeClient());
                WebView webView3 = this.mWebView;
                if (webView3 != null) {
                    webView3.setWebViewClient(new WebViewClient());
                    StringBuilder sb = new StringBuilder();
                    sb.append("http://service.example/app/weixin20/member/xieyi.html?app=");
                    String string = getString(R.string.app_name);
                    sb.append(UrlUtils.encode(string));
                    String sb2 = sb.toString();
                    WebView webView4 = this.mWebView;
                    if (webView4 != null) {
                        webView4.loadUrl(sb2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mWebView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mWebView");
            throw null;
        }
    }
}
