/*
 * Centres a progress spinner over the video and shows it only while the player is in
 * STATE_INITIALIZED.
 */
package com.valterio.bao.widget.video

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.kk.taurus.playerbase.receiver.BaseCover
import com.kk.taurus.playerbase.widget.BaseVideoView

/** A spinner while the video is being prepared. */
class LoadingCover(context: Context) : BaseCover(context) {
    override fun onCreateCoverView(context: Context): View =
        FrameLayout(context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    override fun onPlayerEvent(state: Int) {
        // The view is built without setting visibility, so the spinner stays shown until the first
        // player event.
        view.visibility = if (state == BaseVideoView.STATE_INITIALIZED) View.VISIBLE else View.GONE
    }
}
