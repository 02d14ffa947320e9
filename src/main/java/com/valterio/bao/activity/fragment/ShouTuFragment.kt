/*
 * Hosts an X5 WebView that loads a page URL saved in SpUtils under AppConfig.highlightKey(), after
 * first setting the user's token as a cookie for that URL. Page scripts reach JsBridge under the
 * name "mobile". An EventBus MessageEvent2 tagged "shoutu" runs the same load again, so other
 * screens can reload the page. Registration happens in onCreate and is undone in onDestroy.
 */
package com.valterio.bao.activity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.lib.event.MessageEvent2
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.JsBridge
import app.device.SpUtils
import app.device.UserInfoHolder
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.R
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseWebChromeClient
import com.valterio.bao.base.BaseWebViewClient
import com.valterio.bao.base.MyApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The centre tab: the page the bottom menu highlights, with the user's cookie and the bridge. */
class ShouTuFragment : BaseFragment() {
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shou_tu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(view.findViewById(R.id.shoutu_fill_statue_bar_view))
        val web = view.findViewById<WebView>(R.id.shoutu_web)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Page scripts reach JsBridge as the object "mobile".
        web.addJavascriptInterface(JsBridge(context, activity, true), "mobile")
        web.webViewClient = BaseWebViewClient(null, requireActivity(), false)
        web.webChromeClient = BaseWebChromeClient(requireContext(), requireActivity())
        // The view is kept in a field so an event can reload it later. Before onViewCreated the
        // field is null, and loadUrl then only sets the cookie.
        webView = web
        loadUrl()
    }

    /** Loads the saved highlight page (nothing when none is saved yet). */
    fun loadUrl() {
        val url = SpUtils.getString(MyApplication.mappContext, AppConfig.highlightKey(), "")
        // An empty saved URL stops here, before any cookie is written.
        if (url == "") return
        // The cookie value joins the token, "!android!" and the channel id; for example, token abc
        // and channel 7 give "abc!android!7". It is set for this URL before loading, so the first
        // request already carries it.
        CookieManager.getInstance().setCookie(url, AppConfig.getCookieName() + "=" + UserInfoHolder.getToken() + "!android!" + DeviceUtils.getChannelId())
        CookieManager.getInstance().flush()
        webView?.loadUrl(url)
    }

    @Subscribe
    fun onRefreshEvent(event: MessageEvent2) {
        // Other tags on the same event type are ignored.
        if (event.tag == "shoutu") loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }
}
