/*
 * Robolectric tests of the article upload screen opened from the quest page. They cover its two
 * tabs (the form and the user's uploads, with their label colours), uploading a pasted link with a
 * repeat refused, uploading an article found through the search page under the title its result
 * gave, and the states and colours of the user's uploads. Server answers arrive later than the
 * taps, so toastAfter runs an action and waits until the latest toast has the expected text.
 */
package com.valterio.bao

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.device.UserInfoHolder
import com.valterio.bao.activity.upload.ArticleUploadActivity
import com.valterio.bao.activity.upload.DoUploadDetailActivity
import com.valterio.bao.activity.upload.fragment.ArticleUploadFragment
import com.valterio.bao.activity.upload.fragment.MyUploadFragment
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.arrive
import com.valterio.bao.host.call
import com.valterio.bao.host.questPage
import com.valterio.bao.host.settleUntil
import com.valterio.bao.host.shadow
import com.valterio.bao.host.tapLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UploadsTest {
    private val host = AppHost()
    private val server = AppHost.server
    private val base get() = server.baseUrl()

    @Before
    fun server() = server.reset()

    @After
    fun close() = host.close()

    /** Signed in, the upload screen opened from the quest page's link. */
    private fun uploadScreen(): ArticleUploadActivity {
        host.questPage().tapLink("上传文章")
        host.settle()
        return host.topAs()
    }

    /**
     * Fragments are found by the tag of their class name; a missing fragment counts as not shown.
     */
    private fun shown(name: String) = (host.top as AppCompatActivity).supportFragmentManager.findFragmentByTag(name)?.isVisible == true

    private fun color(id: Int) = host.top.findViewById<TextView>(id)!!.currentTextColor

    private fun toastAfter(action: () -> Unit, text: String) {
        action()
        host.settleUntil { ShadowToast.getTextOfLatestToast() == text }
    }

    @Test
    fun theTwoTabsSwitchBetweenTheFormAndMyUploadsByTheirLabels() {
        uploadScreen()
        assertTrue(shown(ArticleUploadFragment::class.java.name))
        // The active tab's label is #FF0000 and the other is #333333; tab 2's underline shows only
        // while tab 2 is active.
        assertEquals(Color.parseColor("#FF0000"), color(R.id.tv_listType1))
        host.tap(R.id.rl_listType2)
        assertTrue(shown(MyUploadFragment::class.java.name))
        assertFalse(shown(ArticleUploadFragment::class.java.name))
        assertEquals(listOf(Color.parseColor("#333333"), Color.parseColor("#FF0000")), listOf(color(R.id.tv_listType1), color(R.id.tv_listType2)))
        assertTrue(host.shown(R.id.line_listType2))
        host.tap(R.id.rl_listType1)
        assertTrue(shown(ArticleUploadFragment::class.java.name))
        assertFalse(host.shown(R.id.line_listType2))
    }

    @Test
    fun thePastedLinkIsUploadedOnceAndTheSearchButtonOpensTheSearchPage() {
        uploadScreen()
        // The form shows the signed-in user's id.
        assertEquals(UserInfoHolder.getUserId(), host.text(R.id.upload_content_text))
        val upload = host.top.findViewById<View>(R.id.upload_button)!!
        // The upload button stays disabled while the text field is empty.
        assertFalse(upload.isEnabled)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "看看这篇 $base/app/detail/a101002?from=wx"))
        // The paste button copies the whole clip, words before the link included, into the field.
        host.tap(R.id.upload_top_text)
        assertEquals("看看这篇 $base/app/detail/a101002?from=wx", host.text(R.id.upload_edit_text))
        assertTrue(upload.isEnabled)
        toastAfter({ upload.performClick() }, "上传成功")
        // A second upload of the same link is refused with a toast.
        toastAfter({ upload.performClick() }, "这篇文章已经上传过了")
        host.top.findViewById<EditText>(R.id.upload_edit_text)!!.setText("")
        assertFalse(upload.isEnabled)

        host.tap(R.id.upload_search_button)
        val search = host.topAs<DoUploadDetailActivity>()
        // The search button opens DoUploadDetailActivity on the search page, titled "搜索文章".
        assertEquals("https://weixin.sogou.com/", search.webView.shadow.lastLoadedUrl)
        assertEquals("搜索文章", host.text(R.id.tool_bar_normal_text))
    }

    @Test
    fun anArticleFoundBySearchIsUploadedWithTheTitleItsResultGaveAndBackWalksThePagesFirst() {
        uploadScreen()
        host.tap(R.id.upload_search_button)
        val search = host.topAs<DoUploadDetailActivity>()
        val web = search.webView
        fun arrive(url: String) {
            web.arrive(url)
            host.settle()
        }
        arrive("https://weixin.sogou.com/weixin?type=2&query=%E9%AB%98%E9%93%81")
        // On a results page the upload button stays hidden.
        assertFalse(host.shown(R.id.upload_detail_button))
        // the results page's script answers with the chosen result's text (a JSON string)
        web.shadow.lastEvaluatedJavascriptCallback.onReceiveValue("\"高铁周末人气爆棚\"")
        val article = "https://mp.weixin.qq.com/s?__biz=MzA5&mid=2651"
        arrive(article)
        // Reaching an article page shows the upload button.
        assertTrue(host.shown(R.id.upload_detail_button))
        toastAfter({ host.tap(R.id.upload_detail_button) }, "上传成功")
        val mine = server.call("MY_UPLOAD", "{}", UserInfoHolder.getToken())["datas"].asJsonArray[0].asJsonObject
        // The upload is stored with the article URL, the title taken from the result and the state
        // 待审核.
        assertEquals(listOf(article, "高铁周末人气爆棚", "待审核"), listOf("url", "title", "stt").map { mine[it].asString })

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // Back is consumed by the web view: it goes back one page and the activity does not
        // finish.
        assertTrue(search.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, web.shadow.goBackInvocations)
        assertFalse(search.isFinishing)
    }

    @Test
    fun myUploadsListTheStatesInTheirColoursAndOnlyAnApprovedOneOpens() {
        uploadScreen()
        val token = UserInfoHolder.getToken()
        // With nothing uploaded yet, opening tab 2 only gives a toast.
        toastAfter({ host.tap(R.id.rl_listType2) }, "还没有上传过文章")

        for (url in listOf("https://mp.weixin.qq.com/s?id=1", "$base/app/page/help", "$base/app/detail/a101002")) {
            // Three links are imported for the same user; the server decides each one's state.
            server.call("ART_IMPORT", "{\"url\":\"$url\",\"title\":\"传标题\"}", token)
        }
        host.tap(R.id.rl_listType1)
        // Switching away and back reloads the list with the three imports.
        host.tap(R.id.rl_listType2)
        val mine = host.top.findViewById<RecyclerView>(R.id.article_my_upload_list_view)!!
        host.settleUntil { mine.adapter!!.itemCount == 3 }
        fun row(i: Int) = mine.findViewHolderForAdapterPosition(i)!!.itemView
        fun state(i: Int) = row(i).findViewById<TextView>(R.id.item_my_upload_small_right_stt)
        assertEquals(listOf("审核通过", "不通过", "待审核"), (0..2).map { state(it).text.toString() })
        // Each state has its own colour: approved #00FF66, rejected #C4C43C, pending #FF0000.
        assertEquals(listOf("#00FF66", "#C4C43C", "#FF0000").map { Color.parseColor(it) }, (0..2).map { state(it).currentTextColor })

        // A pending row only shows its state in a toast.
        toastAfter({ row(2).performClick() }, "您上传的文章:待审核")
        row(0).performClick()
        host.settle()
        // Only the approved row opens WebDetailActivity, passing the a101002 article's address as
        // loadUrl.
        assertEquals("$base/app/detail/a101002", host.topAs<WebDetailActivity>().intent.getStringExtra("loadUrl"))
    }
}
