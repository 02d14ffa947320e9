package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

/** One cell of the small-video grid: cover, description and play count. */
class ItemSmallVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView = itemView.findViewById(R.id.smallVideoImage) as ImageView
    val descView = itemView.findViewById(R.id.smallVideoDesc) as TextView
    val countView = itemView.findViewById(R.id.smallVideoCount) as TextView
}
