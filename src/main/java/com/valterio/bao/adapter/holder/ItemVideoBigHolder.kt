/*
 * Caches the large video row's views, which VideoListAdapter's bindVideoBig fills with text and a
 * cover image and makes clickable.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

class ItemVideoBigHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    /**
     * Property initializers and the init block run in declaration order, and each cast throws at
     * construction if its view is missing.
     */
    val layout = rootView.findViewById(R.id.layoutVideoBig) as ConstraintLayout
    val coverImage = rootView.findViewById(R.id.fmImageVideo) as ImageView
    val titleText = rootView.findViewById(R.id.textFmVideoTitle) as TextView

    init {
        val iconImage = rootView.findViewById(R.id.imageFmVideoIcon) as ImageView
    }

    val descText = rootView.findViewById(R.id.textFmVideoDesc) as TextView
    val countText = rootView.findViewById(R.id.textFmVideoCount) as TextView
}
