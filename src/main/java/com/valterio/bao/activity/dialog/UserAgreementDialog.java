/*
 * Shows the user agreement page in a WebView and tells the caller, when the screen closes, whether
 * the agreement checkbox is ticked. onInitView wires the toolbar back icon, sets the title, and
 * loads the agreement URL with the app name as a query parameter. The back key and the toolbar
 * back icon both finish with RESULT_OK and an int extra "check" of 1 or 0, so the caller gets the
 * same result from either exit.
 */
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
    /**
     * Created on first lookup. A null result from findViewById is stored too, but get then returns
     * null, so that id is searched again on the next call.
     */
    public HashMap<Integer, View> viewCache;
    public WebView mWebView;

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view != null) {
            return view;
        }
        // Searches the activity's content view and caches whatever it finds, keyed by the boxed
        // id.
        View found = findViewById(id);
        this.viewCache.put(id, found);
        return found;
    }

    @Override
    public void onBackPressed() {
        // The state is read at the moment of leaving, so ticks made while reading the page are
        // reported.
        boolean isChecked = ((CheckBox) _$_findCachedViewById(R.id.dialog_check_user_agreement)).isChecked();
        mPrint(this, "YYBB", "checkResult = " + isChecked);
        Intent intent = new Intent();
        // The extra is an int rather than a boolean: 1 for checked, 0 for unchecked, the same
        // encoding the toolbar handler uses.
        intent.putExtra("check", isChecked ? 1 : 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.dialog_user_agreement;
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
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.tool_bar_normal_text);
        Intrinsics.checkNotNullExpressionValue(textView, "tool_bar_normal_text");
        textView.setText("用户协议");
        // Looked up directly rather than through the view cache, and kept in mWebView for the null
        // checks that follow.
        WebView webView = findViewById(R.id.dialog_user_agreement_web);
        Intrinsics.checkNotNullExpressionValue(webView, "findViewById<WebView>(R.…ialog_user_agreement_web)");
        this.mWebView = webView;
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "mWebView.settings");
            // JavaScript is enabled so the agreement page's scripts can run.
            settings.setJavaScriptEnabled(true);
            if (this.mWebView != null) {
                this.mWebView.setWebChromeClient(new WebChromeClient());
                if (this.mWebView != null) {
                    // Setting any WebViewClient keeps link clicks inside this WebView instead of
                    // handing them to an external browser.
                    this.mWebView.setWebViewClient(new WebViewClient());
                    // The app name is URL-encoded before it is appended, so spaces or non-ASCII
                    // characters in it do not break the query string.
                    String url = "http://service.example/app/weixin20/member/xieyi.html?app=" + UrlUtils.encode(getString(R.string.app_name));
                    if (this.mWebView != null) {
                        this.mWebView.loadUrl(url);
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
