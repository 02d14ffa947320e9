/*
 * Robolectric tests drive the signed-in app through its video screens: the category grid of the
 * video tab, the detail pager, the ExoSmallVideoDetailActivity list and a VideoFragment placed in
 * a plain activity. Each test taps or scrolls a view and then lets AppHost settle before it reads
 * adapters, view holders, toasts and the WeChat requests that WXEntryActivity records. Failure
 * paths are reached by switching the shared server's reachability off and back on around a single
 * step. setUp resets the server and clears sticky events and the cached art type, so no state
 * crosses from one test to the next.
 */
package com.valterio.bao

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.db.LikeDbHelper
import app.device.AppConfig
import app.device.SpUtils
import app.device.UserInfoHolder
import app.main.common.event.ArtListEvent
import com.google.gson.JsonParser
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.plugin.base.stub.WXEntryActivity
import com.valterio.bao.activity.fragment.SmallVideoFragment
import com.valterio.bao.activity.fragment.VideoFragment
import com.valterio.bao.activity.fragment.content.SmallVideoFragmentContent
import com.valterio.bao.activity.fragment.content.VideoFragmentContent
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.web.ExoSmallVideoDetailActivity
import com.valterio.bao.activity.web.SmallVideoDetailActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.adapter.ExoSmallVideoDetailAdapter
import com.valterio.bao.adapter.SmallVideoAdapter
import com.valterio.bao.adapter.holder.BottomShareHolder
import com.valterio.bao.adapter.holder.ItemSmallVideoHolder
import com.valterio.bao.adapter.holder.ItemUpLookPositionHolder
import com.valterio.bao.adapter.holder.ItemVideoBigHolder
import com.valterio.bao.adapter.holder.SmallVideoDetailHolder
import com.valterio.bao.base.MyApplication
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.signIn
import com.valterio.bao.widget.ScaleTransitionPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    private val host = AppHost()
    /**
     * The server comes from AppHost's companion, so one instance serves every test; setUp resets
     * it before each one.
     */
    private val server = AppHost.server

    @Before
    fun setUp() {
        // The reset has to come first, because every later step of a test sends requests to this
        // server.
        server.reset()
        // a new process: no sticky list and no list positions held in memory from an earlier test
        EventBus.getDefault().removeAllStickyEvents()
        MyApplication.cacheArtType = null
        // every video the players open plays for ten minutes, ready 100 ms after it is asked to
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 100) }
    }

    /** A plain activity hosting VideoFragment, outside the host's screens. */
    private var plain: ActivityController<FragmentActivity>? = null

    @After
    fun close() {
        // The null-checked chain lets tests that never built a plain activity skip it. The plain
        // activity is torn down before the host is closed.
        plain?.pause()?.stop()?.destroy()
        host.close()
    }

    /**
     * performClick alone only queues work. settle runs it, so a caller can assert on the screen
     * that the click produced.
     */
    private fun tap(view: View) {
        view.performClick()
        host.settle()
    }

    /**
     * Walks the tree depth-first in pre-order. For example, a group holding two leaves yields
     * [group, leaf0, leaf1], so list indexes follow the drawing order of tabs and rows.
     */
    private fun views(root: View): List<View> =
        if (root is ViewGroup) listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else listOf(root)

    /**
     * Returns the category tab texts in tree order. The list is empty when the categories never
     * loaded, which the cache test relies on.
     */
    private fun titles(tab: Fragment) =
        views(tab.requireView()).filterIsInstance<ScaleTransitionPagerTitleView>().map { it.text.toString() }

    /**
     * single() fails the test unless the activity holds exactly one SmallVideoFragment.
     */
    private fun videoTab(main: FragmentActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<SmallVideoFragment>().single()

    /**
     * A tab's pager keeps neighbouring pages alive as child fragments. Only the page on screen has
     * userVisibleHint set, and single() fails unless exactly one page of type T has it.
     */
    private inline fun <reified T : Fragment> shownPage(tab: Fragment) =
        tab.childFragmentManager.fragments.filterIsInstance<T>().single { it.userVisibleHint }

    private fun grid(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.small_video_content_recycler_view)!!

    /**
     * Reads art_id straight from the adapter's list, which covers rows that have scrolled off
     * screen and have no holder.
     */
    private fun ids(list: RecyclerView) = (list.adapter as SmallVideoAdapter).videoList.map { it.art_id }

    /**
     * Builds "v" + type + a three-digit index. For example, range("201", 3) gives [v201001,
     * v201002, v201003], matching the ids the server returns for that category.
     */
    private fun range(type: String, n: Int) = (1..n).map { "v$type%03d".format(it) }

    /** The page that the last list request of [opttype] asked for. */
    private fun sentPage(opttype: String) =
        JsonParser.parseString(server.lastData(opttype)).asJsonObject["data"].asJsonObject["page"].asInt

    private fun bigList(page: Fragment) = page.requireView().findViewById<RecyclerView>(R.id.video_content_recycler_view)!!

    /**
     * The row must be scrolled into view first, because a holder exists only for laid-out rows.
     * The cast fails if that position holds another kind of row, such as the up-look row.
     */
    private fun bigRow(list: RecyclerView, position: Int): ItemVideoBigHolder {
        scrollTo(list, position)
        return list.findViewHolderForAdapterPosition(position) as ItemVideoBigHolder
    }

    /**
     * settle lets the scroll lay out its rows and finishes any load-more the scroll sets off, so
     * callers can count items straight away.
     */
    private fun scrollTo(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        host.settle()
    }

    /** The video tab of a freshly signed-in app, on its first category. */
    private fun openVideoTab(): MainActivity {
        // main_ll_tab2 is the video tab's button. Tapping it when that tab is already shown is
        // what the grid test uses to refresh.
        val main = host.signIn()
        tap(main.findViewById(R.id.main_ll_tab2)!!)
        return main
    }

    /**
     * Only the SendMessageToWX requests are kept from everything WXEntryActivity recorded, so
     * other message kinds never reach the share asserts.
     */
    private fun received() = WXEntryActivity.getReceived().filterIsInstance<SendMessageToWX.Req>()

    /** A finger touching [view]'s middle; [dy] moves it down (or up) before it lifts. */
    private fun touch(view: View, dy: Float = 0f) {
        // Every event is aimed at the view's centre and shares one down time, which makes the
        // events one gesture.
        val x = view.width / 2f
        val y = view.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, at: Float) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, at, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, y)
        // dy is split into ten equal moves. For example, dy = 600 moves 60 px per step and ends at
        // y + 600, so a pull-to-refresh view sees a steady drag. With dy = 0 the gesture is a
        // plain tap.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, y + dy * i / 10)
        send(MotionEvent.ACTION_UP, y + dy)
        // Advances the main looper's clock by 100 ms so that callbacks the view delays after the
        // gesture can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun videoTabShowsCategoriesAsPagesOfATwoColumnGridThatLoadsMoreAndRefreshesOnReTap() {
        val main = openVideoTab()
        val tab = videoTab(main)
        // These are the category names the server sends, in its order.
        assertEquals(listOf("搞笑", "美食"), titles(tab))
        assertEquals("nothing saved yet: the last-type key records -1", "-1",
            SpUtils.getString(main, AppConfig.lastVideoTypeIdKey(), "none"))

        val first = shownPage<SmallVideoFragmentContent>(tab)
        val list = grid(first)
        // The grid of each category page is a two-column StaggeredGridLayoutManager.
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
        // The first page brings ten items: v201001 to v201010.
        assertEquals(range("201", 10), ids(list))
        val cell = list.findViewHolderForAdapterPosition(0) as ItemSmallVideoHolder
        assertEquals("阿乐搞笑", cell.descView.text.toString())
        assertEquals("294219次播放", cell.countView.text.toString())

        // scrolling to the end of the grid appends the next page
        scrollTo(list, 9)
        // Scrolling to the last of the ten rows loads page 2, so the list grows to 20 items.
        assertEquals(range("201", 20), ids(list))

        // a refresh that fails keeps the page, so the next load-more asks for the page after the last
        server.setReachable(false)
        tap(main.findViewById(R.id.main_ll_tab2)!!)
        server.setReachable(true)
        scrollTo(list, 19)
        // Pages 1 and 2 are loaded. Because the failed refresh did not reset the page counter,
        // this load-more asks for page 3.
        assertEquals(3, sentPage("VIDEO_LIST_V2"))
        // Page 3 brings only five items, so the list ends at v201025.
        assertEquals(range("201", 25), ids(list))

        // a tap on the shown tab's button again refreshes: the first page replaces the list
        tap(main.findViewById(R.id.main_ll_tab2)!!)
        // The refresh throws away all 25 items and shows page 1 again.
        assertEquals(range("201", 10), ids(list))

        // the second category is the second page
        tap(views(tab.requireView()).filterIsInstance<ScaleTransitionPagerTitleView>()[1])
        // The title at index 1 moves the ViewPager to page 1, and that page shows category 202.
        assertEquals(1, tab.requireView().findViewById<ViewPager>(R.id.small_video_vp_content)!!.currentItem)
        assertEquals(range("202", 10), ids(grid(shownPage<SmallVideoFragmentContent>(tab))))
    }

    @Test
    fun videoCategoriesComeFromTheCacheWhenTheServerCannotBeReached() {
        val main = host.signIn()
        server.setReachable(false)
        tap(main.findViewById(R.id.main_ll_tab2)!!)
        // The toast comes from the failed category request. No titles are drawn, because nothing
        // has been cached yet.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取视频标题失败: HTTP 503"))
        assertEquals(emptyList<String>(), titles(videoTab(main)))

        // with the server back, a new start shows and caches the categories
        server.setReachable(true)
        // Closing and relaunching the host stands in for a fresh start while the server is
        // reachable, so the categories load and are stored.
        host.close()
        host.launch()
        tap(host.top.findViewById(R.id.main_ll_tab2)!!)
        assertEquals(listOf("搞笑", "美食"), titles(videoTab(host.topAs<MainActivity>())))

        // the next start cannot reach the server: the cached categories are shown
        host.close()
        host.launch()
        server.setReachable(false)
        tap(host.top.findViewById(R.id.main_ll_tab2)!!)
        // The titles now come from the cache. The list request for the shown category still fails,
        // which is what the second toast reports.
        assertEquals(listOf("搞笑", "美食"), titles(videoTab(host.topAs<MainActivity>())))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取视频列表失败::[errMsg = HTTP 503"))
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView, its child 0. The cast fails if the
     * page at that position is not bound.
     */
    private fun detailPlayer(pager: ViewPager2, position: Int) =
        ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) as SmallVideoDetailHolder).videoView

    @Test
    fun aTappedCoverOpensTheDetailPagerThereWhereOnlyTheCurrentPagePlays() {
        val main = openVideoTab()
        val list = grid(shownPage<SmallVideoFragmentContent>(videoTab(main)))
        scrollTo(list, 3)
        tap((list.findViewHolderForAdapterPosition(3) as ItemSmallVideoHolder).imageView)

        val detail = host.topAs<SmallVideoDetailActivity>()
        val pager = detail.findViewById<ViewPager2>(R.id.small_video_detail_view_pager)!!
        // The pager gets the ten items already loaded in the grid, and it opens at the tapped
        // cover's index.
        assertEquals(10, pager.adapter!!.itemCount)
        assertEquals(3, pager.currentItem)
        assertEquals("糖糖搞笑", detail.findViewById<TextView>(R.id.small_video_detail_share_text)!!.text.toString())
        val third = detailPlayer(pager, 3)
        // The player of the page on screen starts on its own.
        assertTrue(third.isPlaying)

        pager.currentItem = 4
        host.settle()
        assertEquals("大刘搞笑", detail.findViewById<TextView>(R.id.small_video_detail_share_text)!!.text.toString())
        assertTrue(detailPlayer(pager, 4).isPlaying)
        // Moving one page on pauses the previous page's player rather than leaving it playing.
        assertEquals(BaseVideoView.STATE_PAUSED, third.state)

        // away and back: each page shown plays its own holder's player, and pages gone by stop
        for (page in listOf(9, 8, 7, 6, 5, 3)) {
            pager.setCurrentItem(page, false)
            host.settle()
            assertTrue("page $page plays", detailPlayer(pager, page).isPlaying)
        }
        // After the pager moves as far as page 9, the holders are recycled, so page 3 comes back
        // in a different holder. The old player must then be stopped.
        assertTrue("page 3 went to another holder", detailPlayer(pager, 3) !== third)
        assertFalse(third.isPlaying)

        tap(detail.findViewById(R.id.small_video_detail_back_view)!!)
        assertTrue(host.top is MainActivity)
    }

    /** Opens the detail pager at [position], then shares that video through the dialog's [channel] (0 WeChat, 1 Moments). */
    private fun shareFromDetail(main: MainActivity, position: Int, channel: Int) {
        // The detail screen is opened only when it is not already on top, so several calls in a
        // row reuse one detail screen.
        if (host.top !is SmallVideoDetailActivity) {
            val list = grid(shownPage<SmallVideoFragmentContent>(videoTab(main)))
            scrollTo(list, position)
            tap((list.findViewHolderForAdapterPosition(position) as ItemSmallVideoHolder).imageView)
        }
        val pager = host.top.findViewById<ViewPager2>(R.id.small_video_detail_view_pager)!!
        // The pager is moved only when it is on another page.
        if (pager.currentItem != position) {
            pager.currentItem = position
            host.settle()
        }
        tap(host.top.findViewById(R.id.small_video_detail_share_layout)!!)
        // The share dialog's list holds the channels in order: index 0 is WeChat and index 1 is
        // Moments.
        val items = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.dialog_share_list)
        tap((items.findViewHolderForAdapterPosition(channel) as BottomShareHolder).mShareLayout)
    }

    @Test
    fun aDetailShareSendsTheServersDecryptedPackageToWeChatByItsType() {
        val main = openVideoTab()
        // v201001 video, v201002 url, v201003 pic, v201004 imageText: the server's share types
        shareFromDetail(main, 0, 0)
        val video = received().last()
        // Channel 0 sends to the WeChat chat scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, video.scene)
        assertTrue((video.message.mediaObject as WXVideoObject).videoUrl.endsWith("/video/v201001.mp4"))
        assertEquals("二哈的迷惑行为，笑到停不下来", video.message.title)

        shareFromDetail(main, 1, 1)
        val web = received().last()
        // Channel 1 sends to the Moments scene. A "url" package becomes a web page object that
        // points at the article page.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.scene)
        assertTrue((web.message.mediaObject as WXWebpageObject).webpageUrl.contains("/app/detail/v201002"))

        shareFromDetail(main, 2, 0)
        assertTrue(received().last().message.mediaObject is WXImageObject)

        shareFromDetail(main, 3, 0)
        assertTrue((received().last().message.mediaObject as WXTextObject).text.startsWith("猫咪今天又整活了\n"))

        // no server: the share says so and sends nothing
        val sent = received().size
        server.setReachable(false)
        shareFromDetail(main, 3, 0)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求分享数据失败:HTTP 503"))
        assertEquals(sent, received().size)
    }

    private fun openExoList(): ExoSmallVideoDetailActivity {
        val main = openVideoTab()
        val page = shownPage<SmallVideoFragmentContent>(videoTab(main))
        // The event is posted sticky so that the activity started next still receives it after it
        // registers. setUp clears it again. The final 2 matches the item the tests then find
        // playing at adapter position 2.
        EventBus.getDefault().postSticky(ArtListEvent(page.typeId, page.page, page.smallVideoList, 2))
        main.startActivity(Intent(main, ExoSmallVideoDetailActivity::class.java))
        host.settle()
        return host.topAs()
    }

    /**
     * The cast fails unless the row at that position is bound as an ExoSmallVideoDetailHolder.
     */
    private fun exoItem(exo: ExoSmallVideoDetailActivity, position: Int) =
        exo.findViewById<RecyclerView>(R.id.web_big_video_detail_list_view)!!
            .findViewHolderForAdapterPosition(position) as ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder

    /**
     * Gives null when the device database holds no like record for this art and the signed-in
     * user.
     */
    private fun likeState(artId: String) = LikeDbHelper.getInstance().query(artId, UserInfoHolder.getUserId())?.likeState

    @Test
    fun exoListPlaysTheVisibleVideoPausesOnATapAndSharesToWeChatAndMoments() {
        val exo = openExoList()
        val item = exoItem(exo, 2)
        assertEquals("当大爷遇上突发状况，结局太意外", item.title.text.toString())
        assertEquals("@老周搞笑", item.description.text.toString())
        // Row 2 holds v201003 and starts playing on open.
        assertTrue(item.player.isPlaying())

        // a tap pauses, the next one plays again
        touch(item.likeLayout)
        // settle runs what the touch left queued.
        host.settle()
        assertFalse(item.player.isPlaying())
        touch(item.likeLayout)
        host.settle()
        assertTrue(item.player.isPlaying())

        // v201003's share package is a picture: WeChat, then Moments
        val before = received().size
        tap(item.wechatLayout)
        tap(item.friendsLayout)
        // drop(before) keeps only the two requests this step sent, whatever earlier steps
        // recorded.
        val shares = received().drop(before)
        assertEquals(listOf(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), shares.map { it.scene })
        assertTrue(shares.all { it.message.mediaObject is WXImageObject })

        tap(exo.findViewById(R.id.small_video_detail_back_button)!!)
        assertTrue(host.top is MainActivity)
    }

    @Test
    fun exoLikesAreStoredOnTheServerAndOnTheDeviceAndADoubleTapOnlyLikes() {
        val exo = openExoList()
        val item = exoItem(exo, 2)
        assertFalse(item.likeView.isLiked())

        tap(item.likeView)
        // One tap is stored in two places: the server counts the like, and the local database
        // keeps like state "1".
        assertEquals(1, server.likeCount("v201003"))
        assertEquals("1", likeState("v201003"))

        // A second tap removes the like, giving count 0 and state "0".
        tap(item.likeView)
        assertEquals(0, server.likeCount("v201003"))
        assertEquals("0", likeState("v201003"))

        // a double tap likes; another double tap leaves it liked
        repeat(2) {
            touch(item.likeLayout)
            touch(item.likeLayout)
            host.settle()
            assertTrue(item.likeView.isLiked())
            assertEquals(1, server.likeCount("v201003"))
            assertEquals("1", likeState("v201003"))
        }
    }

    @Test
    fun videoFragmentHostedAnywhereListsBigVideosJumpsByTheMorePopupRefreshesLoadsMoreAndOpensTheDetail() {
        host.signIn()
        // The controller is stored in plain so that close() can tear the activity down.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { plain = it }.get()
        val fragment = VideoFragment()
        // commitNow attaches the fragment at once, so the later settle only has to wait for the
        // network work.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        host.settle()
        assertEquals(listOf("搞笑", "美食"), titles(fragment))
        val first = bigList(shownPage<VideoFragmentContent>(fragment))
        assertEquals(10, first.adapter!!.itemCount)
        val row = first.findViewHolderForAdapterPosition(0) as ItemVideoBigHolder
        assertEquals("二哈的迷惑行为，笑到停不下来", row.titleText.text.toString())
        assertEquals("294219次播放", row.countText.text.toString())

        // "more" lists the categories; picking one shows its page
        tap(fragment.requireView().findViewById(R.id.video_image_art_type_more)!!)
        // The categories popup is read from the application's shadow as the most recent
        // PopupWindow.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val types = popup.contentView.findViewById<RecyclerView>(R.id.rv_details_pop_content)
        assertEquals(listOf("搞笑", "美食"), views(types).filterIsInstance<TextView>().map { it.text.toString() })
        tap(views(types).filterIsInstance<TextView>()[1])
        // Picking a category closes the popup and moves the pager to that category's page.
        assertFalse(popup.isShowing)
        assertEquals(1, fragment.requireView().findViewById<ViewPager>(R.id.video_vp_content)!!.currentItem)
        val page = shownPage<VideoFragmentContent>(fragment)
        val list = bigList(page)
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals("家常红烧肉这样做，香到邻居来敲门", bigRow(list, 0).titleText.text.toString())

        // pulling down asks for newer videos: none, so the "seen up to here" row goes on top
        touch(page.requireView().findViewById(R.id.video_content_spring_view)!!, 600f)
        host.settle()
        assertEquals("暂无新内容，休息一下吧", ShadowToast.getTextOfLatestToast())
        // The count is 11: the ten rows plus the up-look row put on top. The videos shift down by
        // one, which is why the title is read from row 1.
        assertEquals(11, list.adapter!!.itemCount)
        assertTrue(list.findViewHolderForAdapterPosition(0) is ItemUpLookPositionHolder)
        assertEquals("家常红烧肉这样做，香到邻居来敲门", bigRow(list, 1).titleText.text.toString())

        // scrolling to the end appends the next page
        scrollTo(list, 10)
        // Row 10 is the last video row, so reaching it loads the next page: 11 + 10 = 21.
        assertEquals(21, list.adapter!!.itemCount)
        assertEquals("红烧肉的正宗做法，步骤全公开", bigRow(list, 11).titleText.text.toString())

        // a refresh that fails keeps the page, so the next load-more asks for the page after the last
        scrollTo(list, 0)
        server.setReachable(false)
        touch(page.requireView().findViewById(R.id.video_content_spring_view)!!, 600f)
        host.settle()
        server.setReachable(true)
        scrollTo(list, 20)
        // A refresh failing at the top leaves the page counter at 2, so the next load-more asks
        // for page 3.
        assertEquals(3, sentPage("VIDEO_LIST"))

        // a row opens the article page of its video (classify "1", no outside source)
        tap(bigRow(list, 2).layout)
        assertTrue(host.top is WebDetailActivity)
        // The detail is opened in WebDetailActivity, with the article URL for v202002 passed as
        // the loadUrl extra.
        assertTrue(host.top.intent.getStringExtra("loadUrl")!!.contains("/app/detail/v202002?"))
    }
}
