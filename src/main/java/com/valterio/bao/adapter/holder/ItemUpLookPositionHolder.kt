/*
 * Holds only the refresh row's root layout, which VideoListAdapter makes clickable as a whole.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

class ItemUpLookPositionHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    val layout = rootView.findViewById(R.id.layoutMineLookRefresh) as ConstraintLayout
}
