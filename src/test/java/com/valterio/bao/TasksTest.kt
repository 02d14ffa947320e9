/*
 * Robolectric tests of the task list and task screens reached from the quest page. taskList opens
 * the list and waits for its three rows; start taps a row and wraps whichever task activity opened
 * in a TaskScreen, since the two screens use different view ids. A TaskScreen opens links in the
 * web view, touches it and reads the timer's tip, count and progress text. decrypt reads a request
 * the server recorded and undoes its encryption, so the tests can check what went over the wire.
 */
package com.valterio.bao

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.Cipher
import app.device.DeviceUtils
import app.device.UserInfoHolder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.task.UserDoTaskActivity
import com.valterio.bao.activity.task.remote.UnionWebListActivity
import com.valterio.bao.activity.task.remote.unclear.UnClearUnionFuliTaskActivity
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.arrive
import com.valterio.bao.host.page
import com.valterio.bao.host.questPage
import com.valterio.bao.host.settleUntil
import com.valterio.bao.host.shadow
import com.valterio.bao.host.tapLink
import com.valterio.bao.widget.remote.CustomJfLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    private val host = AppHost()
    private val server = AppHost.server
    private val base get() = server.baseUrl()

    @Before
    fun server() = server.reset()

    @After
    fun close() = host.close()

    /** Signed in ([before] runs then), the task list opened from the quest page's link: its rows once loaded. */
    private fun taskList(before: () -> Unit = {}): RecyclerView {
        // questPage signs in, so before runs with a token but before the list is loaded; server
        // progress set there shows on the first load.
        val quest = host.questPage()
        before()
        quest.tapLink("福利任务")
        host.settle()
        val list = host.top.findViewById<RecyclerView>(R.id.fuli_task_today_listview)!!
        // The list loads later than the tap, so this waits until exactly three rows are present.
        host.settleUntil { list.adapter!!.itemCount == 3 }
        return list
    }

    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /** Taps row [i] of the list on top: the task screen the app opens. */
    private fun start(list: RecyclerView, i: Int): TaskScreen {
        list.row(i).findViewById<View>(R.id.reward_task_task_layout).performClick()
        // A tap first reaches UserDoTaskActivity; this waits until a task screen has replaced it
        // on top.
        host.settleUntil { host.top !is UserDoTaskActivity }
        // Which screen opens depends on the row: row 1 reaches UnionWebListActivity, row 0
        // UnClearUnionFuliTaskActivity, each with its own view ids.
        return if (host.top is UnionWebListActivity) TaskScreen(R.id.tool_web_view, R.id.jf_layout, R.id.bottom_text_view)
        else TaskScreen(R.id.union_user_task_webview_list, R.id.union_user_task_jfview_list, R.id.union_user_task_bottom_text)
    }

    /** A task screen's web view, timer and progress text. */
    private inner class TaskScreen(web: Int, jf: Int, private val bottom: Int) {
        /**
         * Views are looked up when the object is made, so a TaskScreen must be built while its
         * task activity is on top.
         */
        val web: WebView = host.top.findViewById(web)!!
        val jf: CustomJfLayout = host.top.findViewById(jf)!!
        /**
         * Getters, so progress and tip are read fresh on each access.
         */
        val progress get() = host.text(bottom)
        val tip get() = jf.mToastTextView.text.toString()

        /** The page's link whose address contains [part]. */
        fun link(part: String) = Regex("href=\"([^\"]*" + Regex.escape(part) + "[^\"]*)\"").find(web.page())!!.groupValues[1].replace("&amp;", "&")

        /** The user follows a link to [url]: the web view loads it and its client hears of it. */
        fun open(url: String) {
            web.arrive(url)
            host.settle()
        }

        fun touch(settle: Boolean = true) {
            // A single ACTION_DOWN at (10, 10); skipping settle lets the caller see whether the
            // timer started before any time passes.
            web.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            if (settle) host.settle()
        }

        /** A run started by a touch is paused while the user is away and goes on after the return. */
        fun pausesAwayAndResumes() {
            touch(false)
            assertTrue(jf.isJfIng)
            // The count is kept so the time away can be compared against it.
            val counted = jf.mCurTimerValue
            // 5000 ms away from the app must leave the counted value unchanged.
            host.homeAndBack(5000)
            assertEquals("no time counted away", counted, jf.mCurTimerValue)
            // Then 2500 ms on the main looper must move the count forward.
            idle(2500)
            assertTrue("counting goes on after the return", jf.mCurTimerValue > counted)
            host.settle()
        }
    }

    /**
     * Advances Robolectric's main-looper clock by ms, running the timers due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun decrypt(body: String?): JsonObject {
        // The body is JSON whose "data" field holds the encrypted payload as a string.
        val data = JsonParser.parseString(body).asJsonObject["data"].asString
        // The key comes from DeviceUtils.getDateToken, and the decrypted text is parsed as JSON
        // again.
        return JsonParser.parseString(Cipher.getInstance(DeviceUtils.getDateToken()).decrypt(data)).asJsonObject
    }

    @Test
    fun theTaskListShowsTodaysRowsAndATapStartsTheTaskOnTheScreenItsCookieRuleNames() {
        lateinit var token: String
        // t3 is set to 2 before the list loads, so row 2 shows 2/2 and is marked as collected, and
        // the header counts one of three tasks done.
        val list = taskList { token = UserInfoHolder.getToken(); server.setTaskProgress(token, "t3", 2) }
        assertEquals("${server.balance(token)}金币", host.text(R.id.fuli_task_today_income))
        assertEquals("今日已完成1/3个任务，阅读完成即得金币", host.text(R.id.fuli_task_today_msg))
        assertEquals(listOf("阅读资讯3篇", "30金币", "0/3"), list.row(0).let { listOf(it.text(R.id.reward_task_title), it.text(R.id.reward_task_value), it.text(R.id.reward_task_count)) })
        assertEquals(listOf("已领取", "2/2"), list.row(2).let { listOf(it.text(R.id.reward_task_value), it.text(R.id.reward_task_count)) })

        list.row(2).findViewById<View>(R.id.reward_task_task_layout).performClick()
        // A finished task only raises a toast; the app stays on UserDoTaskActivity.
        host.settleUntil { ShadowToast.getTextOfLatestToast() == "您已经完成了此任务" }
        assertTrue(host.top is UserDoTaskActivity)

        start(list, 1)
        assertTrue("clearcookie 1", host.top is UnionWebListActivity)
        host.back()
        start(list, 0)
        assertTrue("clearcookie 0", host.top is UnClearUnionFuliTaskActivity)
        host.back()

        // Once the server fills t1's quota, row 0 is refused with a toast instead of opening.
        server.fillTask("t1")
        list.row(0).findViewById<View>(R.id.reward_task_task_layout).performClick()
        host.settleUntil { ShadowToast.getTextOfLatestToast() == "该任务今日名额已满，明天再来" }
        assertTrue(host.top is UserDoTaskActivity)
    }

    @Test
    fun theListRequestGoesOutEncryptedWithTheKeyOfTheDay() {
        taskList()
        val wire = server.lastTaskRequest("/app/task/list")!!
        // The app key must not appear in the raw body, only inside the decrypted payload.
        assertFalse(wire.contains(UserInfoHolder.getAppKey()))
        val sent = decrypt(wire)
        assertEquals(UserInfoHolder.getAppKey(), sent["appKey"].asString)
        // The proxy and vpn flags are both sent as "0".
        assertEquals(listOf("0", "0"), listOf(sent["proxy"].asString, sent["vpn"].asString))
    }

    @Test
    fun aReadTaskCountsTheArticlePagesTimedToTheMaximumAndBillsOneReadThenReportsTheVisit() {
        val list = taskList()
        val token = UserInfoHolder.getToken()
        val task = start(list, 0)
        assertEquals("$base/app/task/page/t1", task.web.shadow.lastLoadedUrl)
        assertEquals("阅读3篇即可获得30金币奖励，已阅读0篇", task.progress)

        task.open("$base/app/task/page/t1")
        // The task's own list page only shows a hint, and a touch there starts no timer.
        assertEquals("the list page is not timed", "点开列表里的任意一篇文章", task.tip)
        task.touch()
        assertFalse(task.jf.isJfIng)

        val article = task.link("/app/detail/")
        task.open(article)
        assertEquals("认真阅读,\n计时结束计入进度", task.tip)
        task.pausesAwayAndResumes()
        // A cookie is set under base before the final touch, so the close step can show whether
        // this screen keeps cookies.
        CookieManager.getInstance().setCookie(base, "seen=1")
        task.touch()
        // Waits for the server to record one read of t1, then for the progress text to follow.
        host.settleUntil { server.taskProgress(token, "t1") == 1 }
        host.settleUntil { task.progress.endsWith("已阅读1篇") }
        assertEquals("已完成1/3篇，加油！", task.tip)
        repeat(3) { task.touch() }
        // Three more touches on the same article leave the server count at 1.
        assertEquals("billed once", 1, server.taskProgress(token, "t1"))

        host.back()
        // Leaving the screen sends a close report with the time spent and the visited URLs,
        // including the article.
        val report = decrypt(server.lastTaskRequest("/app/task/close"))
        assertTrue(report["staytime"].asLong > 0)
        assertTrue(report["urls"].asString.contains(article))
        assertTrue("cookies kept", CookieManager.getInstance().getCookie(base)!!.contains("seen=1"))
        // The list row catches up after going back: 1/3.
        host.settleUntil { list.row(0).text(R.id.reward_task_count) == "1/3" }
    }

    @Test
    fun aReadTaskWhoseStepNamesSeveralPagesTimesThemButNotItsListPage() {
        // Row 2 is task t3: its list page is not timed, while the article it links to starts the
        // timer on a touch.
        val task = start(taskList(), 2)
        task.open("$base/app/task/page/t3")
        assertEquals("点开列表里的任意一篇文章", task.tip)
        task.touch(false)
        assertFalse(task.jf.isJfIng)

        task.open(task.link("/app/detail/"))
        task.touch(false)
        assertTrue(task.jf.isJfIng)
    }

    @Test
    fun aBrowsingTaskTimesSponsorPagesNotItsSearchPageBillsOneViewAndClearsCookiesOnLeaving() {
        val list = taskList()
        val token = UserInfoHolder.getToken()
        // Row 1 is t2, shown in UnionWebListActivity.
        val task = start(list, 1)
        task.open("$base/app/task/page/t2")
        assertEquals("点开一条推广内容", task.tip)

        // The search page linked from t2 shows its own hint and is not timed.
        task.open(task.link("/app/task/search"))
        assertEquals("搜索页不计时，请点开一条推广内容", task.tip)
        task.touch()
        assertFalse(task.jf.isJfIng)

        // A sponsor page under /app/task/ad/ is timed, and a finished run bills one view.
        task.open(task.link("/app/task/ad/"))
        assertEquals("点击页面开始计时,\n计时结束后计入进度", task.tip)
        task.pausesAwayAndResumes()
        CookieManager.getInstance().setCookie(base, "seen=1")
        task.touch()
        host.settleUntil { server.taskProgress(token, "t2") == 1 }
        host.settleUntil { task.progress == "阅读5篇即可获得60金币奖励，已阅读1篇" }

        host.back()
        // The close report names the task by pid.
        assertEquals("t2", decrypt(server.lastTaskRequest("/app/task/close"))["pid"].asString)
        // On this screen, leaving clears cookies, so the seen=1 cookie set above is gone.
        assertNull("cookies cleared", CookieManager.getInstance().getCookie(base))
    }
}
