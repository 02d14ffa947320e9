/*
 * Holds the share row's layout, top image and text, each looked up by id once when the holder is
 * built. Each cast throws if its view is missing or is of another type, so a layout without these
 * ids fails at construction.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

//分享功能
class BottomShareHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView){
    lateinit var mShareLayout: LinearLayout
    lateinit var mShareTopImage: ImageView
    lateinit var mShareText: TextView

    init {
        mShareLayout = itemView.findViewById(R.id.BottomShareLayout) as LinearLayout
        mShareTopImage = itemView.findViewById(R.id.BottomShareImage) as ImageView
        mShareText = itemView.findViewById(R.id.BottomShareText) as TextView
    }
}
