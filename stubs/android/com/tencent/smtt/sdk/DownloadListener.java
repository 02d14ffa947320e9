// Stand-in for Tencent X5 (TBS) DownloadListener: WebView passes it on as an android.webkit.DownloadListener.
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
