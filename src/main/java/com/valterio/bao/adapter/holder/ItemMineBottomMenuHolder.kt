/*
 * Holds the views of one menu row, its frame, icon, title and a dot view, found by id once in
 * init.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

class ItemMineBottomMenuHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
    lateinit var mMineMenuLayout: FrameLayout
    lateinit var mMineMenuImage: ImageView
    lateinit var mMineMenuText: TextView
    /**
     * mMineMenuRedDot is typed as a plain View, so any view type under that id is accepted; the
     * other three casts throw on a mismatch.
     */
    lateinit var mMineMenuRedDot: View

    init {
        mMineMenuLayout = rootView.findViewById(R.id.layoutMenu) as FrameLayout
        mMineMenuImage = rootView.findViewById(R.id.imageMineMenuIcon) as ImageView
        mMineMenuText = rootView.findViewById(R.id.textMineMenuTitle) as TextView
        mMineMenuRedDot = rootView.findViewById(R.id.viewMineMenuRedDot) as View
    }
}
