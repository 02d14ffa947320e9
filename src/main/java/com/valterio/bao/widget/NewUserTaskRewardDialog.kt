/*
 * Shows a plain Dialog built from one guide entry, with its title, its reward, and a button whose
 * label and link come from the same entry. It is not a fragment, so the guide and activity passed
 * in at construction are all it uses.
 */
package com.valterio.bao.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import app.device.Navigator
import com.valterio.bao.R
import com.valterio.bao.net.response.BottomMenuDataResponse

/**
 * 新人任务奖励弹框
 *
 * Shows the guide's title and reward. Its button opens the guide's link in [activity] when the
 * link is not empty; the button and the close image both dismiss.
 */
class NewUserTaskRewardDialog(
    context: Context,
    private val activity: Activity,
    private val guide: BottomMenuDataResponse.DatasBean.GuideBean
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window feature is requested before the content is set, because Android refuses a
        // feature request after content has been added.
        setContentView(R.layout.dialog_new_user_task_reward)

        findViewById<TextView>(R.id.dialog_new_user_task_reward_title)!!.text = guide.title ?: ""
        findViewById<TextView>(R.id.dialog_new_user_task_reward_num)!!.text = guide.reward ?: ""
        val button = findViewById<Button>(R.id.dialog_new_user_task_reward_btn)!!
        val btnText = guide.btnText
        // A null or empty btnText falls back to the default label.
        button.text = if (btnText.isNullOrEmpty()) "立即领取" else btnText
        button.setOnClickListener {
            val linkUrl = guide.linkUrl
            // The link opens in the activity given at construction, not in the dialog's context. A
            // finishing activity or an empty link skips the opening, but the dialog still
            // dismisses.
            if (!linkUrl.isNullOrEmpty() && !activity.isFinishing) {
                Navigator.openDoWebView(activity, linkUrl)
            }
            dismiss()
        }
        findViewById<View>(R.id.dialog_new_user_task_reward_close)!!.setOnClickListener { dismiss() }
    }
}
