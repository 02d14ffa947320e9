/*
 * Turns taps into two callbacks through a GestureDetector that gets every touch the layout
 * receives. A confirmed single tap calls the pause callback, and a double tap calls the like
 * callback. An unset callback means the tap is consumed and nothing happens.
 */
package com.valterio.bao.widget.like

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

/** A video page's touch layer: a single tap pauses or resumes, a double tap likes. */
class LikeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    private var onPause: (() -> Unit)? = null
    private var onLike: (() -> Unit)? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Accepting the down event makes the layout receive the rest of the gesture. Without it,
        // the detector would never see the taps.
        override fun onDown(e: MotionEvent) = true

        // This fires only after the double-tap timeout passes without a second tap, so a double
        // tap does not also pause.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            onPause?.invoke()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            onLike?.invoke()
            return true
        }
    })

    /**
     * A new listener replaces the old one; only one of each kind is kept.
     */
    fun setOnPauseListener(listener: () -> Unit) {
        onPause = listener
    }

    fun setOnLikeListener(listener: () -> Unit) {
        onLike = listener
    }

    override fun onTouchEvent(event: MotionEvent) = detector.onTouchEvent(event)
}
