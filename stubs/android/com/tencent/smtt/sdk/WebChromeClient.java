// Stand-in for Tencent X5 (TBS) WebChromeClient: WebView calls these from its android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Returns true when the app will answer filePathCallback (with null on cancel). */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The page's file-input request (the app reads nothing of it). */
    public static class FileChooserParams {
    }
}
