package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * 任务列表
 */
class UserFuliTaskListHolder : RecyclerView.ViewHolder {

    private val rootView: View

    var iconView: ImageView
    var titleView: TextView
    var descView: TextView
    var statusView: TextView


    var taskLayout: LinearLayout

    var rewardLayout: LinearLayout


    /**
     * Views are looked up by raw resource ids. Each cast throws if the inflated layout lacks that
     * id or holds a different view type there.
     */
    constructor(itemView: View) : super(itemView) {
        rootView = itemView

        taskLayout = itemView.findViewById<View>(2131231105) as LinearLayout
        rewardLayout = itemView.findViewById<View>(2131231104) as LinearLayout
        iconView = itemView.findViewById<View>(2131231103) as ImageView
        descView = itemView.findViewById<View>(2131231107) as TextView
        statusView = itemView.findViewById<View>(2131231102) as TextView
        titleView = itemView.findViewById<View>(2131231106) as TextView

    }

}
