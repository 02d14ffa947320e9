package com.valterio.bao.widget.video.exo.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.VideoView
import com.bumptech.glide.Glide
import com.valterio.bao.widget.video.exo.PageListPlayManager

/**
 * A full-screen video of a list page, played through the Android media framework (VideoView).
 * The cover shows until the video plays.
 */
class FullScreenPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {
    private val videoView = VideoView(context)
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private var category = ""
    private var videoUrl: String? = null
    private var prepared = false

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        videoView.setOnPreparedListener { it.isLooping = true }
    }

    /** Binds the item: [category] is the list the player belongs to (PageListPlayManager's key). */
    fun bindData(category: String, widthPx: Int, heightPx: Int, coverUrl: String?, videoUrl: String?) {
        this.category = category
        this.videoUrl = videoUrl
        prepared = false
        cover.visibility = View.VISIBLE
        Glide.with(context).load(coverUrl).into(cover)
    }

    fun isPlaying() = videoView.isPlaying

    /** Plays (from where it paused), and becomes its list's current player. */
    fun onActive() {
        val url = videoUrl ?: return
        PageListPlayManager.activate(category, this)
        if (!prepared) {
            videoView.setVideoURI(Uri.parse(url))
            prepared = true
        }
        cover.visibility = View.GONE
        videoView.start()
    }

    /** Pauses. */
    fun inActive() {
        videoView.pause()
    }

    /** Stops and lets the media player go. */
    fun release() {
        videoView.stopPlayback()
        prepared = false
        cover.visibility = View.VISIBLE
    }
}
