/*
 * Robolectric tests of ArtListAdapter: the holder each row kind gets, the title colour fallback
 * for notify rows, and the spans on the read description. Rows are built with two small factories.
 * Holders are then created and bound directly through onCreateViewHolder and onBindViewHolder,
 * without laying out a list.
 */
package com.valterio.bao

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import app.core.common.model.ArtTypeMarker
import app.core.common.model.DefaultItem
import com.valterio.bao.adapter.ArtListAdapter
import com.valterio.bao.adapter.holder.ItemArtListOneBianHolder
import com.valterio.bao.adapter.holder.ItemArtListSmallHolder
import com.valterio.bao.adapter.holder.ItemArtListThreeHolder
import com.valterio.bao.adapter.holder.ItemArtListVideoHolder
import com.valterio.bao.adapter.holder.ItemDefaultHolder
import com.valterio.bao.adapter.holder.ItemUpLookPositionHolder
import com.valterio.bao.net.response.ArtVideoListResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ArtListAdapterTest {
    /**
     * Wraps the application in the app theme so the inflated holder layouts get the app's theme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Only classify, picmode, read description and bold flag vary between cases; the title is
     * fixed.
     */
    private fun article(classify: String, picmode: String, desc: String = "", bold: String = "0") =
        ArtVideoListResponse.DatasBean().apply {
            art_classify = classify; art_picmode = picmode; art_title = "t"; read_desc = desc; read_bold = bold
        }

    /**
     * Starts from a valid colour string; tests overwrite color to check the fallback.
     */
    private fun notify(mode: String) = ArtVideoListResponse.TopNotifyBean().apply {
        pic_mode = mode; color = "#333333"; title = "n"; type_name = "置顶"; read_cnt = "1"; read_price = "0.1"
    }

    @Test
    fun eachRowKindGetsItsHolder() {
        // Paired index by index with expected. Notify rows pick their holder by pic_mode. The
        // classify "1" article gets the video holder despite its three-picture mode. Unknown modes
        // fall back to ItemDefaultHolder.
        val rows = listOf<Any>(
            notify("M_TL_PR"), notify("M_TT_PB1"), notify("M_TT_PB3"), notify("other"),
            article("1", "M_TT_PB3"), article("0", "M_TL_PR"), article("0", "M_TT_PB3"), article("0", "x"),
            ArtTypeMarker("art"), DefaultItem()
        )
        val adapter = ArtListAdapter(context, rows)
        val parent = FrameLayout(context)
        val expected = listOf(
            ItemArtListSmallHolder::class, ItemArtListOneBianHolder::class, ItemArtListThreeHolder::class, ItemDefaultHolder::class,
            ItemArtListVideoHolder::class, ItemArtListSmallHolder::class, ItemArtListThreeHolder::class, ItemDefaultHolder::class,
            ItemUpLookPositionHolder::class, ItemDefaultHolder::class
        )
        // Each created holder is also bound, so a holder that throws on its row fails the test.
        rows.indices.forEach { i ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i))
            assertEquals("row $i", expected[i], holder::class)
            adapter.onBindViewHolder(holder, i)
        }
    }

    @Test
    fun aNotifyRowWithoutAReadableColourShowsThePlainTitleColour() {
        // One unreadable colour per notify layout: null, a word parseColor cannot read, and an
        // empty string.
        val rows = listOf<Any>(notify("M_TL_PR").apply { color = null }, notify("M_TT_PB3").apply { color = "红色" },
            notify("M_TT_PB1").apply { color = "" })
        val adapter = ArtListAdapter(context, rows)
        val parent = FrameLayout(context)
        val colours = rows.indices.map { i ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            when (holder) {
                is ItemArtListSmallHolder -> holder.titleText
                is ItemArtListThreeHolder -> holder.titleText
                else -> (holder as ItemArtListOneBianHolder).titleText
            }.currentTextColor
        }
        // All three layouts fall back to the same plain title colour instead of failing on the bad
        // value.
        assertEquals(List(3) { Color.parseColor("#212121") }, colours)
    }

    @Test
    fun readDescIsRedFromTheFourthCharToTheLastExclusiveAndBoldOnlyWhenAsked() {
        // The descriptions are seven, five and two characters long; only the first sets the bold
        // flag.
        val rows = listOf<Any>(article("0", "M_TL_PR", "已读者共12人", "1"), article("0", "M_TL_PR", "共12人读"), article("0", "M_TL_PR", "短文"))
        val adapter = ArtListAdapter(context, rows)
        val parent = FrameLayout(context)
        val texts = rows.indices.map { i ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)) as ItemArtListSmallHolder
            adapter.onBindViewHolder(holder, i)
            holder.durationText.text
        }
        val bold = texts[0] as Spanned
        val red = bold.getSpans(0, bold.length, ForegroundColorSpan::class.java).single()
        assertEquals(Color.parseColor("#FF0000"), red.foregroundColor)
        // For the seven-character text the red span runs from index 3 to 6, exclusive.
        assertEquals(3, bold.getSpanStart(red))
        assertEquals(bold.length - 1, bold.getSpanEnd(red))
        assertEquals(Typeface.BOLD, bold.getSpans(0, bold.length, StyleSpan::class.java).single().style)

        val plain = texts[1] as Spanned
        // The second row's bold flag is the default "0", so it gets the red span but no StyleSpan.
        assertTrue(plain.getSpans(0, plain.length, StyleSpan::class.java).isEmpty())
        assertEquals(1, plain.getSpans(0, plain.length, ForegroundColorSpan::class.java).size)
        // With two characters there is nothing between the fourth character and the last, so the
        // shown text is empty.
        assertEquals("too short to highlight", "", texts[2].toString())
    }
}
