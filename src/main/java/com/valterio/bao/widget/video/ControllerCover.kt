/*
 * Draws a centred play mark over the video and turns taps into pause or resume requests.
 * onPlayerEvent keeps paused in step with the player's state, so a tap asks for the opposite
 * action and the mark shows only while paused.
 */
package com.valterio.bao.widget.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.widget.BaseVideoView

/** A tap pauses or resumes; a "▶" shows while paused. */
class ControllerCover(context: Context) : BaseCover(context) {
    /**
     * Mirrors the last reported state and starts false, so a tap before any player event asks for
     * a pause.
     */
    private var paused = false
    private lateinit var playMark: TextView

    override fun onCreateCoverView(context: Context): View {
        playMark = TextView(context).apply {
            text = "▶"
            textSize = 48f
            setTextColor(Color.WHITE)
            visibility = View.GONE
        }
        return FrameLayout(context).apply {
            addView(playMark, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            setOnClickListener { if (paused) requestResume() else requestPause() }
        }
    }

    override fun onPlayerEvent(state: Int) {
        paused = state == BaseVideoView.STATE_PAUSED
        playMark.visibility = if (paused) View.VISIBLE else View.GONE
    }
}
