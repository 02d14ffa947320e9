package com.valterio.bao.host

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.valterio.bao.server.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The host's part, as Android would do it for this app: starts the launcher activity from the
 * manifest, then each activity the app starts (delivering results and singleTask new intents),
 * and those of the WeChat app that it has installed (the stand-in's entry activity),
 * grants (or, as told, denies) the permissions asked for, finishes what the app finishes, and
 * lets time pass until the app rests. The stand-in server runs in this process.
 */
class AppHost {
    private class Entry(val controller: ActivityController<out Activity>, val requestCode: Int, val caller: Activity?)

    private val stack = ArrayList<Entry>()
    private val handledPermissionRequests = HashSet<Any>()
    val started = ArrayList<Activity>()

    /** While false, the user denies the permissions the app asks for. */
    var grantsPermissions = true

    /** Called with a screen just before another screen covers it or it closes. */
    var onLeave: ((Activity) -> Unit)? = null

    val top: Activity get() = stack.last().controller.get()

    inline fun <reified T : Activity> topAs(): T = top as T

    /** Opens the launcher activity, as a tap on the app's icon does, and waits for the app to rest. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        installWeChat()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(intent, -1, null)
        settle()
        return top
    }

    /** The phone has WeChat: its package, with the entry activity that the open SDK starts. */
    fun installWeChat() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        pm.addActivityIfNotPresent(ComponentName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity"))
    }

    private fun start(intent: Intent, requestCode: Int, caller: Activity?) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val existing = stack.indexOfFirst { it.controller.get().javaClass == cls }
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0)
        if (existing >= 0 && info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
            while (stack.size - 1 > existing) finishTop()
            val entry = stack[existing]
            entry.controller.newIntent(intent)
            if (!entry.controller.get().isFinishing) entry.controller.resume()
            return
        }
        stack.lastOrNull()?.controller?.let { onLeave?.invoke(it.get()); it.pause() }
        val controller = Robolectric.buildActivity(cls, intent).setup()
        stack.add(Entry(controller, requestCode, caller))
        started.add(controller.get())
    }

    private fun finishTop() {
        val entry = stack.removeAt(stack.size - 1)
        val activity = entry.controller.get()
        val shadow = shadowOf(activity)
        onLeave?.invoke(activity)
        entry.controller.pause().stop().destroy()
        if (entry.requestCode >= 0 && entry.caller != null) {
            shadowOf(entry.caller).receiveResult(activity.intent, shadow.resultCode, shadow.resultIntent)
        }
        stack.lastOrNull()?.controller?.let { if (!it.get().isFinishing) it.restart().resume() }
    }

    /** One step: run what is due, then do the host's part. Returns true when anything happened. */
    private fun step(): Boolean {
        var changed = false
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = app.nextStartedActivityForResult ?: break
            if (next.intent.component == null) continue // a system screen (browser, share sheet, settings)
            start(next.intent, next.requestCode, stack.lastOrNull()?.controller?.get())
            changed = true
        }
        for (entry in stack.toList()) {
            val activity = entry.controller.get()
            val request = shadowOf(activity).lastRequestedPermission ?: continue
            if (!handledPermissionRequests.add(request)) continue
            if (grantsPermissions) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
            val answer = if (grantsPermissions) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { answer })
            changed = true
        }
        while (stack.isNotEmpty() && stack.last().controller.get().isFinishing) {
            finishTop()
            changed = true
        }
        for (entry in stack.toList()) {
            if (entry !== stack.lastOrNull() && entry.controller.get().isFinishing) {
                stack.remove(entry)
                entry.controller.pause().stop().destroy()
                changed = true
            }
        }
        return changed
    }

    /** Taps view [id] of the screen on top and lets the app rest. */
    fun tap(id: Int) {
        top.findViewById<View>(id)!!.performClick()
        settle()
    }

    /** Presses the back key on the screen on top and lets the app rest. */
    fun back() {
        top.onBackPressed()
        settle()
    }

    fun text(id: Int) = top.findViewById<TextView>(id)!!.text.toString()

    fun shown(id: Int) = top.findViewById<View>(id)!!.visibility == View.VISIBLE

    /** The user goes home for [ms] of the app's time and opens the app again: the screen on top stops, then restarts. */
    fun homeAndBack(ms: Long) {
        val controller = stack.last().controller
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        controller.restart().resume()
    }

    /** Closes every screen, top first (the end of a test: the app's subscribers and caches go). */
    fun close() {
        while (stack.isNotEmpty()) {
            val entry = stack.removeAt(stack.size - 1)
            entry.controller.pause().stop().destroy()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets the app run (time passes 100 ms a step) until nothing has happened for [quietMs] of it. */
    fun settle(quietMs: Long = 3000, maxMs: Long = 60000) {
        var quiet = 0L
        var elapsed = 0L
        var served = server.requestCount()
        while (quiet < quietMs && elapsed < maxMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(15)
            val busy = step() || server.requestCount() != served || server.inFlight() > 0
            served = server.requestCount()
            quiet = if (busy) 0 else quiet + 100
            elapsed += 100
        }
    }

    companion object {
        /** One stand-in server for the whole test run; the app's "bao.server" setting points at it. */
        val server: StandInServer by lazy {
            StandInServer.start(0).also { System.setProperty("bao.server", it.baseUrl()) }
        }
    }
}
