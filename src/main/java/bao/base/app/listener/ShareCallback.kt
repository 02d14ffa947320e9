package bao.base.app.listener

/** Where ShareHub sends a share: the share app's own SDK, or the system share when that app is missing. */
interface ShareCallback {
    fun onShareSystemJarCall(shareType: String?, shareContextCall: String)
    fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String, shareTitleCall: String, shareDescCall: String, shareImageUrlCall: String, shareUrlCall: String)
}
