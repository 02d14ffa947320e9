/*
 * Robolectric tests drive the signed-in main screen's quest, mine and centre tabs against the
 * server that AppHost holds. They check what each tab shows, and which page, intent, toast or
 * clipboard value each tap produces. The server is reset before every test and the host is closed
 * after it, so data added through server.call lasts for one test only. Pages opened by a tap are
 * read back with openedPage, which also goes back, so the next tap starts from the same tab.
 * Intents that leave the app are caught with host.awaitStarted; toasts and dialogs are read
 * through Robolectric shadows.
 */
package com.valterio.bao

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.app.NotificationManager
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.webkit.CookieManager
import app.device.UserInfoHolder
import cn.bingoogolapple.bgabanner.BGABanner
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WXEntryActivity
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.fragment.QuestFragment
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.web.DoWebViewActivity
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.awaitStarted
import com.valterio.bao.host.call
import com.valterio.bao.host.page
import com.valterio.bao.host.shadow
import com.valterio.bao.host.settleUntil
import com.valterio.bao.host.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MineQuestTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppHost and
     * closes it in close().
     */
    private val host = AppHost()
    /**
     * Reached through AppHost rather than the instance, so every test shares the same server; that
     * is why server() resets it before each test.
     */
    private val server = AppHost.server
    /**
     * A getter, so the base URL is read again on every use; expected addresses are built from it,
     * e.g. "$base/app/page/quest".
     */
    private val base get() = server.baseUrl()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun server() = server.reset()

    @After
    fun close() = host.close()

    /** The page of the DoWebViewActivity on top; back to where it was opened from. */
    private fun openedPage(): String {
        // The URL is read before back(), because going back leaves this activity.
        val url = host.topAs<DoWebViewActivity>().findViewById<WebView>(R.id.do_web_detail)!!.shadow.lastLoadedUrl
        // Returning to the opener lets a caller tap the next link from the same screen, as the
        // loop over links does.
        host.back()
        return url
    }

    /**
     * Tab 4 is the one whose views carry the mine_ ids the tests read.
     */
    private fun signedInOnMine(): MainActivity {
        val main = host.signIn()
        host.tap(R.id.main_ll_tab4)
        return main
    }

    @Test
    fun questTabLoadsTheSavedPageWithTheUsersCookieShowsProgressAndOpensLinks() {
        val main = host.signIn()
        host.tap(R.id.main_ll_tab3)
        val web = main.findViewById<WebView>(R.id.quest_web)!!
        val quest = "$base/app/page/quest"
        assertEquals(quest, web.shadow.lastLoadedUrl)
        // The cookie must hold the signed-in token followed by "!android!"; a token abc gives
        // "bao_token=abc!android!".
        assertTrue(CookieManager.getInstance().getCookie(quest).contains("bao_token=${UserInfoHolder.getToken()}!android!"))
        // The page text is checked in escaped form, so the single quotes of the expected script
        // call become &#39; before the search.
        assertTrue(web.page().contains("mobile.openNewUserReward('xrhb')".replace("'", "&#39;")))

        // The client's callbacks are called by hand, so that the progress bar is tied to
        // onPageStarted and onPageFinished alone.
        web.shadow.webViewClient.onPageStarted(web.view, quest, null)
        assertTrue(host.shown(R.id.quest_progress_bar))
        web.shadow.webViewClient.onPageFinished(web.view, quest)
        assertFalse(host.shown(R.id.quest_progress_bar))

        // links: the quest page itself loads in place; other web links open; other schemes stay
        val client = web.webViewClient
        // false means the web view keeps loading the quest page itself.
        assertFalse(client.shouldOverrideUrlLoading(web, quest))
        // true for another page under the same base: the app opens it in its own screen, and
        // settle lets that start before openedPage reads it.
        assertTrue(client.shouldOverrideUrlLoading(web, "$base/app/page/help"))
        host.settle()
        assertEquals("$base/app/page/help", openedPage())
        // The tel: link is also claimed with true, yet nothing opens: MainActivity stays on top.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10001"))
        host.settle()
        assertTrue(host.top is MainActivity)
    }

    @Test
    fun mineTabShowsMyInfoFromTheServerOpensEachLinkAndCopiesTheInviteCode() {
        host.signIn()
        val token = UserInfoHolder.getToken()
        // coins to show, and another user's reply to this user's comment (the message dot)
        server.call("OPEN_RED_PACKET", """{"type":"xrhb","userId":"${UserInfoHolder.getUserId()}"}""", token)
        // The comment's cid is kept so that the reply from the second user targets this user's
        // comment.
        val cid = server.call("COMMENT_ADD", """{"artId":"a101001","content":"好文"}""", token).getAsJsonObject("datas")["cid"].asInt
        // A second login with another device code gives a different user, whose reply is what
        // lights the message dot.
        val other = server.call("LOGIN", """{"code":"another-device"}""", "").getAsJsonObject("datas")["token"].asString
        server.call("COMMENT_REPLY", """{"cid":"$cid","content":"同意"}""", other)
        host.tap(R.id.main_ll_tab4)

        // Name and code are taken from the server for this token, not written as constants.
        val (name, code) = server.nameAndInviteCode(token)
        assertEquals(name, host.text(R.id.mine_top_user_info_nick))
        assertEquals("邀请码: $code", host.text(R.id.mine_top_user_info_inv_code))
        val coins = server.balance(token)
        assertTrue(coins > 0)
        // With one credit as the user's only coins, the account total, the income and today's
        // income all equal the same balance.
        assertEquals("$coins", host.text(R.id.mine_top_user_info_account_content_text))
        assertEquals("$coins", host.text(R.id.mine_top_user_info_income_content_text))
        assertEquals("$coins", host.text(R.id.mine_top_user_info_today_income_content_text))
        assertTrue("a reply waits", host.shown(R.id.mine_top_bar_msg_dot))
        // With zero shares the invite dot shows and the text counts 0; the share test checks it
        // again after five shares.
        assertTrue("no invite shared yet", host.shown(R.id.mine_center_menu_inv_red_dot))
        assertEquals("已分享邀请0次", host.text(R.id.mine_center_menu_inv_bottom_text))
        assertNotNull(host.top.findViewById<ImageView>(R.id.mine_top_user_info_header)!!.drawable)
        assertFalse("notifications are on", host.shown(R.id.order_status_push_is_open_layout))

        // linkedMapOf keeps insertion order, so the taps run as listed; the setting button and the
        // header both lead to the "user" page.
        val links = linkedMapOf(R.id.mine_top_bar_msg to "msg", R.id.mine_top_bar_setting to "user",
            R.id.mine_top_user_info_header to "user", R.id.mine_top_user_info_account_layout to "account",
            R.id.mine_top_user_info_income_layout to "income", R.id.mine_top_user_info_today_inCome_layout to "today",
            R.id.mine_center_menu_tx_layout to "withdraw", R.id.mine_center_menu_QB_layout to "wallet",
            R.id.mine_center_menu_KF_layout to "service", R.id.mine_center_menu_inv_layout to "shoutu")
        for ((id, page) in links) {
            host.tap(id)
            assertEquals("$base/app/page/$page", openedPage())
        }

        // The copy button puts the invite code on the clipboard; primaryClip!! fails the test if
        // nothing was copied.
        host.tap(R.id.mine_top_user_info_inv_code_copy)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mineShareButtonsFetchTheInviteShareAndShareItThroughWeChatQqOrTheSystem() {
        val main = signedInOnMine()
        // Index 1 of nameAndInviteCode is the invite code, as the destructuring in the previous
        // test shows.
        val code = server.nameAndInviteCode(UserInfoHolder.getToken())[1]
        val invite = "$base/app/page/invite?code=$code"
        // Reads the newest request that WXEntryActivity recorded; the cast fails the test if that
        // is not a SendMessageToWX.Req.
        fun lastWeChat() = WXEntryActivity.getReceived().last() as SendMessageToWX.Req

        host.tap(R.id.mine_center_menu_share_wx_layout)
        // The friend button sends to a session with from=weixin; the moments button below sends to
        // the timeline with from=weixintmline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastWeChat().scene)
        assertEquals("$invite&from=weixin", (lastWeChat().message.mediaObject as WXWebpageObject).webpageUrl)
        host.tap(R.id.mine_center_menu_share_pyq_layout)
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChat().scene)
        assertEquals("$invite&from=weixintmline", (lastWeChat().message.mediaObject as WXWebpageObject).webpageUrl)

        // without QQ: the system share sheet with the invite text
        main.findViewById<View>(R.id.mine_center_menu_share_qq_layout)!!.performClick()
        val sheet = host.awaitStarted()
        assertEquals(Intent.ACTION_CHOOSER, sheet.action)
        assertTrue(sheet.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n$invite"))
        host.settle()
        // with QQ: QQ takes it
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        main.findViewById<View>(R.id.mine_center_menu_share_qq_layout)!!.performClick()
        val qq = host.awaitStarted()
        assertEquals("com.tencent.mobileqq", qq.`package`)
        assertTrue(qq.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("\n$invite"))
        host.settle()
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast())

        // the QR picture goes to WeChat as an image
        main.findViewById<View>(R.id.mine_center_menu_share_qrCode_layout)!!.performClick()
        // The QR image reaches WeChat later than the click, so settleUntil waits until the newest
        // request carries a WXImageObject.
        host.settleUntil { lastWeChat().message.mediaObject is WXImageObject }
        val png = (lastWeChat().message.mediaObject as WXImageObject).imageData
        // The first two bytes match the start of the PNG file signature.
        assertEquals(0x89.toByte(), png[0])
        assertEquals('P'.code.toByte(), png[1])

        // shown again: the invite block counts the shares
        host.tap(R.id.main_ll_tab1)
        host.tap(R.id.main_ll_tab4)
        // Leaving and showing the tab again reloads the count: friend, moments, chooser, QQ and QR
        // make 5 shares.
        assertEquals("已分享邀请5次", host.text(R.id.mine_center_menu_inv_bottom_text))
        assertFalse(host.shown(R.id.mine_center_menu_inv_red_dot))
    }

    @Test
    fun mineBannerOpensItsTabOrLinkAndTheGridOpensCollectionsAsksBeforeQqOrOpensAPage() {
        val main = signedInOnMine()
        // The banner's first child is its ViewPager; page 1 opens the shoutu page and page 0
        // switches to the quest tab.
        val pages = (main.findViewById<BGABanner>(R.id.mine_center_menu_banner)!!.getChildAt(0) as ViewPager)
        pages.getChildAt(1).performClick()
        host.settle()
        assertEquals("$base/app/page/shoutu", openedPage())
        pages.getChildAt(0).performClick()
        host.settle()
        assertTrue("the task banner opens the quest tab", main.supportFragmentManager.findFragmentByTag(QuestFragment::class.java.name)!!.isVisible)
        host.tap(R.id.main_ll_tab4)

        val grid = main.findViewById<RecyclerView>(R.id.mine_bottom_menu_listView)!!
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, which the !!
        // turns into a test failure.
        fun item(i: Int) = grid.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.layoutMenu)
        item(0).performClick()
        host.settle()
        assertEquals("$base/app/page/collect", openedPage())
        item(2).performClick()
        host.settle()
        assertEquals("$base/app/page/help", openedPage())
        // Grid item 3 first asks in a dialog; only the positive button starts the ACTION_VIEW
        // intent for the qq page.
        item(3).performClick()
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("是否打开QQ?", shadowOf(ask).message.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val open = host.awaitStarted()
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("$base/app/page/qq", open.dataString)
    }

    @Test
    fun mineTabAsksToTurnOnNotificationsAndOpensTheirSettings() {
        host.signIn()
        // Notifications are turned off before the tab is shown, so the tab sees them off on its
        // first load.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        host.tap(R.id.main_ll_tab4)
        assertTrue(host.shown(R.id.order_status_push_is_open_layout))
        host.top.findViewById<View>(R.id.order_status_push_btn)!!.performClick()
        val settings = host.awaitStarted()
        // The settings intent names this app's package, so it opens this app's notification page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
        assertEquals(app.packageName, settings.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun mineTabOfflineSaysSoAndLoadsWhenShownAgainOnline() {
        host.signIn()
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so that it can be restored after the offline check.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        host.tap(R.id.main_ll_tab4)
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast())
        // Offline, the tab shows a toast and leaves the nickname empty.
        assertEquals("", host.text(R.id.mine_top_user_info_nick))
        connectivity.setActiveNetworkInfo(online)
        // Switching to tab 1 and back makes the tab load again, now online.
        host.tap(R.id.main_ll_tab1)
        host.tap(R.id.main_ll_tab4)
        assertEquals(server.nameAndInviteCode(UserInfoHolder.getToken())[0], host.text(R.id.mine_top_user_info_nick))
    }

    @Test
    fun centreTabLoadsTheHighlightPageForTheUser() {
        val main = host.signIn()
        host.tap(R.id.main_ll_tab_center)
        val web = main.findViewById<WebView>(R.id.shoutu_web)!!
        val shoutu = "$base/app/page/shoutu"
        assertEquals(shoutu, web.shadow.lastLoadedUrl)
        val code = server.nameAndInviteCode(UserInfoHolder.getToken())[1]
        // The page carries the user's own invite code in bold, so it is built for the signed-in
        // token.
        assertTrue("the page is the user's own", web.page().contains("我的邀请码：<b>$code</b>"))
    }
}
