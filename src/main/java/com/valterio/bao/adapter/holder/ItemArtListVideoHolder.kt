/*
 * Caches the views of a video row, its texts and a rounded cover, each looked up by id once at
 * construction so that binding avoids repeated searches of the view tree.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R
import com.makeramen.roundedimageview.RoundedImageView

class ItemArtListVideoHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    /**
     * Each cast throws if the layout lacks the id or holds another view type there.
     */
    val rootLayout = itemView.findViewById(R.id.layoutVideoTypeList) as ConstraintLayout
    val titleText = itemView.findViewById(R.id.textVideoTypeTitle) as TextView
    val coverImage = itemView.findViewById(R.id.bottomFmImageVideo) as RoundedImageView
    val durationText = itemView.findViewById(R.id.textVideoTypeDuration) as TextView
    val tagText = itemView.findViewById(R.id.textViewTypeTag) as TextView
    val viewCountText = itemView.findViewById(R.id.textPictureViewCountType) as TextView
    val commentText = itemView.findViewById(R.id.requestCommentType) as TextView
}
