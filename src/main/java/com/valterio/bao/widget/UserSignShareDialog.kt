/*
 * Shows one picture taken from the SignShareData argument and offers two share buttons for it.
 * onCreate keeps only the picture URL, which onViewCreated loads into the view and both buttons
 * share. Either button closes the dialog after its share call.
 */
package com.valterio.bao.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import app.common.lib.event.UserSignShareEvent
import app.device.UrlUtils
import bao.base.app.share.WeChatShare
import com.bumptech.glide.Glide
import com.valterio.bao.R

/**
 * 签到分享弹框
 *
 * Argument "mData": the SignShareData whose picture is shown and shared to a WeChat chat or to
 * WeChat Moments.
 */
class UserSignShareDialog : DialogFragment() {

    private var picUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        // The safe cast gives null when the argument is missing or of another type. picUrl is then
        // null.
        val data = arguments?.getSerializable("mData") as? UserSignShareEvent.SignShareData
        picUrl = data?.inPicUrl
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_sign_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val picView = view.findViewById<ImageView>(R.id.dialog_user_sign_share_pic)!!
        Glide.with(this).load(UrlUtils.formatImageUrl(picUrl)).into(picView)
        view.findViewById<View>(R.id.dialog_user_sign_share_session)!!.setOnClickListener {
            // Both buttons share the same picUrl and then close the dialog, whatever the share
            // does.
            WeChatShare.shareImageToSession(picUrl)
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.dialog_user_sign_share_timeline)!!.setOnClickListener {
            WeChatShare.shareImageToTimeline(picUrl)
            dismissAllowingStateLoss()
        }
    }
}
