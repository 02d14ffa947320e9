package com.valterio.bao.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row with nothing to bind. */
class ItemDefaultHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
