package com.valterio.bao.host

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.tencent.smtt.sdk.WebView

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

/** The last address or "javascript:" call the app loaded into this web view. */
val WebView.lastLoaded: String? get() = shadow.lastLoadedUrl
