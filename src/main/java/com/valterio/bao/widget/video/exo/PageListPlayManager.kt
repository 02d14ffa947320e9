package com.valterio.bao.widget.video.exo

import com.valterio.bao.widget.video.exo.view.FullScreenPlayerView

/** Keeps one playing view per list (category), so starting one pauses the previous. */
object PageListPlayManager {
    private val current = HashMap<String, FullScreenPlayerView>()

    @JvmStatic
    fun activate(key: String, player: FullScreenPlayerView) {
        val previous = current.put(key, player)
        if (previous != null && previous !== player) {
            previous.inActive()
        }
    }

    /** Stops the list's player (the list's screen is closing). */
    @JvmStatic
    fun release(key: String) {
        current.remove(key)?.release()
    }
}
