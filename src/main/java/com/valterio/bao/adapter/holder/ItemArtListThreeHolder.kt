/*
 * Caches a row that holds a title, three rounded cover images and four further text views, all
 * found by id when the holder is built, so binding code can set them directly.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R
import com.makeramen.roundedimageview.RoundedImageView

class ItemArtListThreeHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    val rootLayout = itemView.findViewById(R.id.layoutImageList) as ConstraintLayout
    val titleText = itemView.findViewById(R.id.textImageTitle) as TextView
    /**
     * The three covers are separate properties rather than a list, so binding code addresses each
     * slot by name; each cast throws if its view is missing.
     */
    val coverImage1 = itemView.findViewById(R.id.bottomFmImage1) as RoundedImageView
    val coverImage2 = itemView.findViewById(R.id.bottomFmImage2) as RoundedImageView
    val coverImage3 = itemView.findViewById(R.id.bottomFmImage3) as RoundedImageView
    val timeText = itemView.findViewById(R.id.textMp3Time) as TextView
    val viewCountText = itemView.findViewById(R.id.textMp3ViewCount) as TextView
    val commentText = itemView.findViewById(R.id.textMp3Comment) as TextView
    val likeText = itemView.findViewById(R.id.textMp3Like) as TextView
}
