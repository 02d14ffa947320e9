/*
 * Holds the views of one pager page: the cover image, title, description and player view.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kk.taurus.playerbase.widget.BaseVideoView
import com.valterio.bao.R

/** One page of the small-video pager. */
class SmallVideoDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val coverView = itemView.findViewById(R.id.small_video_item_cover) as ImageView
    val titleView = itemView.findViewById(R.id.small_video_item_title) as TextView
    val descView = itemView.findViewById(R.id.small_video_item_desc) as TextView
    /**
     * Like the lines above, a cast: a layout missing this id, or holding another type there, makes
     * construction throw.
     */
    val videoView = itemView.findViewById(R.id.small_video_item_video) as BaseVideoView
}
