/*
 * Opens Android's share chooser from the given activity through an ACTION_SEND intent, for plain
 * text or for a single image.
 */
package bao.base.app.share

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** The system's share sheet. */
object SystemShare {
    @JvmStatic
    fun shareText(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, "系统分享"))
    }

    /** Shares a picture by its address. */
    @JvmStatic
    fun shareImage(activity: Activity, imageUrl: String) {
        // The address goes into EXTRA_STREAM unchanged, so the receiving app must be able to open
        // that URI itself; nothing is downloaded first.
        val intent = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl))
        activity.startActivity(Intent.createChooser(intent, "系统分享"))
    }
}
