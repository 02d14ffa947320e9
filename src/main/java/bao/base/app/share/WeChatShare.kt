/*
 * Builds WeChat open-SDK messages for text, a downloaded image, a web page or a video, and sends
 * each one to a chat or to Moments. Each public WeChat method picks its scene constant and goes
 * through send, which wraps the message in a request. That request goes to a WeChat API object
 * created on each call. The API uses the app id from UrlUtils when one has been set, else APP_ID.
 * shareToQQ instead passes a bundle to the Tencent QQ SDK under its own app id.
 */
package bao.base.app.share

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.valterio.bao.base.MyApplication
import app.device.UrlUtils
import okhttp3.OkHttpClient
import okhttp3.Request

/** Shares to WeChat (a chat: "session", or Moments: "timeline") through the open SDK, and to QQ. */
object WeChatShare {
    const val APP_ID = "wx_bao_android"
    const val QQ_APP_ID = "1100000000"

    /** The server may name another app identity for a share (UrlUtils.setShareApp). */
    private fun appId() = UrlUtils.getWechatShareAppId().ifEmpty { APP_ID }

    private fun send(message: WXMediaMessage, scene: Int): Boolean {
        val req = SendMessageToWX.Req()
        // The transaction string only has to differ between requests; the current time in
        // milliseconds provides that.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        return sendReq(req)
    }

    /**
     * A new API object per request means a changed share app id applies to the next share. The
     * Boolean says whether the SDK accepted the request, not whether the user went on to share.
     */
    private fun sendReq(req: BaseReq) = WXAPIFactory.createWXAPI(MyApplication.mappContext, appId(), false).sendReq(req)

    private fun text(text: String?, scene: Int) {
        val message = WXMediaMessage(WXTextObject(text))
        // The same text is carried both in the text object and as the message description.
        message.description = text
        send(message, scene)
    }

    /** A picture is fetched first, then sent as data. */
    private fun image(url: String?, scene: Int) {
        // OkHttp's execute blocks, so the download runs on a new thread; send is then called from
        // that thread as well.
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(url.toString()).build()).execute().use {
                    val bytes = it.body()?.bytes()
                    // A non-success status or a missing body sends nothing.
                    if (it.isSuccessful && bytes != null) {
                        send(WXMediaMessage(WXImageObject(bytes)), scene)
                    }
                }
            } catch (e: Exception) {
                // Any exception is only printed. This includes the one Request.Builder throws when
                // a null url has become the string "null".
                e.printStackTrace()
            }
        }.start()
    }

    private fun web(url: String?, title: String?, desc: String?, scene: Int) {
        val message = WXMediaMessage(WXWebpageObject(url))
        message.title = title
        message.description = desc
        send(message, scene)
    }

    private fun video(url: String?, title: String?, desc: String?, scene: Int) {
        // The video is shared by its URL only; no video data is uploaded.
        val video = WXVideoObject()
        video.videoUrl = url
        val message = WXMediaMessage(video)
        message.title = title
        message.description = desc
        send(message, scene)
    }

    @JvmStatic fun shareTextToSession(text: String?) = text(text, SendMessageToWX.Req.WXSceneSession)
    @JvmStatic fun shareTextToTimeline(text: String?) = text(text, SendMessageToWX.Req.WXSceneTimeline)
    @JvmStatic fun shareImageToSession(url: String?) = image(url, SendMessageToWX.Req.WXSceneSession)
    @JvmStatic fun shareImageToTimeline(url: String?) = image(url, SendMessageToWX.Req.WXSceneTimeline)
    @JvmStatic fun shareWebToSession(url: String?, title: String?, desc: String?, imageUrl: String?) = web(url, title, desc, SendMessageToWX.Req.WXSceneSession)
    @JvmStatic fun shareWebToTimeline(url: String?, title: String?, desc: String?, imageUrl: String?) = web(url, title, desc, SendMessageToWX.Req.WXSceneTimeline)
    @JvmStatic fun shareVideoToSession(url: String?, title: String?, desc: String?, imageUrl: String?) = video(url, title, desc, SendMessageToWX.Req.WXSceneSession)
    @JvmStatic fun shareVideoToTimeline(url: String?, title: String?, desc: String?, imageUrl: String?) = video(url, title, desc, SendMessageToWX.Req.WXSceneTimeline)

    @JvmStatic
    fun shareToQQ(activity: Activity, title: String, desc: String, url: String, imageUrl: String, listener: IUiListener) {
        val params = Bundle()
        params.putString("title", title)
        params.putString("summary", desc)
        params.putString("targetUrl", url)
        params.putString("imageUrl", imageUrl)
        // The bundle uses the QQ SDK's keys for title, summary, target link and image. The outcome
        // arrives on listener, tied to the given activity.
        Tencent.createInstance(QQ_APP_ID, activity.applicationContext).shareToQQ(activity, params, listener)
    }
}
