/*
 * Scales a colour-changing pager title with its page's progress, on top of the colour change that
 * super does. Entering runs from 0.8 up to full size, and leaving runs back down.
 */
package com.valterio.bao.widget

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/** A category title that grows as its page comes in and shrinks as it leaves. */
class ScaleTransitionPagerTitleView(context: Context?) : ColorTransitionPagerTitleView(context) {
    private val minScale = 0.8f

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // For example, enterPercent 0.5 gives 0.8 + 0.2 × 0.5 = 0.9, and 1 gives 1.0.
        scale(minScale + (1f - minScale) * enterPercent)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // For example, leavePercent 0.5 gives 1 − 0.2 × 0.5 = 0.9, and 1 gives 0.8.
        scale(1f + (minScale - 1f) * leavePercent)
    }

    private fun scale(s: Float) {
        scaleX = s
        scaleY = s
    }
}
