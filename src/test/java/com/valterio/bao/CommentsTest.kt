/*
 * Drives the article comment screens end to end under Robolectric against the server object
 * reached through AppHost.server. Each test first seeds comments by calling server operations
 * directly. It then signs in and walks from the home list, through the article page's bridge, to
 * CommentActivity and, where needed, on to CommentTwoActivity. The helpers row, tap and write each
 * end with host.settle(), so the checks that follow read the views after the action's work has
 * run. The server is reset before every test and the host closed after it, so comment ids and
 * counts start from the same point in each test.
 */
package com.valterio.bao

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.liaoinstan.springview.widget.SpringView
import com.tencent.smtt.sdk.WebView
import com.valterio.bao.activity.comment.CommentActivity
import com.valterio.bao.activity.comment.CommentTwoActivity
import com.valterio.bao.activity.web.WebDetailActivity
import com.valterio.bao.adapter.holder.ItemArtListSmallHolder
import com.valterio.bao.host.AppHost
import com.valterio.bao.host.bridge
import com.valterio.bao.host.call
import com.google.gson.Gson
import com.valterio.bao.host.pull
import com.valterio.bao.host.signIn
import com.valterio.bao.widget.CommentDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    private val host = AppHost()
    /**
     * A getter rather than a stored value, so each read goes to AppHost.server at the time of the
     * call.
     */
    private val server get() = AppHost.server
    /**
     * The article id that otherComments posts under and that openComments opens; the tests also
     * compare it with the intent extras of both comment screens.
     */
    private val art = "a101001"

    @Before
    fun resetServer() = AppHost.server.reset()

    @After
    fun close() = host.close()

    /** Another reader comments on the article (or replies to comment [cid]); returns the new comment's id. */
    private fun otherComments(reader: String, text: String, cid: Int? = null): Int {
        // cid travels as a string, or as null for a top-level comment, so the same map serves both
        // operations.
        val data = mapOf("uid" to reader, "artId" to art, "content" to text, "cid" to cid?.toString())
        // Without a cid the operation is COMMENT_ADD, with one COMMENT_REPLY; the UI is bypassed,
        // so the comments exist before any screen loads them.
        val answer = AppHost.server.call(if (cid == null) "COMMENT_ADD" else "COMMENT_REPLY", Gson().toJson(data), "")
        // The new id is read from datas.cid of the JSON answer; if the field is absent the test
        // fails here, at the seeding step.
        return answer["datas"].asJsonObject["cid"].asInt
    }

    /** Signs in, opens the first article of the home tab and, as its page's "查看全部评论" does, all its comments. */
    private fun openComments(): CommentActivity {
        val main = host.signIn()
        // Position 1 of the home list is the article row that gets tapped.
        val list = main.findViewById<RecyclerView>(R.id.home_content_recycler_view)!!
        (list.findViewHolderForAdapterPosition(1) as ItemArtListSmallHolder).rootLayout.performClick()
        host.settle()
        // Calls the bridge's openAllComment directly instead of clicking inside the web page.
        host.topAs<WebDetailActivity>().findViewById<WebView>(R.id.web_detail)!!.bridge.openAllComment(art)
        host.settle()
        // The type argument is inferred from the return type as CommentActivity.
        return host.topAs()
    }

    /**
     * The two screens keep their lists under different ids, so each screen gets its own list
     * extension.
     */
    private val CommentActivity.list get() = findViewById<RecyclerView>(R.id.comment_listview)!!
    private val CommentTwoActivity.list get() = findViewById<RecyclerView>(R.id.comment_two_listview)!!

    private fun row(list: RecyclerView, position: Int): View {
        // RecyclerView binds holders only for positions that are laid out, so far rows such as 9
        // or 11 must be scrolled to first; otherwise the lookup below returns null and the !!
        // throws.
        list.scrollToPosition(position)
        host.settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /**
     * Clicks the child with [id] inside a row, then lets the resulting requests and screen updates
     * run.
     */
    private fun tap(row: View, id: Int) {
        row.findViewById<View>(id)!!.performClick()
        host.settle()
    }

    /** Writes [text] in the screen's comment dialog and sends it; returns the dialog's hint. */
    private fun write(activity: FragmentActivity, text: String): CharSequence {
        // The write button has the same id on both comment screens, so this helper serves
        // CommentActivity and CommentTwoActivity alike.
        activity.findViewById<View>(R.id.web_art_detail_write)!!.performClick()
        host.settle()
        // The dialog is found by its fragment tag; the cast fails if a different fragment holds
        // that tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag("commentDialog") as CommentDialog
        val input = dialog.requireView().findViewById<EditText>(R.id.dialog_comment_input)
        input.setText(text)
        dialog.requireView().findViewById<View>(R.id.dialog_comment_send).performClick()
        host.settle()
        // The hint is read after sending; on the replies screen it carries the reply prefix with
        // the header's nick.
        return input.hint
    }

    /**
     * Twelve comments are seeded. The first load holds 10, newest first; one pull-up adds the
     * remaining 2, and a further pull-up adds none.
     */
    @Test
    fun theArticlesCommentsComeTenAPageAndMoreOnPullUp() {
        for (i in 1..12) otherComments("reader$i", "评论$i")
        val comments = openComments()
        // This screen takes the article id under the extra key articalId, while the replies screen
        // uses articleId.
        assertEquals(art, comments.intent.getStringExtra("articalId"))
        assertEquals(10, comments.list.adapter!!.itemCount)
        assertEquals("newest first", "评论12", text(row(comments.list, 0), R.id.item_comment_content))

        // Brings the last loaded row, 9, into view before pulling.
        row(comments.list, 9)
        host.pull(comments.findViewById<SpringView>(R.id.comment_springview)!!, false)
        // 10 + 2 = 12 after the first pull-up.
        assertEquals(12, comments.list.adapter!!.itemCount)
        assertEquals("评论1", text(row(comments.list, 11), R.id.item_comment_content))
        host.pull(comments.findViewById<SpringView>(R.id.comment_springview)!!, false)
        // The server has no thirteenth comment, so the count stays at 12.
        assertEquals("no more", 12, comments.list.adapter!!.itemCount)
    }

    /**
     * A like is kept by the server. Tapping the icon or the count again, even after the list has
     * been loaded anew, shows a toast and leaves the count at 1.
     */
    @Test
    fun aLikeCountsOnceEvenAfterTheListIsLoadedAgain() {
        val cid = otherComments("reader1", "写得好")
        val comments = openComments()
        var first = row(comments.list, 0)
        // With zero likes, the count view shows the text 赞 rather than a number.
        assertEquals("赞", text(first, R.id.item_comment_uptxt))
        tap(first, R.id.item_comment_upimg)
        // Looks the row up again after the tap, so the checks read the item view bound now.
        first = row(comments.list, 0)
        assertEquals(1, server.likeCount(cid))
        assertEquals("1", text(first, R.id.item_comment_uptxt))
        // A liked count is drawn in #EC472D.
        assertEquals(Color.parseColor("#EC472D"), first.findViewById<TextView>(R.id.item_comment_uptxt)!!.currentTextColor)

        // Tapping the count text, not the icon, is also a like attempt: it shows the toast and the
        // server count stays 1.
        tap(first, R.id.item_comment_uptxt)
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.likeCount(cid))

        // away to the replies and back: the list comes again from the server, which knows the like
        tap(first, R.id.item_comment_twoclick)
        // host.top is the replies screen opened by the tap; its toolbar back button returns to the
        // comment list.
        host.top.findViewById<View>(R.id.tool_bar_normal_back)!!.performClick()
        host.settle()
        // Clears earlier toasts, so the next check can only pass on a toast raised after the
        // reload.
        ShadowToast.reset()
        first = row(comments.list, 0)
        assertEquals("1", text(first, R.id.item_comment_uptxt))
        tap(first, R.id.item_comment_upimg)
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.likeCount(cid))
    }

    /**
     * The comment reload is made to fail; after going home and back, the list must hold no rows,
     * not the one shown before.
     */
    @Test
    fun theListIsEmptiedOnTheReturnSoAReloadThatFailsLeavesNoStaleRows() {
        otherComments("reader1", "沙发")
        val comments = openComments()
        assertEquals(1, comments.list.childCount)
        server.failOperation("COMMENT_ONE_GET")
        // The failure set above applies to the reload that this return triggers.
        host.homeAndBack(1000)
        host.settle()
        // Both the adapter's data and the laid-out child views must be empty.
        assertEquals(0, comments.list.adapter!!.itemCount)
        assertEquals(0, comments.list.childCount)
    }

    /**
     * Writing on the comment screen adds a second comment, both on the server and at position 0 of
     * the list; tapping that comment opens its replies.
     */
    @Test
    fun aNewCommentGoesOnTopAndATapOpensItsReplies() {
        otherComments("reader1", "沙发")
        val comments = openComments()
        // For a top-level comment the hint is a fixed text, unlike the reply prefix on the replies
        // screen.
        assertEquals("优质的评论将会优先被展示", write(comments, "我也来说两句"))
        // 2 = the seeded comment plus the new one.
        assertEquals(2, server.commentCount(art))
        assertEquals(2, comments.list.adapter!!.itemCount)
        val top = row(comments.list, 0)
        assertEquals("我也来说两句", text(top, R.id.item_comment_content))

        tap(top, R.id.item_comment_twoclick)
        val replies = host.topAs<CommentTwoActivity>()
        // The key here is articleId, against articalId on the comment screen.
        assertEquals(art, replies.intent.getStringExtra("articleId"))
        assertEquals("我也来说两句", replies.findViewById<TextView>(R.id.reply_comment_one_user_content)!!.text.toString())
    }

    /**
     * Seeds a comment with two replies. The replies screen shows the comment in its header views
     * and the replies as list items, newest first.
     */
    @Test
    fun theRepliesScreenLikesTheCommentAndAReplyAndPutsANewReplyOnTop() {
        val cid = otherComments("reader1", "楼主说得对")
        otherComments("reader2", "同意", cid)
        val reply = otherComments("reader3", "不同意", cid)
        val comments = openComments()
        tap(row(comments.list, 0), R.id.item_comment_twoclick)
        val replies = host.topAs<CommentTwoActivity>()
        val likes = replies.findViewById<TextView>(R.id.reply_comment_one_user_zan_num)!!
        assertEquals("楼主说得对", replies.findViewById<TextView>(R.id.reply_comment_one_user_content)!!.text.toString())
        // Only the two replies are list items; the comment itself sits in the header.
        assertEquals(2, replies.list.adapter!!.itemCount)
        assertEquals("不同意", text(row(replies.list, 0), R.id.item_comment_content))

        // The header like is on the layout's click; a second click shows the toast and the count
        // stays 1.
        replies.findViewById<View>(R.id.reply_comment_one_user_zan_layout)!!.performClick()
        host.settle()
        assertEquals(1, server.likeCount(cid))
        assertEquals("1", likes.text.toString())
        assertEquals(Color.parseColor("#EC472D"), likes.currentTextColor)
        replies.findViewById<View>(R.id.reply_comment_one_user_zan_layout)!!.performClick()
        host.settle()
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.likeCount(cid))

        // Liking a reply is counted against the reply's own id.
        tap(row(replies.list, 0), R.id.item_comment_upimg)
        assertEquals(1, server.likeCount(reply))
        assertEquals("1", text(row(replies.list, 0), R.id.item_comment_uptxt))
        // Reset so that the header's earlier toast cannot satisfy the reply-level check.
        ShadowToast.reset()
        tap(row(replies.list, 0), R.id.item_comment_uptxt)
        assertEquals("您已赞过", ShadowToast.getTextOfLatestToast())
        assertEquals(1, server.likeCount(reply))

        // On this screen the hint is built from the header's nick.
        val nick = replies.findViewById<TextView>(R.id.reply_comment_one_user_nick)!!.text.toString()
        assertEquals("回复: $nick", write(replies, "我的回复"))
        // 4 = the comment, its two replies and the new reply, so commentCount counts replies too.
        assertEquals(4, server.commentCount(art))
        assertEquals(3, replies.list.adapter!!.itemCount)
        val top = row(replies.list, 0)
        assertEquals("我的回复", text(top, R.id.item_comment_content))
        // A just-posted reply shows the time text 刚刚.
        assertEquals("刚刚", text(top, R.id.item_comment_time))
    }
}
