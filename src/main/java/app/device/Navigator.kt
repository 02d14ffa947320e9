/*
 * Central place for starting screens: most open methods build an explicit Intent for one screen
 * and fill in the extra keys that screen reads, so each key spelled here must match the key read
 * on the other side. The private start helper applies the extras block to the intent before
 * starting it. Some methods also finish the caller, and several web-page methods forward to
 * openDoWebView so they share its extras.
 */
package app.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.sdk.xiangzi.core.impl.XzTbsCoreImpl
import com.valterio.bao.activity.comment.CommentActivity
import com.valterio.bao.activity.comment.CommentTwoActivity
import com.valterio.bao.activity.dialog.NewUserRewardDialog
import com.valterio.bao.activity.login.LoginActivity
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.task.UserDoTaskActivity
import com.valterio.bao.activity.task.remote.UnionWebListActivity
import com.valterio.bao.activity.task.remote.unclear.UnClearUnionFuliTaskActivity
import com.valterio.bao.activity.upload.ArticleUploadActivity
import com.valterio.bao.activity.upload.DoUploadDetailActivity
import com.valterio.bao.activity.web.DoWebViewActivity
import com.valterio.bao.activity.web.OtherWebDetailActivity
import com.valterio.bao.activity.web.SmallVideoDetailActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.activity.welcome.PermissionActivity
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.AppUrl
import com.valterio.bao.net.response.ArticalCommentOneResponse
import com.valterio.bao.net.response.UserFuliTaskClickUpResponse

/** Opens each screen with the extras that screen reads. */
object Navigator {

    private fun start(activity: Activity, target: Class<*>, build: Intent.() -> Unit = {}) {
        // apply runs the build block on the new Intent, so the extras are set before
        // startActivity; the default empty block adds none.
        activity.startActivity(Intent(activity, target).apply(build))
    }

    @JvmStatic fun openLoginAndFinish(activity: Activity) {
        start(activity, LoginActivity::class.java)
        // Calling finish after start removes the caller from the back stack, so Back from the new
        // screen does not return to it.
        activity.finish()
    }

    @JvmStatic fun openMainAndFinish(activity: Activity) {
        start(activity, MainActivity::class.java)
        activity.finish()
    }

    /** Brings the main screen forward on tab [btnId] ("0".."4"); a caller above it leaves unless [fromMain]. */
    @JvmStatic fun openMainWithButton(activity: Activity, btnId: String, fromMain: Boolean) {
        // btnId travels as a string extra; when fromMain is true the caller stays open, because it
        // is itself part of the main screen.
        start(activity, MainActivity::class.java) { putExtra("btnId", btnId) }
        if (!fromMain) {
            activity.finish()
        }
    }

    @JvmStatic fun openPermission(activity: Activity) = start(activity, PermissionActivity::class.java)

    /** A page opened from a push ([MyApplication.isNeedEnterPushWeb] 1) goes back to main when left. */
    @JvmStatic fun openWebDetail(activity: Activity, url: String) =
        start(activity, WebDetailActivity::class.java) {
            putExtra("loadUrl", url)
            // isPush carries the value of MyApplication.isNeedEnterPushWeb at the moment of the
            // call, so the flag must be set before the page is opened.
            putExtra("isPush", MyApplication.isNeedEnterPushWeb)
        }

    @JvmStatic fun openOtherWebDetail(activity: Activity, url: String, artId: String, artClassify: String) =
        start(activity, OtherWebDetailActivity::class.java) {
            putExtra("loadUrl", url)
            putExtra("artId", artId)
            putExtra("artClassify", artClassify)
        }

    @JvmStatic fun openDoWebView(activity: Activity, url: String) =
        start(activity, DoWebViewActivity::class.java) {
            putExtra("loadUrl", url)
            putExtra("isPush", MyApplication.isNeedEnterPushWeb)
        }

    /**
     * openLinkInWebView and openWebUrl both forward unchanged to openDoWebView, so they open the
     * same screen with the same extras.
     */
    @JvmStatic fun openLinkInWebView(activity: Activity, url: String) = openDoWebView(activity, url)

    @JvmStatic fun openWebUrl(activity: Activity, url: String) = openDoWebView(activity, url)

    /** A page flagged "bfzyap=1" opens marked for reload ("bfzyaphdhb=1"), so it refreshes on return. */
    @JvmStatic fun openFlaggedUrl(activity: Activity, url: String) =
        openDoWebView(activity, url + (if (url.contains("?")) "&" else "?") + "bfzyaphdhb=1")

    /** The server's page of the user's collected articles. */
    @JvmStatic fun openCollect(activity: Activity) = openDoWebView(activity, AppUrl.SERVER + "/app/page/collect")

    /**
     * The key here is "articalId", while openCommentTwo uses "articleId"; each must match what its
     * own screen reads.
     */
    @JvmStatic fun openComment(activity: Activity, artId: String) =
        start(activity, CommentActivity::class.java) { putExtra("articalId", artId) }

    @JvmStatic fun openCommentTwo(activity: Activity, articleId: String, bean: ArticalCommentOneResponse.DatasBean?) =
        start(activity, CommentTwoActivity::class.java) {
            putExtra("articleId", articleId)
            // The bean goes in as a Serializable or Parcelable extra, and a null bean is stored as
            // null.
            putExtra("mBean", bean)
        }

    /** Hands a link the app cannot show (a download, a payment or WeChat scheme) to the system. */
    @JvmStatic fun openBrowserFallback(activity: Activity, url: String) {
        try {
            // When no app handles the URI, startActivity throws ActivityNotFoundException, which
            // is caught and shown as a toast.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            DeviceUtils.showToast("打开链接失败")
        }
    }

    @JvmStatic fun openSmallVideoPage(activity: Activity?) {
        // A null activity is skipped silently, and the video screen gets no extras.
        activity?.let { start(it, SmallVideoDetailActivity::class.java) }
    }

    /**
     * This method and openUnClearUnionFuliTask pass the same task under the same "taskBean" key;
     * they differ only in the screen they start.
     */
    @JvmStatic fun openClearUnionFuliTask(activity: Activity, task: UserFuliTaskClickUpResponse) =
        start(activity, UnionWebListActivity::class.java) { putExtra("taskBean", task) }

    @JvmStatic fun openUnClearUnionFuliTask(activity: Activity, task: UserFuliTaskClickUpResponse) =
        start(activity, UnClearUnionFuliTaskActivity::class.java) { putExtra("taskBean", task) }

    @JvmStatic fun openUploadDetail(activity: Activity, url: String) =
        start(activity, DoUploadDetailActivity::class.java) { putExtra("loadUrl", url) }

    // ---- screens that only pages open (through JsBridge) ----

    @JvmStatic fun openUserDoTask(activity: Activity, reqUrl: String) =
        start(activity, UserDoTaskActivity::class.java) { putExtra("reqUrl", reqUrl) }

    @JvmStatic fun openArticleUpload(activity: Activity) = start(activity, ArticleUploadActivity::class.java)

    /**
     * NewUserRewardDialog is started as an activity, with the type the page passed.
     */
    @JvmStatic fun openNewUserReward(activity: Activity, type: String) =
        start(activity, NewUserRewardDialog::class.java) { putExtra("type", type) }

    /**
     * Hands off to XzTbsCoreImpl, which decides how the page opens; no Intent is built here.
     */
    @JvmStatic fun openTbsPage(activity: Activity, url: String) = XzTbsCoreImpl.get().startTbsPage(activity, url)
}
