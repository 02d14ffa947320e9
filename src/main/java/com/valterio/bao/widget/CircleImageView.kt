/*
 * Draws the usual image clipped to a circle centred in the view, whose diameter is the view's
 * shorter side.
 */
package com.valterio.bao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image shown inside a circle (avatars). */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {
    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        // The path is rebuilt on each draw, so it follows size changes. For example, a 100×60 view
        // gets a circle of radius 30 centred at (50, 30).
        clip.addCircle(width / 2f, height / 2f, minOf(width, height) / 2f, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
