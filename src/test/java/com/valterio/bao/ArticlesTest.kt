/*
 * End-to-end Robolectric tests of the home article list, the article page and the article page of
 * another source. They are driven through AppHost: it signs in, tracks started activities and
 * exposes a test server (AppHost.server) that counts requests, balances, comments and shares.
 * Helpers read the adapter's rows by reflection and tap rows through their holders. Other helpers
 * decode the javascript: calls the app loads into the web view, and take the last WeChat request
 * from WXEntryActivity.getReceived(). The server is reset before each test, and the host and
 * MyApplication's new-user guide statics are reset after it.
 */
package com.valterio.bao

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.common.model.ArtTypeMarker
import app.device.UserInfoHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.liaoinstan.springview.widget.SpringView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WXEntryActivity
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.comment.CommentActivity
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.web.DoWebViewActivity
import com.valterio.bao.activity.web.OtherWebDetailActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.adapter.holder.ItemArtListSmallHolder
import com.valterio.bao.adapter.holder.ItemArtListThreeHolder
import com.valterio.bao.adapter.holder.ItemUpLookPositionHolder
import com.valterio.bao.base.MyApplication
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.awayAndBack
import com.valterio.bao.host.bridge
import com.valterio.bao.host.lastLoaded
import com.valterio.bao.host.page
import com.valterio.bao.host.pull
import com.valterio.bao.host.signIn
import com.valterio.bao.net.response.ArtVideoListResponse.DatasBean
import com.valterio.bao.net.response.ArtVideoListResponse.TopNotifyBean
import com.valterio.bao.widget.CommentDialog
import org.greenrobot.eventbus.EventBus
import app.shared.core.event.ShareTypeEvent
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticlesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private val host = AppHost()
    /**
     * A getter, so each use reads whatever server AppHost holds at that moment.
     */
    private val server get() = AppHost.server

    /**
     * Runs before every test, so the counts and balances asserted below start from the same server
     * state.
     */
    @Before
    fun resetServer() = AppHost.server.reset()

    @After
    fun close() {
        host.close()
        // These are process-wide statics, so they are put back after each test to keep guide state
        // from reaching the next test.
        MyApplication.newUserTaskWebDetailShowGuide = 0
        MyApplication.newUserTaskWebDetailGuideText = null
    }

    private val MainActivity.list get() = findViewById<RecyclerView>(R.id.home_content_recycler_view)!!
    private val MainActivity.spring get() = findViewById<SpringView>(R.id.home_content_spring_view)!!

    /** The rows of the list, as the adapter holds them. */
    private fun rows(list: RecyclerView): List<Any> {
        // The rows are read from the adapter's private list field by reflection; renaming that
        // field breaks every helper built on rows.
        val field = list.adapter!!.javaClass.getDeclaredField("list").apply { isAccessible = true }
        return field.get(list.adapter) as List<Any>
    }

    /** The rows: "T" a top-notify row, "M" the last-read marker, else the article's id. */
    private fun ids(list: RecyclerView) = rows(list).map {
        // Gives a compact form for assertions, for example T, a new id, M, then a101001 onward
        // after a refresh.
        when (it) {
            is TopNotifyBean -> "T"
            is ArtTypeMarker -> "M"
            else -> (it as DatasBean).art_id
        }
    }

    /**
     * Zero-padded ids of the seeded home articles: 1..3 gives a101001, a101002, a101003.
     */
    private fun arts(range: IntRange) = range.map { "a101%03d".format(it) }

    private fun scrollToEnd(list: RecyclerView) {
        // Showing the last row is what triggers loading the next page; settle lets the request and
        // the rebind finish.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        host.settle()
    }

    /** Shows row [position] and taps it. */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        host.settle()
        // Small, three-picture and marker rows each expose a different clickable view. Any other
        // holder, or a row that was not laid out, fails the test with its position.
        when (val holder = list.findViewHolderForAdapterPosition(position)) {
            is ItemArtListSmallHolder -> holder.rootLayout
            is ItemArtListThreeHolder -> holder.rootLayout
            is ItemUpLookPositionHolder -> holder.layout
            else -> error("row $position is not shown as a tappable row: $holder")
        }.performClick()
        host.settle()
    }

    private fun back() {
        // Uses the toolbar's own back button, so the screen's handler for it is what runs.
        host.top.findViewById<View>(R.id.tool_bar_normal_back)!!.performClick()
        host.settle()
    }

    @Test
    fun homeTabShowsTheCategoriesAndLoadsMoreAtTheEndOfAPage() {
        val main = host.signIn()
        val pager = main.findViewById<ViewPager>(R.id.home_vp_content)!!
        // Four category tabs in this order; the first page is the home list that the rest of the
        // test reads.
        assertEquals(listOf("热点", "健康", "科技", "生活"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertEquals("first load: the new-user notice, then the newest page", listOf("T") + arts(1..10), ids(main.list))

        // Ten rows per page, then a last page of five: 1..20 after the first load more, 1..25
        // after the second, and only the end-of-list toast on the third.
        scrollToEnd(main.list)
        assertEquals(listOf("T") + arts(1..20), ids(main.list))
        scrollToEnd(main.list)
        assertEquals(listOf("T") + arts(1..25), ids(main.list))
        scrollToEnd(main.list)
        assertEquals("没有更多内容了", ShadowToast.getTextOfLatestToast())
        // The request count before and after an extra settle shows that nothing more is fetched
        // once the end is reached.
        val served = server.requestCount()
        host.settle()
        assertEquals("at the end the list rests", served, server.requestCount())

        ShadowToast.reset()
        // pull with false is the pull-up gesture; it gets the same toast and leaves the rows
        // unchanged.
        host.pull(main.spring, false)
        assertEquals("pulling up asks again", "没有更多内容了", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("T") + arts(1..25), ids(main.list))
    }

    @Test
    fun refreshPutsNewArticlesOnTopAboveOneLastReadMarkerAndLoadMoreAppends() {
        val main = host.signIn()
        // publish adds an article to category 101 and returns its id; the refresh puts it right
        // after the notice.
        val first = server.publish("101", "今日第一条")
        host.pull(main.spring, true)
        assertEquals("为您推荐1条新内容", ShadowToast.getTextOfLatestToast())
        // The new article sits between T and a single marker M that separates it from the rows
        // already shown.
        assertEquals(listOf("T", first, "M") + arts(1..10), ids(main.list))

        // the marker row, scrolled to the top, takes the list to its top and refreshes it
        val second = server.publish("101", "今日第二条")
        // The list is scrolled away first; the marker tap must still bring it to position 0 and
        // refresh it.
        main.list.scrollToPosition(10)
        host.settle()
        tapRow(main.list, 2)
        assertEquals(0, (main.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // Only one marker remains: the newest article goes above it, and the previous new one
        // moves below it ahead of the older rows.
        assertEquals(listOf("T", second, "M", first) + arts(1..10), ids(main.list))

        // a tap on the home tab while it is shown does the same from anywhere in the list
        val third = server.publish("101", "今日第三条")
        main.list.scrollToPosition(12)
        host.settle()
        // Tapping the home tab while it is already shown refreshes from position 12 in the same
        // way.
        main.findViewById<View>(R.id.main_ll_tab1)!!.performClick()
        host.settle()
        assertEquals(0, (main.list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals(listOf("T", third, "M", second, first) + arts(1..10), ids(main.list))

        scrollToEnd(main.list)
        // Page two goes after the ten original rows, below all refreshed articles.
        assertEquals("more goes after everything", listOf("T", third, "M", second, first) + arts(1..20), ids(main.list))
    }

    @Test
    fun tappingARowGreysItsTitleAndOpensTheScreenForItsKind() {
        val main = host.signIn()
        val rows = rows(main.list)
        tapRow(main.list, 1)
        val detail = host.topAs<WebDetailActivity>()
        // Row 1 is the first article, and its art_url reaches WebDetailActivity as loadUrl.
        assertEquals((rows[1] as DatasBean).art_url, detail.intent.getStringExtra("loadUrl"))
        back()
        assertTrue(host.top is MainActivity)
        main.list.scrollToPosition(1)
        host.settle()
        val title = (main.list.findViewHolderForAdapterPosition(1) as ItemArtListSmallHolder).titleText
        // After going back, the read article's title is drawn grey, so the read mark survives
        // leaving the screen and rebinding the row.
        assertEquals(Color.parseColor("#999999"), title.currentTextColor)

        tapRow(main.list, 6) // an article of another source ("bd")
        val other = host.topAs<OtherWebDetailActivity>()
        assertEquals((rows[6] as DatasBean).art_url, other.intent.getStringExtra("loadUrl"))
        // The other-source screen also receives the article id and classify as extras.
        assertEquals("a101006", other.intent.getStringExtra("artId"))
        assertEquals("0", other.intent.getStringExtra("artClassify"))
        back()

        scrollToEnd(main.list)
        // The row is found by id after a load more, because it sits on page two; it must open
        // DoWebViewActivity.
        val classify2 = ids(main.list).indexOf("a101013")
        tapRow(main.list, classify2)
        assertEquals((rows(main.list)[classify2] as DatasBean).art_url, host.topAs<DoWebViewActivity>().intent.getStringExtra("loadUrl"))
        back()

        tapRow(main.list, 0) // the new-user notice opens its task page
        // The notice's page is the server's base URL plus a fixed path.
        assertEquals(server.baseUrl() + "/app/page/quest", host.topAs<DoWebViewActivity>().intent.getStringExtra("loadUrl"))
    }

    @Test
    fun offlineAPullShowsTheNetworkErrorAndKeepsTheList() {
        val main = host.signIn()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = connectivity.activeNetworkInfo
        server.publish("101", "离线时发布")
        // With no active network the app sees no connection; the article published meanwhile must
        // not show up.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        host.pull(main.spring, true)
        assertEquals("网络不可用,请检查网络设置", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("T") + arts(1..10), ids(main.list))

        shadowOf(connectivity).setActiveNetworkInfo(online)
        host.pull(main.spring, true)
        // Once back online the refresh adds the pending article and a marker: T, new article, M
        // and ten old rows make 13.
        assertEquals(13, ids(main.list).size)
    }

    // ---- the article page ----

    private val WebDetailActivity.web get() = findViewById<WebView>(R.id.web_detail)!!

    /** Opens the first article of the home tab; returns its page screen and its list row. */
    private fun openArticle(before: () -> Unit = {}): Pair<WebDetailActivity, DatasBean> {
        // before runs after sign-in and before the tap, so anything it posts, such as the
        // guided-share event, is in place when the article screen starts.
        val main = host.signIn()
        before()
        val row = rows(main.list)[1] as DatasBean
        tapRow(main.list, 1)
        return host.topAs<WebDetailActivity>() to row
    }

    private fun tap(activity: android.app.Activity, id: Int) {
        activity.findViewById<View>(id)!!.performClick()
        host.settle()
    }

    /** Types [text] into the open comment dialog and sends it. */
    private fun send(activity: WebDetailActivity, text: String) {
        // Looks the dialog up by the tag it is shown under; calling send with no dialog open fails
        // on the cast.
        val dialog = activity.supportFragmentManager.findFragmentByTag("commentDialog") as CommentDialog
        dialog.requireView().findViewById<EditText>(R.id.dialog_comment_input).setText(text)
        dialog.requireView().findViewById<View>(R.id.dialog_comment_send).performClick()
        host.settle()
    }

    /** The argument of the page function [function] in a "javascript:" call, read as the page's JavaScript reads it. */
    private fun pageArgument(call: String?, function: String): JsonObject {
        val prefix = "javascript:$function('"
        assertTrue("$call", call!!.startsWith(prefix) && call.endsWith("')"))
        // For example javascript:f('abc') gives abc: the prefix and the closing quote and bracket
        // are cut off.
        val literal = call.substring(prefix.length, call.length - 2)
        // Undoes JavaScript single-quote escaping by hand, so the test checks the string the page
        // would receive.
        val text = StringBuilder()
        var i = 0
        while (i < literal.length) {
            val c = literal[i++]
            // A raw quote or line break would end or break the JavaScript string literal, so
            // finding one fails the test.
            assertFalse("the string ends early or breaks its line: $literal", c == '\'' || c == '\n' || c == '\r')
            if (c != '\\') { text.append(c); continue }
            when (val e = literal[i++]) {
                'n' -> text.append('\n')
                'r' -> text.append('\r')
                't' -> text.append('\t')
                'u' -> { text.append(literal.substring(i, i + 4).toInt(16).toChar()); i += 4 }
                'x' -> { text.append(literal.substring(i, i + 2).toInt(16).toChar()); i += 2 }
                else -> text.append(e)
            }
        }
        return JsonParser.parseString(text.toString()).asJsonObject
    }

    /**
     * getReceived holds each request sent to the WeChat stub in order; the last one is the share
     * just made.
     */
    private fun lastWeChatShare() = WXEntryActivity.getReceived().last() as SendMessageToWX.Req

    /** The web view has finished loading the page. */
    private fun pageFinished(detail: WebDetailActivity) {
        // Robolectric loads no page, so the finish callback is called by hand on the wrapped
        // view's client.
        val inner = detail.web.view
        shadowOf(inner).webViewClient.onPageFinished(inner, inner.url)
        host.settle()
    }

    @Test
    fun articlePageLoadsWithTheUsersCookieShowsItsValuesAndCollects() {
        val (detail, row) = openArticle()
        assertEquals(row.art_url, detail.web.lastLoaded)
        val cookie = CookieManager.getInstance().getCookie(row.art_url)
        // The cookie for the article's URL carries the user id followed by a platform marker.
        assertTrue(cookie, cookie.contains("bao_token=${UserInfoHolder.getUserId()}!android!"))
        val coins = server.balance(UserInfoHolder.getUserId())
        // page() is the HTML the server returned for the load, which must carry the article title.
        assertTrue(detail.web.page().contains("<h1>${row.art_title}</h1>"))
        assertEquals("the page knew its reader and paid the read", coins + 10, server.balance(UserInfoHolder.getUserId()))
        assertEquals("阅读赚10金币", detail.findViewById<TextView>(R.id.web_detail_share_text)!!.text.toString())
        assertEquals("分享给微信好友赚金币", detail.findViewById<TextView>(R.id.web_detail_share_wx_text)!!.text.toString())
        assertEquals("分享到朋友圈赚金币", detail.findViewById<TextView>(R.id.web_detail_share_pyq_text)!!.text.toString())

        val menu = detail.findViewById<TextView>(R.id.tool_bar_normal_menu)!!
        // The same menu button toggles: the first tap collects and relabels it, the second removes
        // the article, and the server's list follows each time.
        tap(detail, R.id.tool_bar_normal_menu)
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals("已收藏", menu.text.toString())
        assertEquals(listOf(row.art_id), server.collected(UserInfoHolder.getUserId()))
        tap(detail, R.id.tool_bar_normal_menu)
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals("收藏", menu.text.toString())
        assertEquals(emptyList<String>(), server.collected(UserInfoHolder.getUserId()))
    }

    @Test
    fun aCommentAndAReplyGoToTheServerAndIntoThePageWhateverTheirText() {
        val (detail, row) = openArticle()
        tap(detail, R.id.web_detail_write_layout)
        // Blank text is refused by the dialog itself, so nothing reaches the server.
        send(detail, "   ")
        assertEquals("the dialog's own rule", "评论内容不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(0, server.commentCount(row.art_id))

        // Holds double and single quotes, a literal backslash-n and a real newline; each must
        // survive the trip through a javascript: URL unchanged.
        val text = "他说\"好\"，'真的'\\n第二行\n第三行"
        send(detail, text)
        assertEquals(1, server.commentCount(row.art_id))
        // The bottom bar's count follows the server's count after each send.
        assertEquals("1", detail.findViewById<TextView>(R.id.web_detail_comment_num_text)!!.text.toString())
        val comment = pageArgument(detail.web.lastLoaded, "refreshCommentList")
        assertEquals(text, comment["content"].asString)
        val cid = comment["cid"].asString

        // the page's "回复" on that comment
        detail.web.bridge.replyComment(comment["uname"].asString, cid)
        host.settle()
        // The bridge call above stands in for the page's reply link; the dialog it opens names the
        // user being answered in its hint.
        val dialog = detail.supportFragmentManager.findFragmentByTag("commentDialog") as CommentDialog
        assertEquals("回复: " + comment["uname"].asString, dialog.requireView().findViewById<EditText>(R.id.dialog_comment_input).hint)
        send(detail, "回复'一下'")
        assertEquals(2, server.commentCount(row.art_id))
        assertEquals("2", detail.findViewById<TextView>(R.id.web_detail_comment_num_text)!!.text.toString())
        val reply = pageArgument(detail.web.lastLoaded, "replyBack")
        // The reply object's field names are checked as the page's replyBack function receives
        // them.
        assertEquals("回复'一下'", reply["reply_comtent"].asString)
        assertEquals(cid, reply["commentid"].asString)
    }

    @Test
    fun sharesAndTheCommentLinkGoThroughThePageAndTheBridge() {
        val (detail, row) = openArticle()
        tap(detail, R.id.web_detail_comment_look_layout)
        // The comment link moves the page through a JavaScript call rather than native scrolling.
        assertEquals("javascript:srcollTocom()", detail.web.lastLoaded)

        tap(detail, R.id.ll_article_share_wx)
        // A share button only asks the page for its share parameters. The page answers through
        // bridge.share, which the next line calls in its place.
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')", detail.web.lastLoaded)
        detail.web.bridge.share("weixin", "web", row.art_title, "摘要", row.art_url, row.art_pic[0])
        host.settle()
        // weixin sends to a WeChat chat (session scene); weixintmline sends to the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastWeChatShare().scene)
        assertEquals(row.art_url, (lastWeChatShare().message.mediaObject as WXWebpageObject).webpageUrl)
        assertEquals(row.art_title, lastWeChatShare().message.title)

        tap(detail, R.id.ll_article_share_pyq)
        assertEquals("javascript:initAndroidShareParmFunc('weixintmline','0')", detail.web.lastLoaded)
        detail.web.bridge.share("weixintmline", "web", row.art_title, "摘要", row.art_url, row.art_pic[0])
        host.settle()
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChatShare().scene)
    }

    @Test
    fun theNewUserRedPacketIsClaimedOnceAfterTheGuidedShare() {
        // the new-user "share an article" packet (NewUserRewardDialog "fxwz") asks for the guided share
        val (detail, row) = openArticle { EventBus.getDefault().post(ShareTypeEvent("fxwz")); host.settle() }
        val uid = UserInfoHolder.getUserId()
        val before = server.balance(uid)
        // Finishing the page is what brings up the guide, which is added as the last child of the
        // decor view.
        pageFinished(detail)
        val decor = detail.window.decorView as ViewGroup
        val guide = decor.getChildAt(decor.childCount - 1)
        // The tap goes to the share button inside the guide, not to the one in the page's own
        // layout.
        guide.findViewById<View>(R.id.ll_article_share_wx)!!.performClick()
        host.settle()
        assertEquals("javascript:initAndroidShareParmFunc('weixin','0')", detail.web.lastLoaded)
        detail.web.bridge.share("weixin", "web", row.art_title, "摘要", row.art_url, row.art_pic[0])
        host.settle()
        assertEquals(row.art_url, (lastWeChatShare().message.mediaObject as WXWebpageObject).webpageUrl)
        // Coming back from WeChat claims the packet, finishes the article screen, returns to main
        // and clears the guide flag.
        assertTrue("claimed on the way back from WeChat", server.balance(uid) > before)
        assertTrue("back to main", host.top is MainActivity)
        assertTrue(detail.isFinishing)
        assertEquals(0, MyApplication.newUserTaskWebDetailShowGuide)
        val claimed = server.balance(uid)

        // another article, another share: nothing more is claimed
        tapRow((host.top as MainActivity).list, 2)
        // This second article opens with no guide; sharing it and coming back must leave the
        // balance unchanged and the screen on top.
        val next = host.topAs<WebDetailActivity>()
        pageFinished(next)
        tap(next, R.id.ll_article_share_wx)
        // awayAndBack stands in for leaving for WeChat and returning to this screen.
        host.awayAndBack(next)
        assertEquals(claimed, server.balance(uid))
        assertTrue(host.top === next)
    }

    @Test
    fun thePageShowsItsRewardAndOpensAllComments() {
        val (detail, row) = openArticle()
        detail.web.bridge.showReward("+10金币")
        // Only the main looper is idled, so the reward view is caught while still shown; the
        // settle after the check lets it go.
        shadowOf(Looper.getMainLooper()).idle()
        val reward = detail.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<View>("rewardView")
        assertEquals("+10金币", reward.findViewById<TextView>(R.id.amountView)!!.text.toString())
        host.settle()
        assertNull("it goes by itself", detail.findViewById<ViewGroup>(android.R.id.content)!!.findViewWithTag<View>("rewardView"))

        detail.web.bridge.openAllComment(row.art_id)
        host.settle()
        assertEquals(row.art_id, host.topAs<CommentActivity>().intent.getStringExtra("articalId"))
    }

    @Test
    fun withoutAnAddressTheArticleScreenGoesBackToMainAndLoadsNothing() {
        val main = host.signIn()
        var loaded: String? = "?"
        // Records what the screen last loaded as it is left. It stays "?" if the screen never
        // leaves, and null means nothing was loaded.
        host.onLeave = { if (it is WebDetailActivity) loaded = it.web.lastLoaded }
        // Started with no extras, so there is no loadUrl to open.
        main.startActivity(Intent(main, WebDetailActivity::class.java))
        host.settle()
        assertTrue(host.started.last() is WebDetailActivity && host.started.last().isFinishing)
        assertTrue(host.top is MainActivity)
        assertNull(loaded)
    }

    // ---- an article of another source ----

    /** Opens the article of another source at [row] of the home list, taps its share bar, then the share dialog's item [label]. */
    private fun shareOther(main: MainActivity, row: Int, label: String): OtherWebDetailActivity {
        tapRow(main.list, row)
        val other = host.topAs<OtherWebDetailActivity>()
        tap(other, R.id.other_web_detail_share_layout_share)
        val items = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_share_list)!!
        // Share items are found by label among the dialog list's child views, so only items that
        // were laid out can be found.
        val item = (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.BottomShareText)!!.text == label }
        item.findViewById<View>(R.id.BottomShareLayout)!!.performClick()
        host.settle()
        return other
    }

    @Test
    fun anOtherSourceArticleSharesWhatTheServerGivesForItsPageByEachChannel() {
        val main = host.signIn()
        val row = rows(main.list)[6] as DatasBean
        shareOther(main, 6, "微信")
        val session = lastWeChatShare()
        val url = (session.message.mediaObject as WXWebpageObject).webpageUrl
        assertEquals(SendMessageToWX.Req.WXSceneSession, session.scene)
        // The shared link is the server's detail page for the article, with query parameters that
        // include a share key, not the article's own art_url.
        assertTrue(url, url.startsWith(server.baseUrl() + "/app/detail/${row.art_id}?") && url.contains("&sharekey="))
        assertEquals(row.art_title, session.message.title)
        back()

        shareOther(main, 6, "朋友圈")
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastWeChatShare().scene)
        // A timeline share reuses the session URL with &to=timeline appended.
        assertEquals("$url&to=timeline", (lastWeChatShare().message.mediaObject as WXWebpageObject).webpageUrl)
        back()

        val copied = shareOther(main, 6, "复制链接")
        val clip = (copied.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        // The copied text is the title, a fixed lead-in and the URL on a new line; the system
        // share below must send the same text.
        assertEquals(row.art_title + "。详情链接>>>\n" + url, clip)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        back()

        val system = shareOther(main, 6, "系统分享")
        val chooser = shadowOf(system).peekNextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(clip, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        host.settle()
        // Each of the four channels records one share on the server.
        assertEquals("each share is recorded", 4, server.shareCount(row.art_id))

        // a second tap within the second asks for nothing more
        val bar = system.findViewById<View>(R.id.other_web_detail_share_layout_share)!!
        // Both taps come before any settle, so the second arrives while the first fetch is pending
        // and only gets the please-wait toast.
        bar.performClick()
        bar.performClick()
        assertEquals("正在获取分享参数...请稍等", ShadowToast.getTextOfLatestToast())
    }
}
