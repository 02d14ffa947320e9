/*
 * Robolectric tests cover the app's web pages and the JavaScript bridge they call. They check
 * cookies, downloads, file picking, payment links, reloading after a reward dialog, back
 * navigation after a push, the new-user packet types and the screens the bridge opens. Links are
 * followed by calling the page's WebViewClient directly, then letting AppHost settle and taking
 * the new top activity. Bridge calls go through AppHost helpers (bridge, tapLink, questPage), and
 * server balances and request counts are read back to show what was paid. setUp resets the shared
 * server and close tears the host down after each test.
 */
package com.valterio.bao

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.device.JsBridge
import app.device.SpUtils
import app.device.UserInfoHolder
import app.shared.core.event.ShareTypeEvent
import com.sdk.xiangzi.activity.XZTbsWebViewActivity
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WXEntryActivity
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.dialog.NewUserRewardDialog
import com.valterio.bao.activity.fragment.QuestFragment
import com.valterio.bao.activity.fragment.ShouTuFragment
import com.valterio.bao.activity.fragment.SmallVideoFragment
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.task.UserDoTaskActivity
import com.valterio.bao.activity.upload.ArticleUploadActivity
import com.valterio.bao.activity.web.DoWebViewActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.base.MyApplication
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.awaitStarted
import com.valterio.bao.host.bridge
import com.valterio.bao.host.page
import com.valterio.bao.host.questPage
import com.valterio.bao.host.shadow
import com.valterio.bao.host.settleUntil
import com.valterio.bao.host.signIn
import com.valterio.bao.host.tapLink
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val host = AppHost()
    private val server = AppHost.server
    /**
     * Both are getters, so each use reads the server's current base URL and the running
     * application.
     */
    private val base get() = server.baseUrl()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() = server.reset()

    @After
    fun close() = host.close()

    /**
     * The !! makes any screen without a do_web_detail view fail right away.
     */
    private val Activity.web: WebView get() = findViewById(R.id.do_web_detail)!!

    /**
     * The tab fragments are tagged with their class names, so a tab counts as shown when the
     * fragment under that tag is visible.
     */
    private fun MainActivity.tabShown(name: String) = supportFragmentManager.findFragmentByTag(name)!!.isVisible

    /** A link to [url] tapped on the quest page: the page it opens. */
    private fun openFromQuest(quest: WebView, url: String): DoWebViewActivity {
        // Calls the client the way the WebView would for a tapped link. The page that opens
        // becomes the top activity.
        quest.webViewClient.shouldOverrideUrlLoading(quest, url)
        host.settle()
        return host.topAs()
    }

    /** Taps the packet: after its pulse, its type's request (the first of the process may start late in real time). */
    private fun openPacket() {
        // Requests are counted before the click. Any growth in the count, however long it takes,
        // ends the wait.
        val asked = server.requestCount()
        host.top.findViewById<View>(R.id.dialog_new_user_kai_img)!!.performClick()
        host.settleUntil { server.requestCount() > asked }
    }

    /** The reward overlay's text on [screen] (it stays about a second). */
    private fun rewardShown(screen: Activity): String? {
        // Idling first runs the posted task that adds the overlay. The result is null when no view
        // tagged "rewardView" is in the window.
        shadowOf(Looper.getMainLooper()).idle()
        return screen.window.decorView.findViewWithTag<View>("rewardView")?.findViewById<TextView>(R.id.amountView)?.text?.toString()
    }

    @Test
    fun aPageOpensWithTheUsersCookieAndBridgeDownloadsPicksAnImageAndHandsPaymentLinksToTheSystem() {
        host.signIn()
        host.tap(R.id.main_ll_tab4)
        host.tap(R.id.mine_top_user_info_account_layout)
        val page = host.topAs<DoWebViewActivity>()
        val account = "$base/app/page/account"
        assertEquals(account, page.web.shadow.lastLoadedUrl)
        // The cookie for the page's URL carries the user's token followed by "!android!".
        assertTrue(CookieManager.getInstance().getCookie(account).contains("bao_token=${UserInfoHolder.getToken()}!android!"))
        assertTrue(page.web.page().contains("<h1>我的金币</h1>"))
        // The page gets the bridge under the JavaScript name "mobile".
        assertTrue(page.web.shadow.getJavascriptInterface("mobile") is JsBridge)

        // An APK download from the page is handed to the system DownloadManager.
        page.web.shadow.downloadListener.onDownloadStart("$base/app/page/download", "", "", "application/vnd.android.package-archive", 0)
        host.settle()
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        // The request id is not returned to the test, so the first ten ids are scanned. single()
        // confirms that exactly one request was queued.
        val request = (0L..9L).mapNotNull { downloads.getRequest(it) }.single()
        assertEquals("$base/app/page/download", shadowOf(request).uri.toString())
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("开始下载:tg_download_"))

        // a file input: the picked image goes to the page; a cancelled pick gives it nothing
        var given: Array<Uri>? = emptyArray()
        val chooser = page.web.shadow.webChromeClient
        chooser.onShowFileChooser(page.web.view, ValueCallback { given = it }, null)
        // The chooser starts an image pick intent, and the next result given to the page answers
        // that intent.
        val pick = host.awaitStarted()
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)
        host.settle()
        val image = Uri.parse("content://media/external/images/media/7")
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, Intent().setData(image))
        assertArrayEquals(arrayOf(image), given)
        chooser.onShowFileChooser(page.web.view, ValueCallback { given = it }, null)
        val again = host.awaitStarted()
        host.settle()
        shadowOf(page).receiveResult(again, Activity.RESULT_CANCELED, null)
        assertNull(given)

        // Both payment schemes are claimed by the client (it returns true) and handed to the
        // system as an ACTION_VIEW intent.
        for (link in listOf("weixin://wap/pay?prepayid=wx1", "alipays://platformapi/startapp?appId=1")) {
            assertTrue(page.web.webViewClient.shouldOverrideUrlLoading(page.web, link))
            val open = host.awaitStarted()
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(link, open.dataString)
            host.settle()
        }
        // Ordinary server links get false, so the WebView loads them itself.
        assertFalse("web links load in place", page.web.webViewClient.shouldOverrideUrlLoading(page.web, "$base/app/page/income"))

        host.back()
        assertTrue(host.top is MainActivity)
    }

    @Test
    fun pagesMarkedForReloadOrToldOfAShareActOnReturnAndBackFromAPushGoesToMain() {
        val quest = host.questPage()
        val plain = openFromQuest(quest, "$base/app/page/help")
        val marked = openFromQuest(quest, "$base/app/page/sdk?bfzyap=1")
        // A URL with bfzyap=1 is loaded with bfzyaphdhb=1 added to it.
        assertEquals("$base/app/page/sdk?bfzyap=1&bfzyaphdhb=1", marked.web.shadow.lastLoadedUrl)
        // The reload count before the dialog is the baseline, so the assert checks for exactly one
        // extra reload.
        val reloads = marked.web.shadow.reloadInvocations
        marked.web.bridge.openNewUserReward("fxst_suc")
        host.settle()
        host.tap(R.id.dialog_new_user_kai_close_img)
        assertTrue(host.top === marked)
        // Closing the reward dialog over the marked page reloads that page once.
        assertEquals(reloads + 1, marked.web.shadow.reloadInvocations)
        host.back()
        assertTrue(host.top === plain)
        // The unmarked page beneath was never reloaded.
        assertEquals(0, plain.web.shadow.reloadInvocations)

        // the lucky wheel, told by its page that the share went out, calls the page back on return
        val wheel = openFromQuest(quest, "$base/app/page/luckTurn.action")
        wheel.web.bridge.openNewUserReward("fxst_suc")
        host.settle()
        host.back()
        // A reward opened before the share was reported leaves the wheel page's URL alone on
        // return.
        assertEquals("no share yet", "$base/app/page/luckTurn.action", wheel.web.shadow.lastLoadedUrl)
        wheel.web.tapLink("我已分享")
        wheel.web.bridge.openNewUserReward("fxst_suc")
        host.settle()
        host.back()
        // After the "我已分享" tap, returning runs the page's callback as a javascript: URL.
        assertEquals("javascript:shareNofifyFunc()", wheel.web.shadow.lastLoadedUrl)
        // The first host is closed before a new AppHost is made, so the push starts without a
        // running app.
        host.close()

        // the app is closed; a push notification opens a page
        val push = AppHost()
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. The isPush extra of 1 marks it as opened from a push.
        app.startActivity(Intent(app, DoWebViewActivity::class.java).putExtra("loadUrl", "$base/app/page/help").putExtra("isPush", 1)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        push.settle()
        assertTrue(push.top is DoWebViewActivity)
        // With no screen beneath the push page, back opens MainActivity.
        push.top.onBackPressed()
        push.settle()
        assertTrue(push.top is MainActivity)
        push.close()
    }

    @Test
    fun theNewUserPacketIsClaimedOnTheServerOnceShowsTheAmountAndLeadsToTheQuestTab() {
        val quest = host.questPage()
        val token = UserInfoHolder.getToken()
        quest.tapLink("立即领取")
        host.settle()
        assertTrue(host.top is NewUserRewardDialog)
        assertEquals("获得一个提现红包", host.text(R.id.dialog_new_user_kai_title_type))
        assertEquals("2天内提现可用！过期作废哦！", host.text(R.id.dialog_new_user_kai_bottom))
        // The balance is read before opening, so the packet's payment can be measured as a
        // difference.
        val coins = server.balance(token)
        openPacket()
        assertFalse(host.shown(R.id.dialog_new_user_kai_bg))
        assertTrue(host.shown(R.id.dialog_new_user_get_money_bg))
        assertEquals("¥1.00", host.text(R.id.dialog_new_user_get_money_text))
        assertEquals("限2天内提现可用", host.text(R.id.dialog_new_user_center_txt))
        assertEquals("再赚2元就可提走！", host.text(R.id.dialog_new_user_look_money_btn))
        val paid = server.balance(token)
        // ¥1.00 is 10000 on the server's balance scale. Its ¥0.50 share packet later adds 5000.
        assertEquals("1.00元, once", coins + 10000, paid)
        // A local flag records that the new-user packet was claimed.
        assertEquals(1, SpUtils.getInt(app, "newUserRedPacket", 0))

        host.tap(R.id.dialog_new_user_look_money_btn)
        val main = host.topAs<MainActivity>()
        assertTrue(main.tabShown(QuestFragment::class.java.name))

        // a second packet: the server has paid it already, the packet stays closed
        quest.bridge.openNewUserReward("xrhb")
        host.settle()
        openPacket()
        // The server refuses a second payment, so the dialog stays on the closed packet and the
        // balance does not change.
        assertTrue(host.shown(R.id.dialog_new_user_kai_bg))
        assertFalse(host.shown(R.id.dialog_new_user_get_money_bg))
        assertEquals(paid, server.balance(token))
    }

    /**
     * This EventBus subscriber records each ShareTypeEvent's type in the order it arrives.
     */
    class SharesAsked {
        val types = ArrayList<String>()

        @Subscribe
        fun on(event: ShareTypeEvent) {
            types.add(event.type)
        }
    }

    @Test
    fun eachPacketTypeShowsItsTextsAndOpensItsShareItsPageOrItsTab() {
        val quest = host.questPage()
        val token = UserInfoHolder.getToken()
        // Opens the dialog for a packet type through the bridge, then settles so the dialog is on
        // top.
        fun open(type: String) {
            quest.bridge.openNewUserReward(type)
            host.settle()
        }

        // the article-share packet asks for the share and closes
        val asked = SharesAsked()
        EventBus.getDefault().register(asked)
        quest.tapLink("去分享")
        host.settle()
        assertEquals("获得一个文章分享红包", host.text(R.id.dialog_new_user_kai_title_type))
        assertEquals("分享文章即可获得", host.text(R.id.dialog_new_user_kai_bottom))
        host.tap(R.id.dialog_new_user_kai_img)
        // The subscriber is unregistered before the assert, so only the share this packet asked
        // for is counted.
        EventBus.getDefault().unregister(asked)
        assertEquals(listOf("fxwz"), asked.types)
        assertTrue(host.top is MainActivity)

        // shared: its packet is paid on the server, and the button leads to the centre tab
        open("fxwz_suc")
        assertEquals("成功分享文章", host.text(R.id.dialog_new_user_kai_title_type))
        assertEquals("文章红包", host.text(R.id.dialog_new_user_get_money_title))
        assertEquals("当天可提现", host.text(R.id.dialog_new_user_kai_bottom))
        val coins = server.balance(token)
        openPacket()
        assertEquals("¥0.50", host.text(R.id.dialog_new_user_get_money_text))
        assertEquals("首次提现3元起，实时到账！", host.text(R.id.dialog_new_user_center_txt))
        assertEquals("去收徒", host.text(R.id.dialog_new_user_look_money_btn))
        // The article-share packet pays 5000, which is ¥0.50, and marks
        // MyApplication.mGuideArtInfo as 1.
        assertEquals(coins + 5000, server.balance(token))
        assertEquals(1, MyApplication.mGuideArtInfo)
        host.tap(R.id.dialog_new_user_look_money_btn)
        assertTrue(host.topAs<MainActivity>().tabShown(ShouTuFragment::class.java.name))

        // the invite packet opens the saved invite (centre tab) page
        open("fxst")
        assertEquals("获得一个收徒红包", host.text(R.id.dialog_new_user_kai_title_type))
        host.tap(R.id.dialog_new_user_kai_img)
        assertEquals("$base/app/page/shoutu", host.topAs<DoWebViewActivity>().intent.getStringExtra("loadUrl"))
        // Finishing the invite page returns to the dialog, which is then closed.
        host.top.finish()
        host.settle()
        host.tap(R.id.dialog_new_user_kai_close_img)

        open("fxst_suc")
        assertEquals("成功分享收徒", host.text(R.id.dialog_new_user_kai_title_type))
        assertEquals("收徒红包", host.text(R.id.dialog_new_user_get_money_title))
        host.tap(R.id.dialog_new_user_kai_img)
        // The opened "fxst_suc" packet has nothing to open, so the dialog stays on top.
        assertTrue("nothing to open", host.top is NewUserRewardDialog)
        host.tap(R.id.dialog_new_user_kai_close_img)
        assertTrue(host.top is MainActivity)
    }

    @Test
    fun theBridgeOpensEachScreenAPageAsksFor() {
        val quest = host.questPage()
        val page = openFromQuest(quest, "$base/app/page/bridge")
        val web = page.web

        web.tapLink("showReward")
        // The reward overlay is read before settling, because it only stays on screen for a while.
        assertEquals("+10金币", rewardShown(page))
        host.settle()

        web.tapLink("share")
        host.settle()
        // The bridge's share goes to a WeChat chat as a web page pointing at the invite page.
        val wx = WXEntryActivity.getReceived().last() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene)
        assertEquals("$base/app/page/shoutu", (wx.message.mediaObject as WXWebpageObject).webpageUrl)

        web.tapLink("openTask")
        host.settle()
        val tasks = host.topAs<UserDoTaskActivity>()
        // The task screen lists three tasks for today.
        assertEquals(3, tasks.findViewById<RecyclerView>(R.id.fuli_task_today_listview)!!.adapter!!.itemCount)
        host.back()
        web.tapLink("openNewUserReward")
        host.settle()
        assertEquals("xrhb", host.topAs<NewUserRewardDialog>().dialogType)
        host.back()
        web.tapLink("openArticleUpload")
        host.settle()
        assertTrue(host.top is ArticleUploadActivity)
        host.back()
        web.tapLink("openTbsPage")
        host.settle()
        assertTrue(host.topAs<XZTbsWebViewActivity>().intent.getStringExtra("loadUrl")!!.startsWith("$base/app/page/sdk?openId="))
        host.back()
        // Each screen the bridge opened was closed with back, which leaves the bridge page on top.
        assertTrue(host.top === page)

        web.tapLink("openTab")
        host.settle()
        assertTrue(host.topAs<MainActivity>().tabShown(SmallVideoFragment::class.java.name))
        // openTab switches MainActivity to the video tab and finishes the page that asked for it.
        assertTrue(page.isFinishing || page.isDestroyed)
    }

    @Test
    fun theBridgeOfATabPageShowsTheSignShareAndNewUserDialogs() {
        val quest = host.questPage()
        val main = host.topAs<MainActivity>()
        quest.bridge.signShare("$base/img/sign-share.png")
        host.settle()
        // Each dialog is found by its fragment tag and must actually be showing.
        assertTrue((main.supportFragmentManager.findFragmentByTag("userSignShareDialog") as DialogFragment).dialog!!.isShowing)
        quest.bridge.passNewUser("新人任务完成", "分享给好友再领红包", "$base/img/invite.png", "$base/app/page/shoutu", "weixin", "0.50")
        host.settle()
        assertTrue((main.supportFragmentManager.findFragmentByTag("passNewUserDialog") as DialogFragment).dialog!!.isShowing)
    }

    @Test
    fun theBridgeOfAnArticlePageAddsTheShareGuideOverlay() {
        val main = host.signIn()
        val list = main.findViewById<RecyclerView>(R.id.home_content_recycler_view)!!
        var position = 0
        // Home rows are clicked in order until one opens an article page. Any other screen a row
        // opens is closed with back first.
        while (host.top !is WebDetailActivity) {
            if (host.top !is MainActivity) host.back()
            list.findViewHolderForAdapterPosition(position++)!!.itemView.performClick()
            host.settle()
        }
        val article = host.topAs<WebDetailActivity>()
        val decor = article.window.decorView as ViewGroup
        // The decor view's child count is taken first, so the overlay shows up as exactly one new
        // child at that index.
        val children = decor.childCount
        article.findViewById<WebView>(R.id.web_detail)!!.bridge.showShareGuide("art")
        host.settle()
        assertEquals(children + 1, decor.childCount)
        // The new child is the share-guide overlay, identified by its WeChat share view.
        assertTrue(decor.getChildAt(children).findViewById<View>(R.id.ll_article_share_wx) != null)
    }
}
