package com.valterio.bao.base

import android.app.Activity
import app.device.Navigator
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The pages' client: web links load in place (or, with [openLinksOutside], in a new page screen),
 * and a page with a certificate error is not shown.
 */
open class BaseWebViewClient(private val firstUrl: String?, private val activity: Activity, private val openLinksOutside: Boolean) :
    WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url == null) return true
        if (openLinksOutside && url != firstUrl) {
            Navigator.openDoWebView(activity, url)
            return true
        }
        return false
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
