/*
 * Builds one tappable picture per task from four parallel string lists read out of the arguments.
 * onCreate copies the lists, onViewCreated inflates an ImageView for each picture, and a tap
 * passes its index to onTaskClick. onTaskClick looks up the opt type and link at that index,
 * routes to a tab or a web view, and then dismisses.
 */
package com.valterio.bao.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.device.Navigator
import app.device.UrlUtils
import com.bumptech.glide.Glide
import com.valterio.bao.R

/**
 * 新人任务弹框
 *
 * Arguments "linkList", "picList", "titleList" and "optList": parallel lists, index i in each
 * describing task i. Each task shows its picture; a tap opens the task and closes the dialog.
 */
class NewUserTaskDialog : DialogFragment() {

    /**
     * Each list defaults to empty, and a missing argument is also replaced by an empty list. So a
     * dialog with no arguments shows no tasks, only the close button.
     */
    private var linkList: List<String> = ArrayList()
    private var picList: List<String> = ArrayList()
    private var titleList: List<String> = ArrayList()
    private var optList: List<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            linkList = it.getStringArrayList("linkList") ?: ArrayList()
            picList = it.getStringArrayList("picList") ?: ArrayList()
            titleList = it.getStringArrayList("titleList") ?: ArrayList()
            optList = it.getStringArrayList("optList") ?: ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_new_user_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listLayout = view.findViewById<LinearLayout>(R.id.dialog_new_user_task_list)!!
        // The number of pictures decides the number of tasks. The other lists are read with
        // getOrNull, so a shorter list never throws.
        for (i in picList.indices) {
            val imageView = layoutInflater.inflate(R.layout.item_new_user_task, listLayout, false) as ImageView
            // A missing title gives an empty content description.
            imageView.contentDescription = titleList.getOrNull(i) ?: ""
            // Glide.with(this) ties the load to this fragment, so a load still running stops with
            // it.
            Glide.with(this).load(UrlUtils.formatImageUrl(picList[i])).into(imageView)
            // Each pass through the loop has its own i, so each picture reports its own index.
            imageView.setOnClickListener { onTaskClick(i) }
            listLayout.addView(imageView)
        }
        view.findViewById<View>(R.id.dialog_new_user_task_close)!!.setOnClickListener { dismissAllowingStateLoss() }
    }

    //点击任务
    private fun onTaskClick(position: Int) {
        // With no activity, or with one that is finishing, nothing opens, but the dismiss at the
        // end still runs.
        activity?.takeIf { !it.isFinishing }?.apply {
            val link = "" + linkList.getOrNull(position)
            // The same tabs as MineFragment's banner: home "0", video "1", task "2", me "3",
            // st "4". Any other type opens the link, unless it is empty.
            when ("" + optList.getOrNull(position)) {
                "home" -> Navigator.openMainWithButton(this, "0", true)
                "video" -> Navigator.openMainWithButton(this, "1", true)
                "task" -> Navigator.openMainWithButton(this, "2", true)
                "me" -> Navigator.openMainWithButton(this, "3", true)
                "st" -> Navigator.openMainWithButton(this, "4", true)
                else -> if ("" != link) {
                    Navigator.openDoWebView(this, link)
                }
            }
        }
        // The dialog is dismissed on every tap, even when no route matched.
        dismissAllowingStateLoss()
    }
}
