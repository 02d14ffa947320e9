package com.valterio.bao.tools

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.signIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as a phone would (see AppHost) against the stand-in server and signs in as a new
 * user does (see signIn), saves a PNG of each screen it reaches and prints the screen's visible
 * text, then stops when the app rests on the main screen.
 * Not part of `mvn test`: run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {
    private val outDir = File(System.getProperty("screens.out", "target/screens"))
    private var count = 0

    @Test
    fun start() {
        AppHost.server
        val host = AppHost()
        host.onLeave = { report(it) }
        host.signIn()
        report(host.top)
    }

    private fun report(activity: Activity) {
        val roots = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        val name = "%02d-%s".format(++count, activity.javaClass.simpleName)
        val base = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(1, base.width), maxOf(1, base.height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { root ->
            canvas.save()
            canvas.translate(((base.width - root.width) / 2).toFloat(), ((base.height - root.height) / 2).toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        outDir.mkdirs()
        val png = File(outDir, "$name.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${png.path})")
        roots.forEach { printText(it) }
    }

    private fun printText(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text.toString().replace("\n", " / "))
        if (view is ViewGroup) for (i in 0 until view.childCount) printText(view.getChildAt(i))
    }
}
