package com.valterio.bao.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.device.DeviceUtils
import app.device.FileDownloader
import app.device.Navigator
import com.valterio.bao.R

/**
 * 版本更新弹框
 *
 * Arguments: "updateMsg" (what the new version brings), "updateNewApkPath" (where the apk is),
 * "updateForce" (1 = the update cannot be put off) and "downType" (1 = download the apk in the
 * app, anything else = hand the path to the browser).
 */
class UpdateAppDialog : DialogFragment() {

    private var updateMsg = ""
    private var apkPath = ""
    private var isForce = false
    private var downType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        arguments?.let {
            updateMsg = "" + it.getString("updateMsg")
            apkPath = "" + it.getString("updateNewApkPath")
            isForce = it.getInt("updateForce") == 1
            downType = it.getInt("downType")
        }
        // A forced update can be left neither with back nor with a tap outside.
        isCancelable = !isForce
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_update_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.dialog_update_app_msg)!!.text = updateMsg
        view.findViewById<View>(R.id.dialog_update_app_update)!!.setOnClickListener {
            startUpdate()
            // A forced update stays on screen, so the user can start it again.
            if (!isForce) {
                dismissAllowingStateLoss()
            }
        }
        val laterView = view.findViewById<View>(R.id.dialog_update_app_later)!!
        if (isForce) {
            laterView.visibility = View.GONE
        } else {
            laterView.setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    //开始更新
    private fun startUpdate() {
        val activity = activity ?: return
        try {
            if (downType == 1) {
                FileDownloader(requireActivity()).download(apkPath, "bao_update.apk")
            } else {
                Navigator.openBrowserFallback(activity, apkPath)
            }
        } catch (e: Exception) {
            // DownloadManager refuses a path that is not an http(s) URL.
            DeviceUtils.showToast("更新失败:" + e.message)
        }
    }
}
