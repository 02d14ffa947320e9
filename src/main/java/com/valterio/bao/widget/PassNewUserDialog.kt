/*
 * Shows the reward and a single share button, using values read from the arguments in onCreate.
 * onViewCreated compares the target with AppConfig once and uses that result for both the button
 * label and the share call. Any button closes the dialog.
 */
package com.valterio.bao.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.device.AppConfig
import bao.base.app.share.WeChatShare
import com.valterio.bao.R

/**
 * 完成新人任务弹框
 *
 * Arguments "shareTitle", "shareDesc", "shareImage", "shareUrl", "shareTarget" and "rewardNum".
 * Shows the reward; its button shares the page to WeChat Moments when the target is
 * "weixintmline", and to a WeChat chat otherwise.
 */
class PassNewUserDialog : DialogFragment() {

    /**
     * Each of these stays null when its argument key is missing, and is passed on as it is.
     */
    private var shareTitle: String? = null
    private var shareDesc: String? = null
    private var shareImage: String? = null
    private var shareUrl: String? = null
    private var shareTarget: String? = null
    private var rewardNum: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            shareTitle = it.getString("shareTitle")
            shareDesc = it.getString("shareDesc")
            shareImage = it.getString("shareImage")
            shareUrl = it.getString("shareUrl")
            shareTarget = it.getString("shareTarget")
            rewardNum = it.getString("rewardNum")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_pass_new_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // For example, "0.5" reads "恭喜获得0.5元". A null rewardNum leaves the number out.
        view.findViewById<TextView>(R.id.dialog_pass_new_user_reward)!!.text = "恭喜获得" + (rewardNum ?: "") + "元"
        // Computed once, so the label and the click always agree. A null target never matches, so
        // it shares to a chat.
        val toTimeline = shareTarget == AppConfig.getWxTimelineShareTarget()
        val shareButton = view.findViewById<Button>(R.id.dialog_pass_new_user_share)!!
        shareButton.text = if (toTimeline) "分享到朋友圈" else "分享给好友"
        shareButton.setOnClickListener {
            if (toTimeline) {
                WeChatShare.shareWebToTimeline(shareUrl, shareTitle, shareDesc, shareImage)
            } else {
                WeChatShare.shareWebToSession(shareUrl, shareTitle, shareDesc, shareImage)
            }
            // The dialog closes right after the share call, whatever the share does.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.dialog_pass_new_user_close)!!.setOnClickListener { dismissAllowingStateLoss() }
    }
}
