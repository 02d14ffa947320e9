/*
 * Finds a grid cell's label TextView once, at construction, for reuse on every rebind.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

/** One category in the "more categories" grid. */
class ArtTypeMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Java code reads it as a public field, not through getTextView().
     */
    @JvmField
    val textView = itemView.findViewById(R.id.artTypeMoreText) as TextView
}
