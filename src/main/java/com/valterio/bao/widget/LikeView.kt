/*
 * Draws a like button whose whole state is the liked flag. A click flips the flag, redraws, and
 * tells the listener the new state. setLiked changes the state from code, and isLiked reads it
 * back.
 */
package com.valterio.bao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.valterio.bao.widget.like.OnLikeListener

/** A like button: a tap toggles liked (a filled red dot) and unliked (a grey ring) and tells the listener. */
class LikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var liked = false
    private var listener: OnLikeListener? = null

    init {
        isClickable = true
        setOnClickListener {
            liked = !liked
            invalidate()
            // The listener is called after the flip, so isLiked() inside the callback already
            // returns the new state.
            if (liked) listener?.liked(this) else listener?.unLiked(this)
        }
    }

    /**
     * This redraws but does not call the listener, so setting the state from data fires neither
     * liked nor unLiked.
     */
    fun setLiked(liked: Boolean) {
        this.liked = liked
        invalidate()
    }

    fun isLiked() = liked

    fun setOnLikeListener(listener: OnLikeListener?) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // The 6px stroke is centred on the circle, so 3px of it falls outside the radius; the 4px
        // inset keeps it inside the view. For example, a 48×48 view gets r = 20.
        val r = minOf(width, height) / 2f - 4f
        paint.style = if (liked) Paint.Style.FILL else Paint.Style.STROKE
        paint.strokeWidth = 6f
        paint.color = if (liked) Color.parseColor("#EC472D") else Color.parseColor("#DDDDDD")
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
    }
}
