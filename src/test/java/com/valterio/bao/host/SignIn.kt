package com.valterio.bao.host

import android.view.View
import android.widget.CheckBox
import com.valterio.bao.R
import com.valterio.bao.activity.main.MainActivity
import org.robolectric.shadows.ShadowDialog

/** A fresh install signed in through the app's own start: agreement, permissions, WeChat login. Returns main. */
fun AppHost.signIn(): MainActivity {
    launch()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.agree).performClick()
    settle()
    top.findViewById<View>(R.id.cancle)!!.performClick()
    settle()
    top.findViewById<CheckBox>(R.id.login_agreement_check)!!.isChecked = true
    top.findViewById<View>(R.id.login_wechat_button)!!.performClick()
    settle()
    return top as MainActivity
}
