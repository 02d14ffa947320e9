/*
 * Holds the views of one task row in a RecyclerView list, looking each one up by id once in the
 * constructor so a binding adapter can set the icon, title, description and status and reach both
 * sub-layouts without searching the view tree again.
 */
package com.valterio.bao.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.R

/**
 * 任务列表
 */
class UserFuliTaskListHolder : RecyclerView.ViewHolder {

    private val rootView: View

    var iconView: ImageView
    var titleView: TextView
    var descView: TextView
    var statusView: TextView


    /**
     * The task section and the reward section of the row are found by separate ids, so code using
     * this holder can reach each section on its own.
     */
    var taskLayout: LinearLayout

    var rewardLayout: LinearLayout


    /**
     * Each cast throws if the inflated layout lacks that id or holds a different view type there.
     */
    constructor(itemView: View) : super(itemView) {
        rootView = itemView

        taskLayout = itemView.findViewById<View>(R.id.reward_task_task_layout) as LinearLayout
        rewardLayout = itemView.findViewById<View>(R.id.reward_task_reward_layout) as LinearLayout
        iconView = itemView.findViewById<View>(R.id.reward_task_icon) as ImageView
        descView = itemView.findViewById<View>(R.id.reward_task_value) as TextView
        statusView = itemView.findViewById<View>(R.id.reward_task_count) as TextView
        titleView = itemView.findViewById<View>(R.id.reward_task_title) as TextView

    }

}
