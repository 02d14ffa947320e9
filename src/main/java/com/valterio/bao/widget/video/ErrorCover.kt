/*
 * Overlays a dimmed retry message that shows only while the player reports STATE_ERROR; a tap on
 * it asks the player to retry.
 */
package com.valterio.bao.widget.video

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.widget.BaseVideoView

/** Shown when the video fails; a tap tries again. */
class ErrorCover(context: Context) : BaseCover(context) {
    override fun onCreateCoverView(context: Context): View =
        TextView(context).apply {
            text = "视频加载失败，点击重试"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#99000000"))
            visibility = View.GONE
            setOnClickListener { requestRetry() }
        }

    override fun onPlayerEvent(state: Int) {
        // Every other state hides the cover, so after a successful retry the next event clears it.
        view.visibility = if (state == BaseVideoView.STATE_ERROR) View.VISIBLE else View.GONE
    }
}
