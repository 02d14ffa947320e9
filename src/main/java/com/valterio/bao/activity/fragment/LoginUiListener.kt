package com.valterio.bao.activity.fragment

import app.device.DeviceUtils
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

/** The QQ share's outcome, told to the user. */
class LoginUiListener : IUiListener {
    override fun onComplete(response: Any?) = DeviceUtils.showToast("分享成功")
    override fun onError(error: UiError?) = DeviceUtils.showToast("分享失败:" + error?.errorMessage)
}
