package com.valterio.bao.host

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import app.device.JsBridge
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.net.AppUrl
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Drags [view]'s content down ([down]) or up with a finger, far enough to refresh or load, and lets the app rest. */
fun AppHost.pull(view: View, down: Boolean) {
    val x = view.width / 2f
    val y0 = if (down) view.height * 0.2f else view.height * 0.8f
    val step = if (down) 40f else -40f
    val t = SystemClock.uptimeMillis()
    fun touch(action: Int, i: Int) = MotionEvent.obtain(t, t + i * 10L, action, x, y0 + step * i, 0).also {
        view.dispatchTouchEvent(it)
        it.recycle()
    }
    touch(MotionEvent.ACTION_DOWN, 0)
    for (i in 1..25) touch(MotionEvent.ACTION_MOVE, i)
    touch(MotionEvent.ACTION_UP, 25)
    settle()
}

/** The user leaves [activity] for another app (WeChat) and comes back to it. */
fun AppHost.awayAndBack(activity: Activity) {
    val instrumentation = InstrumentationRegistry.getInstrumentation()
    instrumentation.callActivityOnPause(activity)
    instrumentation.callActivityOnResume(activity)
    settle()
}

/** The page's "mobile" object, as the page's JavaScript sees it. */
val WebView.bridge: JsBridge get() = shadowOf(view).getJavascriptInterface("mobile") as JsBridge

/** The last address or "javascript:" call the app loaded into this web view. */
val WebView.lastLoaded: String? get() = shadowOf(view).lastLoadedUrl

/** Sends operation [opttype] to the stand-in server as another installation would; returns its answer. */
fun callServer(opttype: String, data: Map<String, Any?>): JsonObject {
    val jdata = com.google.gson.Gson().toJson(mapOf("data" to data))
    val body = "opttype=" + URLEncoder.encode(opttype, "UTF-8") + "&jdata=" + URLEncoder.encode(jdata, "UTF-8")
    val http = URL(AppUrl.APP_URL).openConnection() as HttpURLConnection
    http.requestMethod = "POST"
    http.doOutput = true
    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    http.outputStream.use { it.write(body.toByteArray()) }
    return http.inputStream.use { JsonParser.parseString(it.readBytes().toString(Charsets.UTF_8)).asJsonObject }
}

/** Fetches [url] as the web view would, with the cookies the app set for it; returns the page. */
fun loadPage(url: String, cookie: String?): String {
    val http = URL(url).openConnection() as HttpURLConnection
    if (cookie != null) http.setRequestProperty("Cookie", cookie)
    return http.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
}
