package com.valterio.bao.host

import android.webkit.CookieManager
import app.device.JsBridge
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL

/** The X5 web view's inner android WebView, as Robolectric records it (loads, reloads, clients, bridge). */
val com.tencent.smtt.sdk.WebView.shadow: ShadowWebView get() = shadowOf(view)

/** The page's "mobile" object: what the page's script calls. */
val com.tencent.smtt.sdk.WebView.bridge: JsBridge get() = shadow.getJavascriptInterface("mobile") as JsBridge

/** The page last loaded, fetched from the server with the cookies the app set for it (as the web view sends them). */
fun com.tencent.smtt.sdk.WebView.page(): String {
    val url = shadow.lastLoadedUrl
    val conn = URL(url).openConnection() as HttpURLConnection
    CookieManager.getInstance().getCookie(url)?.let { conn.setRequestProperty("Cookie", it) }
    return conn.inputStream.use { String(it.readBytes()) }
}

/** An operation sent to the server as another client does (form fields opttype and jdata, the user's token header). */
fun com.valterio.bao.server.StandInServer.call(opttype: String, data: String, token: String): com.google.gson.JsonObject {
    val conn = URL(baseUrl() + "/app/api").openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.setRequestProperty("token", token)
    val form = "opttype=" + java.net.URLEncoder.encode(opttype, "UTF-8") + "&jdata=" + java.net.URLEncoder.encode("{\"data\":$data}", "UTF-8")
    conn.outputStream.use { it.write(form.toByteArray()) }
    return conn.inputStream.use { com.google.gson.JsonParser.parseString(String(it.readBytes())).asJsonObject }
}

/**
 * Lets time pass as [AppHost.settle] does, but without the host's part, until the app starts something;
 * returns that intent, left for the host (a system screen: share sheet, browser, settings, picker).
 */
fun AppHost.awaitStarted(maxMs: Long = 10000): android.content.Intent {
    val app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
    var waited = 0L
    while (app.peekNextStartedActivityForResult() == null) {
        check(waited < maxMs) { "nothing was started" }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        Thread.sleep(15)
        waited += 100
    }
    return app.peekNextStartedActivityForResult().intent
}
