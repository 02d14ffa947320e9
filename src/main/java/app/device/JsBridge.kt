package app.device

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.common.core.event.MessageEvent
import app.common.lib.event.JsExitEvent
import app.common.lib.event.PassNewUserEvent
import app.common.lib.event.ShowMessageEvent
import app.common.lib.event.UserSignShareEvent
import app.core.common.model.ArticleIdEvent
import app.core.common.model.CommentReplyEvent
import app.core.common.model.GuideEntity
import bao.base.app.share.WeChatShare
import org.greenrobot.eventbus.EventBus

/**
 * The pages' "mobile" object. Each method posts the event its page asks for, or opens a screen
 * that only pages open. Pages call it off the main thread; everything here runs on the main thread.
 * [isMain] is true for a page shown inside the main screen (a tab).
 */
class JsBridge(private val context: Context?, private val activity: Activity?, private val isMain: Boolean) {
    private val main = Handler(Looper.getMainLooper())

    private fun post(event: Any) = main.post { EventBus.getDefault().post(event) }

    private fun withActivity(block: (Activity) -> Unit) = main.post {
        activity?.takeUnless { it.isFinishing }?.let(block)
    }

    /** Sign out: cookies, settings and the database are cleared and the login screen opens. */
    @JavascriptInterface
    fun exitLogin() = post(JsExitEvent())

    /** Shows a reward text over this page's screen. */
    @JavascriptInterface
    fun showReward(msg: String?) {
        val screen = activity?.javaClass?.simpleName ?: return
        post(ShowMessageEvent(screen, msg))
    }

    @JavascriptInterface
    fun signShare(picUrl: String?) = post(UserSignShareEvent(UserSignShareEvent.SignShareData(picUrl)))

    @JavascriptInterface
    fun passNewUser(title: String?, desc: String?, image: String?, url: String?, target: String?, reward: String?) =
        post(PassNewUserEvent(title, desc, image, url, target, reward))

    @JavascriptInterface
    fun showShareGuide(type: String?) = post(GuideEntity(type))

    @JavascriptInterface
    fun openAllComment(artId: String) = post(ArticleIdEvent(artId))

    @JavascriptInterface
    fun replyComment(userName: String?, cid: String?) = post(CommentReplyEvent(userName, cid))

    /** The page's share went out (the lucky-wheel page then refreshes). */
    @JavascriptInterface
    fun shareNotify(msg: String?) = post(MessageEvent(msg))

    /** Shares to WeChat: [target] "weixin" (a chat) or "weixintmline" (Moments); [type] "video" or a web page. */
    @JavascriptInterface
    fun share(target: String, type: String?, title: String?, desc: String?, url: String?, imageUrl: String?) = main.post {
        val timeline = target == "weixintmline"
        when {
            type == "video" && timeline -> WeChatShare.shareVideoToTimeline(url, title, desc, imageUrl)
            type == "video" -> WeChatShare.shareVideoToSession(url, title, desc, imageUrl)
            timeline -> WeChatShare.shareWebToTimeline(url, title, desc, imageUrl)
            else -> WeChatShare.shareWebToSession(url, title, desc, imageUrl)
        }
    }

    @JavascriptInterface
    fun openTab(btnId: String) = withActivity { Navigator.openMainWithButton(it, btnId, isMain) }

    @JavascriptInterface
    fun openTask(reqUrl: String) = withActivity { Navigator.openUserDoTask(it, reqUrl) }

    @JavascriptInterface
    fun openNewUserReward(type: String) = withActivity { Navigator.openNewUserReward(it, type) }

    @JavascriptInterface
    fun openArticleUpload() = withActivity { Navigator.openArticleUpload(it) }

    @JavascriptInterface
    fun openTbsPage(url: String) = withActivity { Navigator.openTbsPage(it, url) }
}
