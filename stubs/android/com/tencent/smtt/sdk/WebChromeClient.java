// Stand-in for Tencent X5 (TBS) WebChromeClient: WebView calls these from its android.webkit.WebChromeClient.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    /** Returns true when the app will answer filePathCallback (with null on cancel). */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The page's file-input request, wrapping android.webkit.WebChromeClient.FileChooserParams. */
    public static class FileChooserParams {

        private final android.webkit.WebChromeClient.FileChooserParams params;

        public FileChooserParams(android.webkit.WebChromeClient.FileChooserParams params) {
            this.params = params;
        }

        public Intent createIntent() {
            return params.createIntent();
        }
    }
}
