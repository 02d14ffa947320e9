/*
 * Finds the views of one article-list row by id once, at construction, so binding code can fill
 * the title, texts and rounded cover image directly without searching the tree again.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R
import com.makeramen.roundedimageview.RoundedImageView

class ItemArtListOneBianHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    /**
     * Properties and the init block run top to bottom, and each cast throws at construction if its
     * view is missing or is of another type.
     */
    val rootLayout = itemView.findViewById(R.id.layoutVideoListOneBian) as ConstraintLayout
    val titleText = itemView.findViewById(R.id.textVideoOneBianTitle) as TextView

    init {
        val texttagLeftOneBian = itemView.findViewById(R.id.texttagOneBian) as TextView
    }

    val descText = itemView.findViewById(R.id.textOneBianDesc) as TextView
    val infoText = itemView.findViewById(R.id.textViewOneBianInfo) as TextView
    val tagText = itemView.findViewById(R.id.textViewOneTagBian) as TextView
    val coverImage = itemView.findViewById(R.id.bottomFmImageOneBian) as RoundedImageView
}
