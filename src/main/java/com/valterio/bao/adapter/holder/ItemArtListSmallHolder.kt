/*
 * Caches the views of one list row, its texts and a rounded cover image, each found by id once
 * when the holder is built.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R
import com.makeramen.roundedimageview.RoundedImageView

class ItemArtListSmallHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    /**
     * A missing id, or a view of another type under it, makes the cast throw, so this holder
     * cannot be built from a layout that lacks these views.
     */
    val rootLayout = itemView.findViewById(R.id.layoutVideoList) as ConstraintLayout
    val titleText = itemView.findViewById(R.id.textVideoTitle) as TextView
    val countText = itemView.findViewById(R.id.textMp3Count) as TextView
    val descText = itemView.findViewById(R.id.textMp3Desc) as TextView
    val authorText = itemView.findViewById(R.id.textMp3Author) as TextView
    val durationText = itemView.findViewById(R.id.textMp3Duration) as TextView
    val coverImage = itemView.findViewById(R.id.bottomFmImage) as RoundedImageView
}
