/*
 * Reserves a gap after each item and paints it grey. getItemOffsets makes the gap (below each item
 * for VERTICAL, to the right otherwise), and onDraw fills that same strip for each visible child.
 */
package com.valterio.bao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A thin grey line between the rows (or columns) of a list. */
class MyDividerItemDecoration(context: Context?, private val orientation: Int) : RecyclerView.ItemDecoration() {
    /**
     * Half a density-independent pixel, rounded down, but never less than 1px. Density 3 gives
     * 1.5, then 1. Density 4 gives 2. A null context gives 0.5, then 0, which is raised to 1.
     */
    private val size = maxOf(1, ((context?.resources?.displayMetrics?.density ?: 1f) * 0.5f).toInt())
    private val paint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL is treated as horizontal. Every item, the last one
        // included, gets the gap.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the parent's width minus its padding, starting at the child's
                // bottom edge, which is where the offset above left space.
                c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(), (parent.width - parent.paddingRight).toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), parent.paddingTop.toFloat(), (child.right + size).toFloat(), (parent.height - parent.paddingBottom).toFloat(), paint)
            }
        }
    }
}
