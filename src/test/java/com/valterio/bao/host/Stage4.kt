package com.valterio.bao.host

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.common.lib.event.MessageEvent2
import app.common.lib.event.ScrollHotQueryEvent
import app.common.lib.event.TipMessage
import app.common.lib.event.TopGuideEvent
import app.common.lib.event.UserSignSucEvent
import app.device.Navigator
import com.google.gson.Gson
import com.valterio.bao.R
import org.greenrobot.eventbus.Subscribe
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.Permission

/** Records the main screen's events as any subscriber gets them (register it on EventBus). */
class Posted {
    val events = ArrayList<Any>()

    @Subscribe fun on(e: MessageEvent2) { events.add(e) }
    @Subscribe fun on(e: ScrollHotQueryEvent) { events.add(e) }
    @Subscribe fun on(e: TopGuideEvent) { events.add(e) }
    @Subscribe fun on(e: TipMessage) { events.add(e) }
    @Subscribe fun on(e: UserSignSucEvent) { events.add(e) }

    inline fun <reified T> of(): List<T> = events.filterIsInstance<T>()
}

/** The user opens another screen (the collected articles) and comes back, so [main] pauses and resumes. */
fun AppHost.leaveAndReturn(main: Activity) {
    Navigator.openCollect(main)
    settle()
    top.finish()
    settle()
}

/** The dialogs showing over [activity]. */
fun dialogsOver(activity: Activity): List<Dialog> = ShadowDialog.getShownDialogs().filter { dialog ->
    var c: Context? = dialog.context
    while (c is ContextWrapper && c !is Activity) c = c.baseContext
    dialog.isShowing && c === activity
}

/** The reward amounts shown over [activity] from now on (each overlay goes again after about a second). */
fun rewardsShown(activity: Activity): List<String> {
    val shown = ArrayList<String>()
    activity.findViewById<FrameLayout>(android.R.id.content)!!.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child.tag == "rewardView") shown.add(child.findViewById<TextView>(R.id.amountView)!!.text.toString())
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    })
    return shown
}

/** Posts operation [opttype] to the stand-in server as the app does (another client of the same account). */
fun serverOp(opttype: String, vararg data: Pair<String, String>): String {
    val jdata = Gson().toJson(mapOf("data" to mapOf(*data)))
    val body = "opttype=" + URLEncoder.encode(opttype, "UTF-8") + "&jdata=" + URLEncoder.encode(jdata, "UTF-8")
    val connection = URL(AppHost.server.baseUrl() + "/app/api").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    connection.outputStream.use { it.write(body.toByteArray()) }
    return connection.inputStream.use { String(it.readBytes()) }
}

class ExitRefused(val status: Int) : SecurityException("System.exit($status) refused in a test")

/** Runs [block] with System.exit refused (it throws [ExitRefused]); returns the statuses the app asked to exit with. */
@Suppress("DEPRECATION")
fun exitsDuring(block: () -> Unit): List<Int> {
    val exits = ArrayList<Int>()
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) {
            exits.add(status)
            throw ExitRefused(status)
        }
    })
    try {
        block()
    } catch (e: ExitRefused) {
        // the exit the app asked for; the test carries on
    } finally {
        System.setSecurityManager(previous)
    }
    return exits
}
