package bao.base.app.share

import android.content.pm.PackageManager
import bao.base.app.listener.ShareCallback
import com.valterio.bao.base.MyApplication

/**
 * Routes a share of [kind] "st" (a link) or "pic" (a picture) to [target] ("weixin",
 * "weixintmline" or "qq"): through the target app when it is there, else through the system share.
 */
object ShareHub {
    @JvmStatic
    fun share(kind: String, target: String, title: String, text: String, picUrl: String, urlByApp: String, url: String, cb: ShareCallback) {
        val appReady = isInstalled(if (target == "qq") "com.tencent.mobileqq" else "com.tencent.mm")
        val isPic = kind == "pic"
        if (appReady) {
            cb.onShareWxJarCall(if (isPic) "pic" else "web", target, title, text, picUrl, if (isPic) picUrl else url)
        } else {
            cb.onShareSystemJarCall(target, if (isPic) picUrl else "$title\n$text\n$urlByApp")
        }
    }

    private fun isInstalled(pkg: String) = try {
        MyApplication.mappContext.packageManager.getPackageInfo(pkg, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
