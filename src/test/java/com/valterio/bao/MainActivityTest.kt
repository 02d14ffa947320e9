/*
 * Tests the main screen under Robolectric against the server object: its tab bar and tab
 * fragments, the startup menu request and the dialogs it leads to, the back key, rewards shown
 * over the screen, a push-opened detail, and logout from a page. A Posted subscriber is registered
 * on the default EventBus before each test and unregistered after it, so tests can read which
 * events the screen posted; the server is reset first. restart closes the host and launches a new
 * one, so a test can see what a fresh start shows to the same signed-in account. close also sets
 * MyApplication.isNeedEnterPushWeb back to 0, so a push left pending by one test cannot open a
 * detail in the next.
 */
package com.valterio.bao

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.lib.event.MessageEvent2
import app.common.lib.event.ScrollHotQueryEvent
import app.common.lib.event.ShowMessageEvent
import app.common.lib.event.TipMessage
import app.common.lib.event.TopGuideEvent
import app.common.lib.event.UserSignSucEvent
import app.db.LikeDbHelper
import app.db.entity.LikeRecord
import app.device.AppConfig
import app.device.JsBridge
import app.device.Navigator
import app.device.SpUtils
import app.device.UserInfoHolder
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.fragment.HomeFragment
import com.valterio.bao.activity.fragment.MineFragment
import com.valterio.bao.activity.fragment.QuestFragment
import com.valterio.bao.activity.fragment.ShouTuFragment
import com.valterio.bao.activity.fragment.SmallVideoFragment
import com.valterio.bao.activity.login.LoginActivity
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.web.DoWebViewActivity
import com.valterio.bao.activity.web.OtherWebDetailActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.adapter.ExitAppAdapter
import com.valterio.bao.adapter.holder.ItemArtListThreeHolder
import com.valterio.bao.base.MyApplication
import com.valterio.bao.host.AppHost
import com.valterio.bao.net.response.ExitAppResponse
import com.valterio.bao.host.Posted
import com.valterio.bao.host.dialogsOver
import com.valterio.bao.host.exitsDuring
import com.valterio.bao.host.leaveAndReturn
import com.valterio.bao.host.rewardsShown
import com.valterio.bao.host.serverOp
import com.valterio.bao.host.signIn
import com.valterio.bao.widget.ExitAppDialog
import com.valterio.bao.widget.NewUserTaskRewardDialog
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A var, because restart and the push tests swap in a new AppHost.
     */
    private var host = AppHost()
    private val server = AppHost.server
    private val posted = Posted()
    private val context: Context get() = MyApplication.mappContext
    /**
     * The server's base URL; every expected page URL is built from it.
     */
    private val base get() = server.baseUrl()

    @Before
    fun start() {
        server.reset()
        EventBus.getDefault().register(posted)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(posted)
        host.close()
        MyApplication.isNeedEnterPushWeb = 0
    }

    // ---- helpers ----

    private fun tap(view: View) {
        // Every tap settles, so the next check sees the screen after the click's work has run.
        view.performClick()
        host.settle()
    }

    private fun tap(main: MainActivity, id: Int) = tap(main.findViewById<View>(id)!!)

    /** A new start of the app (the splash, then main) by a signed-in user. */
    private fun restart(): MainActivity {
        // The old host is closed before a new one launches; the cast requires the start to end on
        // MainActivity.
        host.close()
        host = AppHost()
        return host.launch() as MainActivity
    }

    /** A press of the back key, as the window hands it to the screen. */
    private fun back(main: MainActivity) {
        // Calls onKeyDown directly with a down event, skipping key dispatch.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Dialogs are looked up by their own tags; tab fragments are looked up by class name, as
     * webReloads does.
     */
    private fun fragment(main: MainActivity, tag: String): Fragment? = main.supportFragmentManager.findFragmentByTag(tag)

    /**
     * These arrays cover only the four side tabs, 0..3; the centre tab, index 4 in assertTab, has
     * no entry here.
     */
    private val tabTexts = intArrayOf(R.id.main_text_tab1, R.id.main_text_tab2, R.id.main_text_tab3, R.id.main_text_tab4)
    private val tabImages = intArrayOf(R.id.main_image_tab1, R.id.main_image_tab2, R.id.main_image_tab3, R.id.main_image_tab4)

    /** The tab bar as the user sees it: label, colour and icon of the four side tabs. */
    private fun bar(main: MainActivity) = (0..3).map {
        val text = main.findViewById<TextView>(tabTexts[it])!!
        val icon = main.findViewById<ImageView>(tabImages[it])!!
        // createdFromResId yields the drawable's resource id, so icons are compared by resource
        // rather than by pixels.
        Triple(text.text.toString(), text.currentTextColor, shadowOf(icon.drawable).createdFromResId)
    }

    /**
     * Builds the expected bar: the selected tab gets colour 0xFF333333 and its selected icon, and
     * the others get 0xFF999999 and their normal icons. Tabs 0 and 1 also change their label to 刷新
     * when selected. For tab 4, the centre, all four side tabs come out unselected.
     */
    private fun barFor(tab: Int): List<Triple<String, Int, Int>> {
        val labels = arrayOf("首页", "视频", "活动会场", "我的")
        val icons = intArrayOf(R.drawable.tab_home_normal, R.drawable.tab_video_normal, R.drawable.tab_activity_normal, R.drawable.tab_mine_normal)
        // Tabs 0 and 1 share one selected icon.
        val selectedIcons = intArrayOf(R.drawable.tab_home_refresh, R.drawable.tab_home_refresh, R.drawable.tab_activity_select, R.drawable.tab_mine_select)
        return (0..3).map {
            val label = if (it == tab && it < 2) "刷新" else labels[it]
            val color = if (it == tab) 0xFF333333.toInt() else 0xFF999999.toInt()
            Triple(label, color, if (it == tab) selectedIcons[it] else icons[it])
        }
    }

    /** The tab shown is [tab] with fragment [cls]; every other tab's fragment is hidden. */
    private fun assertTab(main: MainActivity, tab: Int, cls: Class<*>) {
        // Counts only the visible fragments added to the tab container, so exactly one tab
        // fragment may be showing.
        val shown = main.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden && it.id == R.id.main_inf_container }
        assertEquals(listOf(cls), shown.map { it.javaClass })
        assertEquals(barFor(tab), bar(main))
    }

    /** Blanks the page of web view [id] in tab fragment [cls], taps [tab] again and returns the page it loads. */
    private fun webReloads(main: MainActivity, cls: Class<out Fragment>, id: Int, tab: Int): String? {
        // .view is the view whose last loaded URL shadowOf reads.
        val web = fragment(main, cls.name)!!.requireView().findViewById<WebView>(id)!!.view
        // Loading about:blank first means the URL read after the tap can only come from the
        // reload.
        web.loadUrl("about:blank")
        tap(main, tab)
        return shadowOf(web).lastLoadedUrl
    }

    /** The new-user red packet claimed by the same account elsewhere (the quest page's reward screen). */
    private fun claimNewUserPacket() {
        // Calls the server directly with type xrhb and the current token; the answer must contain
        // the quoted ok.
        assertTrue(serverOp("OPEN_RED_PACKET", "type" to "xrhb", "token" to UserInfoHolder.getToken()).contains("\"ok\""))
    }

    private fun pushOpened(source: String, type: String, clazz: String? = "0") {
        // Fills the static fields that describe a push to open: type, page URL, source, article id
        // and class. isNeedEnterPushWeb = 1 marks it pending. clazz defaults to 0, and a null
        // clazz gives the incomplete push used by a later test.
        MyApplication.jgPushType = type
        MyApplication.jgPushUrl = "$base/app/detail/a101001?articleID=a101001"
        MyApplication.jgPushSource = source
        MyApplication.jgPushSourceId = "a101001"
        MyApplication.jgPushClazz = clazz
        MyApplication.isNeedEnterPushWeb = 1
    }

    // ---- 1. tabs ----

    @Test
    fun eachTabShowsItsFragmentAndRedrawsTheBarATapOnTheSelectedTabReloadsItAndBtnIdSelectsATab() {
        // Walks through the centre tab and tabs 2, 3, 4 and 1, tapping each selected tab once
        // more. A web tab must reload its page, and the video and home tabs must ask the server
        // for their lists again.
        val main = host.signIn()
        assertTab(main, 0, HomeFragment::class.java)

        tap(main, R.id.main_ll_tab_center)
        assertTab(main, 4, ShouTuFragment::class.java)
        assertEquals("$base/app/page/shoutu", webReloads(main, ShouTuFragment::class.java, R.id.shoutu_web, R.id.main_ll_tab_center))

        tap(main, R.id.main_ll_tab2)
        assertTab(main, 1, SmallVideoFragment::class.java)
        val videoLists = server.calls("VIDEO_LIST_V2")
        tap(main, R.id.main_ll_tab2)
        assertTrue("the video tab asked for its list again", server.calls("VIDEO_LIST_V2") > videoLists)

        tap(main, R.id.main_ll_tab3)
        assertTab(main, 2, QuestFragment::class.java)
        assertEquals("$base/app/page/quest", webReloads(main, QuestFragment::class.java, R.id.quest_web, R.id.main_ll_tab3))

        tap(main, R.id.main_ll_tab4)
        assertTab(main, 3, MineFragment::class.java)
        tap(main, R.id.main_ll_tab4)

        tap(main, R.id.main_ll_tab1)
        assertTab(main, 0, HomeFragment::class.java)
        val articleLists = server.calls("ART_LIST")
        tap(main, R.id.main_ll_tab1)
        assertTrue("the home tab asked for its list again", server.calls("ART_LIST") > articleLists)

        // One MessageEvent2 per change of tab, in order, and none for the repeated taps on an
        // already selected tab.
        assertEquals(listOf("shoutu", "video", "quest", "mine", "article"), posted.of<MessageEvent2>().map { it.tag })

        val tabs = listOf(HomeFragment::class.java, SmallVideoFragment::class.java, QuestFragment::class.java, MineFragment::class.java, ShouTuFragment::class.java)
        // btnId selects tab index btnId, with 4 as the centre tab; the order 1, 2, 3, 4, 0 makes
        // every call change the tab, since the screen starts on tab 0.
        for (btnId in listOf(1, 2, 3, 4, 0)) {
            Navigator.openMainWithButton(main, btnId.toString(), true)
            host.settle()
            assertTab(main, btnId, tabs[btnId])
        }
    }

    // ---- 2. the bottom menu ----

    @Test
    fun theMenuSavesItsKeysPostsItsEventsShowsTheCentreTabAndTheNewUserReward() {
        val main = host.signIn()
        // What the menu answer stores at sign-in: the quest and centre page URLs, two flags set to
        // 1, and a non-empty menu version.
        assertEquals("$base/app/page/quest", SpUtils.getString(context, AppConfig.getQuestUrlKey(), ""))
        assertEquals("$base/app/page/shoutu", SpUtils.getString(context, AppConfig.highlightKey(), ""))
        assertEquals("1", SpUtils.getString(context, AppConfig.searchKey(), ""))
        assertEquals("1", SpUtils.getString(context, AppConfig.commentKey(), ""))
        assertTrue(SpUtils.getString(context, AppConfig.artVidMenuVersionKey(), "").isNotEmpty())
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_ll_tab_center)!!.visibility)

        // Events posted from the same answer: five hot queries, a top guide of 1, and no
        // TipMessage.
        assertEquals(5, posted.of<ScrollHotQueryEvent>().single().data.size)
        assertEquals("a user who has read nothing gets the top guide", 1, posted.of<TopGuideEvent>().single().topGuide)
        assertTrue("no withdraw tip without coins", posted.of<TipMessage>().isEmpty())

        // On a first sign-in the only dialog is the new-user reward; its button closes the dialog
        // and opens the quest page in DoWebViewActivity.
        val guide = dialogsOver(main).single() as NewUserTaskRewardDialog
        assertEquals("新人专享红包", guide.findViewById<TextView>(R.id.dialog_new_user_task_reward_title)!!.text.toString())
        assertEquals("1.00", guide.findViewById<TextView>(R.id.dialog_new_user_task_reward_num)!!.text.toString())
        tap(guide.findViewById<View>(R.id.dialog_new_user_task_reward_btn)!!)
        assertFalse(guide.isShowing)
        assertEquals("$base/app/page/quest", host.topAs<DoWebViewActivity>().intent.getStringExtra("loadUrl"))
    }

    @Test
    fun theMenuShowsOneDialogPerStartUpdateThenGuideThenSignInThenThePopupsAndEachDialogsButtonWorks() {
        // Each start shows a single dialog, chosen in this order. With a newer version it is the
        // update dialog. Once the version is current, it is the new-user reward while that packet
        // is unclaimed, then the sign-in dialog, then a popup. A fifth start shows none.
        server.setLatestVersion("101")
        var main = host.signIn()
        val update = dialogsOver(main).single()
        assertEquals("修复已知问题，体验更流畅", update.findViewById<TextView>(R.id.dialog_update_app_msg)!!.text.toString())
        tap(update.findViewById<View>(R.id.dialog_update_app_update)!!)
        // The update button queues one DownloadManager request for the server's download page.
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val download = downloads.getRequest(0)
        assertEquals("$base/app/page/download", shadowOf(download).uri.toString())
        assertFalse(update.isShowing)

        server.setLatestVersion("100")
        main = restart()
        assertTrue("the new-user reward, the red packet not claimed", dialogsOver(main).single() is NewUserTaskRewardDialog)

        claimNewUserPacket()
        main = restart()
        val sign = dialogsOver(main).single()
        // The sign-in dialog lists 7 day views.
        assertEquals(7, sign.findViewById<LinearLayout>(R.id.dialog_user_sign_days)!!.childCount)
        tap(sign.findViewById<View>(R.id.dialog_user_sign_btn)!!)
        // The sign-in is confirmed on the server, by exactly one UserSignSucEvent, and by a toast.
        assertTrue(server.signedToday(UserInfoHolder.getToken()))
        assertEquals(1, posted.of<UserSignSucEvent>().size)
        assertTrue(ShadowToast.showedToast("签到成功"))
        assertFalse(sign.isShowing)

        main = restart()
        val popup = dialogsOver(main).single()
        // Tapping the popup's first task closes it and switches to tab 2, with QuestFragment
        // shown.
        tap(popup.findViewById<LinearLayout>(R.id.dialog_new_user_task_list)!!.getChildAt(0))
        assertFalse(popup.isShowing)
        assertTab(main, 2, QuestFragment::class.java)

        main = restart()
        assertTrue("one popup a day", dialogsOver(main).isEmpty())
    }

    @Test
    fun aFailingMenuRequestIsToldAndLeavesNoCentreTabNoDialogAndThePlainBackKey() {
        // With BOTTOM_MENU failing, the HTTP status is toasted and the centre tab stays gone;
        // tapping it keeps the home tab, no dialog appears, and back gives the press-again toast
        // instead of the exit dialog.
        server.failOperation("BOTTOM_MENU")
        val main = host.signIn()
        assertTrue(ShadowToast.showedToast("获取数据失败:HTTP 503 Service Unavailable"))
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_ll_tab_center)!!.visibility)
        tap(main, R.id.main_ll_tab_center)
        assertTab(main, 0, HomeFragment::class.java)
        assertTrue(dialogsOver(main).isEmpty())
        back(main)
        assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast())
        assertNull(fragment(main, "mExitAppDialog"))
    }

    @Test
    fun aMenuWhoseCentreIndexIsOutsideItsListHidesTheCentreAndCarriesOn() {
        val errors = ArrayList<Throwable>()
        // Collects errors that RxJava could not deliver, so a failure while handling the answer
        // shows up in the assertion.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        try {
            // Index 5 lies outside the menu's list; the centre tab must hide and the stored
            // highlight URL must be empty.
            server.setHighlightIndex(5)
            val main = host.signIn()
            assertEquals(View.GONE, main.findViewById<View>(R.id.main_ll_tab_center)!!.visibility)
            assertEquals("", SpUtils.getString(context, AppConfig.highlightKey(), ""))
            assertTrue("no crash on the answer: $errors", errors.isEmpty())
        } finally {
            // Null restores RxJava's default handling, so later tests are not affected.
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    // ---- 3. the back key ----

    @Test
    fun backShowsTheExitDialogWithTheServersArticlesDismissingLetsItShowAgainAndConfirmingExits() {
        // Back shows the exit dialog listing 3 articles. The stay button removes it, as does a
        // back press while it shows, and every later press creates a new dialog instance.
        val main = host.signIn()
        back(main)
        host.settle()
        val first = fragment(main, "mExitAppDialog") as ExitAppDialog
        assertEquals(3, first.requireView().findViewById<RecyclerView>(R.id.dialog_exit_app_list)!!.adapter!!.itemCount)
        tap(first.requireView().findViewById<View>(R.id.dialog_exit_app_stay)!!)
        assertNull(fragment(main, "mExitAppDialog"))

        back(main)
        host.settle()
        val second = fragment(main, "mExitAppDialog") as ExitAppDialog
        assertNotSame(first, second)
        back(main)
        host.settle()
        assertNull("a press while it shows closes it", fragment(main, "mExitAppDialog"))

        back(main)
        host.settle()
        val third = fragment(main, "mExitAppDialog") as ExitAppDialog
        // The exit button produces a single exit, with status 0.
        assertEquals(listOf(0), exitsDuring { third.requireView().findViewById<View>(R.id.dialog_exit_app_exit)!!.performClick() })
    }

    @Test
    fun withoutTheExitPopupTwoBackPressesWithinASecondExitAndSlowerOnesOnlyWarn() {
        // With the exit popup set to 0, the back key falls back to the double-press rule.
        server.setExitPopup("0")
        val main = host.signIn()
        val exits = exitsDuring {
            back(main)
            assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast())
            // Waits more than a second, so the second press counts as a first press again.
            Thread.sleep(1100)
            ShadowToast.reset()
            back(main)
            assertEquals("more than a second later: warned again", "在按一次退出", ShadowToast.getTextOfLatestToast())
            // The third press follows the second at once, so the app exits.
            back(main)
        }
        assertTrue(exits.isNotEmpty() && exits.all { it == 0 })
        assertNull(fragment(main, "mExitAppDialog"))
    }

    @Test
    fun anExitRowBoundAgainToAnArticleWithFewerPicturesKeepsNoneOfTheEarlierOnes() {
        val main = host.signIn()
        // Articles with picmode M_TT_PB3 are bound by the three-picture holder; their picture URLs
        // point at the server.
        fun article(vararg pics: String) = ExitAppResponse.DatasBean().apply {
            art_picmode = "M_TT_PB3"; art_title = "t"; art_pic = pics.map { "$base/img/$it.png" }
        }
        val adapter = ExitAppAdapter(main, listOf(article("p1", "p2", "p3"), article("p4")))
        val holder = adapter.onCreateViewHolder(FrameLayout(main), adapter.getItemViewType(0)) as ItemArtListThreeHolder
        // Gives the row a real size, 1080 wide, before binding.
        holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        holder.itemView.layout(0, 0, 1080, holder.itemView.measuredHeight)
        val covers = listOf(holder.coverImage1, holder.coverImage2, holder.coverImage3)
        adapter.onBindViewHolder(holder, 0)
        host.settle()
        assertEquals(listOf(true, true, true), covers.map { it.drawable != null })
        val earlier = covers.map { it.drawable }
        // Rebinds the same holder to the one-picture article.
        adapter.onBindViewHolder(holder, 1)
        host.settle()
        // the first shows the new picture; the others no longer show the earlier ones (at most the placeholder)
        assertEquals(listOf(false, false, false), covers.indices.map { covers[it].drawable === earlier[it] })
        assertNotNull(covers[0].drawable)
    }

    // ---- 4. rewards ----

    @Test
    fun aPagesRewardShowsOverMainAndAfterSigningInTheNextResumeCreditsAndShowsTheSignInReward() {
        host.signIn()
        // Claims the packet and restarts, so the start shows the sign-in dialog instead of the
        // new-user reward.
        claimNewUserPacket()
        val main = restart()
        val shown = rewardsShown(main)
        // A page's showReward, through a JsBridge built on main, shows over main once the looper
        // runs.
        JsBridge(main, main, true).showReward("+30金币")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("+30金币"), shown)

        val token = UserInfoHolder.getToken()
        val before = server.balance(token)
        tap(dialogsOver(main).single().findViewById<View>(R.id.dialog_user_sign_btn)!!)
        assertEquals("credited only on the next resume", before, server.balance(token))
        // The resume credits 10 and shows a reward of 10 after the page's reward.
        host.leaveAndReturn(main)
        assertEquals(listOf("+30金币", "10"), shown)
        assertEquals(before + 10, server.balance(token))
    }

    @Test
    fun anotherScreensRewardIsNotShownOnMainAndARefusedCreditIsToldAndAskedOnce() {
        // Checks two things. A ShowMessageEvent tagged for WebDetailActivity shows nothing on
        // main. A UserSignSucEvent without a sign-in on the server makes the credit request fail
        // with a toast, and a second resume does not call SIGN_JIFEI again.
        val main = host.signIn()
        val shown = rewardsShown(main)
        EventBus.getDefault().post(ShowMessageEvent("WebDetailActivity", "+5"))
        shadowOf(Looper.getMainLooper()).idle()
        EventBus.getDefault().post(UserSignSucEvent())
        host.leaveAndReturn(main)
        assertTrue(ShadowToast.showedToast("计费失败:今天还没有签到"))
        host.leaveAndReturn(main)
        assertEquals(1, server.calls("SIGN_JIFEI"))
        assertTrue(shown.isEmpty())
    }

    // ---- 5. push cold start ----

    @Test
    fun anOpenedPushOpensItsDetailOnTheFirstResumeOfTheNextStartOnce() {
        // Signs in, closes, then sets a push and launches again. The first resume opens
        // OtherWebDetailActivity with the push's URL, id and class and clears the pending flag;
        // once the detail closes, main stays on top.
        host.signIn()
        host.close()
        host = AppHost()
        pushOpened("bd", "article")
        host.launch()
        val detail = host.topAs<OtherWebDetailActivity>()
        assertEquals("$base/app/detail/a101001?articleID=a101001", detail.intent.getStringExtra("loadUrl"))
        assertEquals("a101001", detail.intent.getStringExtra("artId"))
        assertEquals("0", detail.intent.getStringExtra("artClassify"))
        detail.finish()
        host.settle()
        assertTrue("opened once", host.top is MainActivity)
        assertEquals(0, MyApplication.isNeedEnterPushWeb)
    }

    @Test
    fun thePushTypeChoosesTheScreenForOtherSourcesAndAnIncompletePushWaits() {
        val main = host.signIn()
        // For source jg, type other opens DoWebViewActivity and type article opens
        // WebDetailActivity.
        pushOpened("jg", "other")
        host.leaveAndReturn(main)
        assertEquals("$base/app/detail/a101001?articleID=a101001", host.topAs<DoWebViewActivity>().intent.getStringExtra("loadUrl"))
        host.top.finish()
        host.settle()

        pushOpened("jg", "article")
        host.leaveAndReturn(main)
        assertTrue(host.top is WebDetailActivity)
        host.top.finish()
        host.settle()

        // A push with a null class opens nothing and stays pending.
        pushOpened("jg", "article", clazz = null)
        host.leaveAndReturn(main)
        assertTrue(host.top is MainActivity)
        assertEquals("still waiting for a complete push", 1, MyApplication.isNeedEnterPushWeb)
    }

    // ---- 6. logout from a page ----

    @Test
    fun aPagesLogoutClearsCookiesSettingsAndDatabaseKeepsTheExitAndLoginFlagsAndOpensLogin() {
        val main = host.signIn()
        // Opens the centre tab so its page holds the user's cookie, then stores a like record for
        // this user.
        tap(main, R.id.main_ll_tab_center)
        val page = "$base/app/page/shoutu"
        assertNotNull("the centre page has the user's cookie", android.webkit.CookieManager.getInstance().getCookie(page))
        val userId = UserInfoHolder.getUserId()
        LikeDbHelper.getInstance().insert(LikeRecord().apply { id = "like1"; artId = "v201001"; this.userId = userId; likeState = "1" })

        // The logout arrives as the page bridge's exitLogin.
        JsBridge(main, main, true).exitLogin()
        host.settle()
        // The login screen opens and main finishes. The page cookie, token, highlight URL and like
        // record are cleared, while the exit flag 1 and login key 1 remain.
        assertTrue(host.top is LoginActivity)
        assertTrue(main.isFinishing)
        assertNull(android.webkit.CookieManager.getInstance().getCookie(page))
        assertEquals("", UserInfoHolder.getToken())
        assertEquals("", SpUtils.getString(context, AppConfig.highlightKey(), ""))
        assertEquals(1, SpUtils.getInt(context, AppConfig.exitFlagKey(), 0))
        assertEquals("1", SpUtils.getString(context, AppConfig.loginKey(), ""))
        assertNull(LikeDbHelper.getInstance().query("v201001", userId))
    }
}
