// Stand-in for Tencent X5 (TBS) QbSdk: there is no X5 core here, pages run in the system android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        /** isX5Core is false: the system WebView is the one in use. */
        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    /** Nothing to load: reports at once that the environment is ready, on the system WebView. */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    /** Clears the WebView cache and form data, and the cookies when includeCookie is true. */
    public static void clearAllWebViewCache(Context context, boolean includeCookie) {
        android.webkit.WebView webView = new android.webkit.WebView(context);
        webView.clearCache(true);
        webView.destroy();
        android.webkit.WebViewDatabase.getInstance(context).clearFormData();
        if (includeCookie) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
