/*
 * Decides which player in a RecyclerView plays. On each scroll stop, and after each added target,
 * autoPlay measures how much of every registered view is on screen, starts the tallest and pauses
 * the rest. The scroll listener, addTarget/removeTarget and the host's onPause/onResume all share
 * the targets list and the playing reference. When the lifecycle owner is destroyed, the player
 * held under key in PageListPlayManager is released and all targets are dropped.
 */
package com.valterio.bao.widget.video.exo

import android.graphics.Rect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.widget.video.exo.view.FullScreenPlayerView

/**
 * Plays the list's most visible player once scrolling stops, and pauses the others. Players are
 * added while attached and removed when detached; playing stops when the owner is destroyed.
 */
class PageListPlayDetector(owner: LifecycleOwner, private val recyclerView: RecyclerView, private val key: String) {
    private val targets = ArrayList<FullScreenPlayerView>()
    private var playing: FullScreenPlayerView? = null

    init {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                PageListPlayManager.release(key)
                targets.clear()
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) autoPlay()
            }
        })
    }

    fun addTarget(target: FullScreenPlayerView) {
        targets.add(target)
        // Posted, so the view is measured on a later pass of the main loop rather than while it is
        // still being attached.
        recyclerView.post { autoPlay() }
    }

    fun removeTarget(target: FullScreenPlayerView) {
        target.inActive()
        targets.remove(target)
        if (playing === target) playing = null
    }

    private fun visibleHeight(target: FullScreenPlayerView): Int {
        val rect = Rect()
        return if (target.isAttachedToWindow && target.getGlobalVisibleRect(rect)) rect.height() else 0
    }

    private fun autoPlay() {
        val best = targets.maxByOrNull { visibleHeight(it) } ?: return
        // If even the tallest target is off screen, nothing changes and the current player keeps
        // its state.
        if (visibleHeight(best) == 0) return
        targets.filter { it !== best }.forEach { it.inActive() }
        if (!best.isPlaying()) best.onActive()
        playing = best
    }

    fun onPause() {
        playing?.inActive()
    }

    fun onResume() {
        playing?.onActive()
    }
}
