package com.valterio.bao.host

import android.content.Intent
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import app.device.JsBridge
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valterio.bao.server.StandInServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWebView
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** The X5 web view's inner android WebView, as Robolectric records it (loads, reloads, clients, bridge). */
val com.tencent.smtt.sdk.WebView.shadow: ShadowWebView get() = shadowOf(view)

/** Signed in, on the quest tab: its page. */
fun AppHost.questPage(): com.tencent.smtt.sdk.WebView {
    signIn()
    tap(com.valterio.bao.R.id.main_ll_tab3)
    return top.findViewById(com.valterio.bao.R.id.quest_web)!!
}

/** The user follows a link to [url]: the web view loads it into its history and its client hears of the page. */
fun com.tencent.smtt.sdk.WebView.arrive(url: String) {
    view.loadUrl(url)
    shadow.pushEntryToHistory(url)
    shadow.webViewClient.onPageStarted(view, url, null)
    shadow.webViewClient.onPageFinished(view, url)
}

/** The page's "mobile" object: what the page's script calls. */
val com.tencent.smtt.sdk.WebView.bridge: JsBridge get() = shadow.getJavascriptInterface("mobile") as JsBridge

/** The page last loaded, fetched from the server with the cookies the app set for it (as the web view sends them). */
fun com.tencent.smtt.sdk.WebView.page(): String {
    val url = shadow.lastLoadedUrl
    val conn = URL(url).openConnection() as HttpURLConnection
    CookieManager.getInstance().getCookie(url)?.let { conn.setRequestProperty("Cookie", it) }
    return conn.inputStream.use { String(it.readBytes()) }
}

/**
 * Taps the page's link [text], whose script calls the bridge ("javascript:mobile.m('a', ...)"): the call is
 * made as the page's script makes it (JavaScript does not run here).
 */
fun com.tencent.smtt.sdk.WebView.tapLink(text: String) {
    val link = Regex("<a href=\"javascript:([^\"]*)\">" + Regex.escape(text) + "</a>").find(page()) ?: error("no link $text")
    val js = link.groupValues[1].replace("&#39;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
    val call = Regex("^mobile\\.(\\w+)\\((.*)\\)$").find(js) ?: error("not a bridge call: $js")
    val args = Regex("'((?:[^'\\\\]|\\\\.)*)'").findAll(call.groupValues[2])
        .map { it.groupValues[1].replace("\\x3c", "<").replace("\\'", "'").replace("\\\\", "\\") }.toList()
    val method = JsBridge::class.java.methods.single {
        it.name == call.groupValues[1] && it.parameterCount == args.size && it.isAnnotationPresent(JavascriptInterface::class.java)
    }
    method.invoke(bridge, *args.toTypedArray())
}

/** An operation sent to the server as another client does (form fields opttype and jdata, the user's token header). */
fun StandInServer.call(opttype: String, data: String, token: String): JsonObject {
    val conn = URL(baseUrl() + "/app/api").openConnection() as HttpURLConnection
    conn.requestMethod = "POST"
    conn.doOutput = true
    conn.setRequestProperty("token", token)
    val form = "opttype=" + URLEncoder.encode(opttype, "UTF-8") + "&jdata=" + URLEncoder.encode("{\"data\":$data}", "UTF-8")
    conn.outputStream.use { it.write(form.toByteArray()) }
    return conn.inputStream.use { JsonParser.parseString(String(it.readBytes())).asJsonObject }
}

/**
 * Lets time pass as [AppHost.settle] does, but without the host's part, until the app starts something;
 * returns that intent, left for the host (a system screen: share sheet, browser, settings, picker).
 */
fun AppHost.awaitStarted(timeoutMs: Long = 30000): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val deadline = System.currentTimeMillis() + timeoutMs
    while (app.peekNextStartedActivityForResult() == null) {
        check(System.currentTimeMillis() < deadline) { "nothing was started" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(15)
    }
    return app.peekNextStartedActivityForResult().intent
}

/**
 * Settles until [done] holds: work on the app's own threads (such as the first xUtils request of the
 * process) can start later in real time than one settle() waits for.
 */
fun AppHost.settleUntil(timeoutMs: Long = 30000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    settle()
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        settle()
    }
}
