/*
 * Copies text to the clipboard with a confirmation toast, and decodes URL-encoded UTF-8 text.
 */
package bao.base.app.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import java.net.URLDecoder

object UtilsString {
    @JvmStatic
    fun copyToClipboard(text: String?, context: Context) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
        app.device.DeviceUtils.showToast("复制成功")
    }

    /** A URL-encoded (UTF-8) text, decoded. */
    @JvmStatic
    fun decodeStrToUTF8(text: String): String = URLDecoder.decode(text, "UTF-8")
}
