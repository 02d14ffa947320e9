/*
 * Shows a web article in a Tencent X5 WebView and lets the user share it. onInitView reads the
 * URL, article id and classify value from the Intent, and only then calls configureWebView, which
 * attaches the clients and loads that URL. The share bar appears only on Baidu content detail
 * pages. A share tap asks the server for share data, shows a four-item dialog, records the chosen
 * share and then sends it to WeChat, the clipboard or the system chooser. The activity is
 * registered on EventBus while alive so ShowMessageEvent posts reach it, and it is unregistered in
 * onDestroy.
 */
package com.valterio.bao.activity.web

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.Navigator
import app.device.ShareDialog
import app.device.UrlUtils
import bao.base.app.utils.UtilsString
import app.device.UserInfoHolder
import app.core.common.listener.ShareCallback
import app.core.common.model.ShareItem
import app.common.lib.event.ShowMessageEvent
import bao.base.app.share.WeChatShare
import com.valterio.bao.R
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.BaseWebChromeClient
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.OtherArtSaveShareInfoRequest
import com.valterio.bao.net.request.OtherArtShareInfoRequest
import com.valterio.bao.net.response.OtherArtShareInfoResponse
import com.google.gson.Gson
import com.tencent.mm.opensdk.utils.WechatSp
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements View.OnClickListener itself, so the back buttons and share views all route through
 * onClick.
 */
class OtherWebDetailActivity : BaseActivity(), View.OnClickListener {
    private val logTag = "OtherWebDetailActivity"
    private lateinit var webView: WebView
    private lateinit var shareLayout: LinearLayout
    /**
     * Starting URL from the Intent; shouldOverrideUrlLoading compares each navigation against it.
     */
    private var loadUrl: String = ""
    private var artId: String = ""
    /**
     * "1" selects WeChat's video share calls, and any other value selects the web-page calls; it
     * is also sent in the save request.
     */
    private var artClassify = "0"
    /**
     * Read from UserInfoHolder once, on first use in requestShareInfo.
     */
    private val deviceId: String by lazy { UserInfoHolder.getDeviceId() }
    private var pageTitle: String? = null
    /**
     * Starts at 0, so the first share tap always passes the 1000 ms check in onClick.
     */
    private var lastShareClickTime: Long = 0

    override fun onInflaterLayout(): Int {

        return R.layout.activity_other_web_detail
    }


    override fun onInitView() {
        initStatsBar(android.R.color.transparent)

        // The isRegistered check stops a repeat registration, and any exception from EventBus is
        // swallowed so view setup continues.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

        // These extras must be read before configureWebView, because that method loads loadUrl
        // straight away.
        intent?.let {
            loadUrl = it.getStringExtra("loadUrl")!!
            artId = it.getStringExtra("artId")!!
            artClassify = it.getStringExtra("artClassify")!!
        }

        // Default toolbar title; onReceivedTitle replaces it and onReceivedError restores it.
        findViewById<TextView>(R.id.tool_bar_normal_text).text = "精彩文章"
        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.other_web_detail_share_layout_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.other_web_detail_share_layout_share).setOnClickListener(this)
        webView = findViewById(R.id.other_web_detail_webView)
        shareLayout = findViewById(R.id.other_web_detail_share_layout)
        // The whole share bar is clickable too, and onClick treats it the same as the share icon.
        shareLayout.setOnClickListener(this)

        configureWebView()
    }

    private fun configureWebView() {
        val webSettings = webView.settings
        webSettings.allowFileAccess = true// 设置可以访问文件
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS// 支持内容重新布局
        webSettings.setAppCacheEnabled(true)// 开启 Application Caches 功能
        webSettings.domStorageEnabled = true// 开启 DOM storage API 功能
        webSettings.javaScriptEnabled = true// 支持JavaScript
        webSettings.setGeolocationEnabled(true)// 启用地理定位
        webSettings.setSupportZoom(false)// 不支持缩放
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)// 设置缓存的最大值
        // getDir creates each private directory if it is absent, giving the WebView fixed places
        // for app cache, databases and geolocation data.
        val appCachePath = getDir("appcache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(appCachePath)
        val databasePath = getDir("databases", Context.MODE_PRIVATE).path
        webSettings.databasePath = databasePath
        val geolocationPath = getDir("geolocation", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(geolocationPath)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        webView.overScrollMode = View.OVER_SCROLL_NEVER

        this@OtherWebDetailActivity.webView.webChromeClient = object : BaseWebChromeClient(this, this) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                findViewById<TextView>(R.id.tool_bar_normal_text)?.text = title
                pageTitle = title

                // This local shadows the field: it is the page now shown, not the starting URL.
                // For example, a URL with "cpu.baidu.com" and "/detail/" shows the bar, a
                // cpu.baidu.com list page hides it, and any other host hides it.
                val loadUrl = view?.url
                Log.i(logTag, "onReceivedTitle => loadUrl = $loadUrl")

                // 只有百度文章详情页显示分享栏
                if (loadUrl != null && loadUrl.contains("cpu.baidu.com")) {
                    if (loadUrl.contains("/detail/")) {
                        shareLayout.visibility = View.VISIBLE
                    } else {
                        shareLayout.visibility = View.GONE
                    }
                } else {
                    shareLayout.visibility = View.GONE
                }
            }
        }

        this@OtherWebDetailActivity.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@OtherWebDetailActivity, logTag, "onPageFinished::[url = $url]")
                mPrint(this@OtherWebDetailActivity, logTag, "onPageFinished::[mLoadUrl = $loadUrl]")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                mPrint(this@OtherWebDetailActivity, logTag, "onPageStarted::[url = $url]")
                super.onPageStarted(view, url, favicon)
            }

            // The page title may never arrive for a failed load, so the toolbar falls back to the
            // default text.
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                mPrint(
                    this@OtherWebDetailActivity,
                    logTag,
                    "onReceivedError::errorCode = $errorCode , description = $description"
                )
                findViewById<TextView>(R.id.tool_bar_normal_text)?.text = "精彩文章"
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                super.onReceivedSslError(view, handler, error)
                handler?.cancel() // 证书无效时不继续加载
            }

            // Only navigations away from the starting URL are checked. A cpu.baidu.com URL with
            // "from=detail" opens the main screen instead, and returning true stops the WebView
            // loading it. Null URLs, the starting URL and all other URLs use the default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && url != loadUrl) {
                    mPrint(this@OtherWebDetailActivity, logTag, "shouldOverrideUrlLoading::URL = $url")
                    if (url.contains("cpu.baidu.com") && url.contains("from=detail")) {
                        mPrint(this@OtherWebDetailActivity, logTag, "shouldOverrideUrlLoading::拦截主页啊")
                        Navigator.openMainWithButton(this@OtherWebDetailActivity, "0", false)
                        return true
                    } else {
                        mPrint(this@OtherWebDetailActivity, logTag, "shouldOverrideUrlLoading::不用拦截主页啊")
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        // Loading after both clients are set makes sure the first page's title and navigation
        // callbacks reach them.
        webView.loadUrl(loadUrl)
    }

    /**
     * Uses the WebView's current URL, which may differ from loadUrl after in-page navigation,
     * together with artId and deviceId. These are wrapped in BaseRequest, turned into JSON with
     * Gson and posted to the AppConfig endpoint, and NetworkScheduler.compose sets the threads. A
     * successful reply opens the share dialog.
     */
    private fun requestShareInfo() {
        val url = webView.url.toString()
        val request = OtherArtShareInfoRequest(deviceId, url, artId)
        val baseReq = BaseRequest(request)
        val gson = Gson()
        val req = gson.toJson(baseReq)
        val gRequest = ApiHttpClient.getInstance().apiService.getOtherArtShareData(AppConfig.getOtherArtShareDataUrl(), req)

        gRequest.compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<OtherArtShareInfoResponse>() {
                override fun onReqSuccess(result: OtherArtShareInfoResponse) {
                    // "ok" without datas gives the generic error toast, and any other ret shows
                    // the server's return_msg.
                    if (result.ret == "ok") {
                        result.datas?.let { mResults ->
                            showShareDialog(mResults)
                        } ?: DeviceUtils.showToast("获取分享数据异常!")
                    } else {
                        DeviceUtils.showToast(result.return_msg.toString())
                    }
                }

                override fun onReqFailed(msg: String?) {
                    DeviceUtils.showToast("获取分享数据异常! msg: $msg")
                }

                override fun onReqComplete() {

                }
            })
    }

    /**
     * Records which share was chosen, using shareType as the dialog tag. Kotlin's toString on a
     * null field gives the text "null", so missing fields are sent as that string rather than left
     * out. The reply is passed to ShareSaveCallback and does not affect the share flow.
     */
    private fun saveShareData(mDatas: OtherArtShareInfoResponse.DatasBean, shareType: String?) {
        val pic = UrlUtils.formatImageUrl(mDatas.image.toString())
        val request = OtherArtSaveShareInfoRequest(
            pic.toString(),
            mDatas.artTypID.toString(),
            mDatas.shareTimeLineDomain.toString(),
            mDatas.shareGroupmessageDomain.toString(),
            mDatas.text.toString(),
            mDatas.sharekey.toString(),
            mDatas.wxurl.toString(),
            mDatas.title.toString(),
            mDatas.url.toString(),
            "" + UserInfoHolder.getDeviceId(),
            mDatas.artID.toString(),
            "" + shareType,
            artClassify
        )
        val baseReq = BaseRequest(request)
        val gson = Gson()
        val baseReqString = gson.toJson(baseReq)
        ApiHttpClient.getInstance()
            .apiService.saveOtherArtShareData(AppConfig.getSaveOtherArtShareDataUrl(), baseReqString)
            .compose(NetworkScheduler.compose())
            .subscribe(ShareSaveCallback())
    }

    /**
     * The four items are shown in this order, and their first arguments are the tags that
     * onItemClick switches on.
     */
    private fun showShareDialog(mDatas: OtherArtShareInfoResponse.DatasBean) {
        val mItems: ArrayList<ShareItem> = ArrayList()

        val weixinItem =
            ShareItem(
                "weixin",
                R.drawable.share_dialog_weixin_icon_selector,
                "微信"
            )
        val weixintmlineItem =
            ShareItem(
                "weixintmline",
                R.drawable.share_dialog_weixintmline_icon_selector,
                "朋友圈"
            )
        val copylinkItem =
            ShareItem(
                "copylink",
                R.drawable.share_dialog_copylink_icon_selector,
                "复制链接"
            )
        val systemItem =
            ShareItem(
                "system",
                R.drawable.share_dialog_system_icon_selector,
                "系统分享"
            )

        mItems.add(weixinItem)
        mItems.add(weixintmlineItem)
        mItems.add(copylinkItem)
        mItems.add(systemItem)

        val shareDialog = ShareDialog(this, mItems,
            object : ShareCallback {
                override fun onItemClick(dialog: Dialog, mTag: String) {
                    // Stores the WeChat package and app id in WechatSp before each share, so the
                    // WeChatShare calls below run after these values are written.
                    WechatSp.with(MyApplication.mappContext).putString("wechat_share_pkg_key", UrlUtils.getWechatSharePackage())
                    WechatSp.with(MyApplication.mappContext).putString("wechat_share_appid_key", UrlUtils.getWechatShareAppId())
                    var mTitle = mDatas.title ?: ""
                    var mShareText = mDatas.text ?: ""

                    // A missing or empty server title or text falls back to the page title and is
                    // written back into mDatas, so the save request and "copylink" see the same value.
                    if (mTitle == "") {
                        mTitle = "" + webView.title
                        mDatas.title = mTitle
                    }

                    if (mShareText == "") {
                        mShareText = "" + webView.title
                        mDatas.text = mShareText
                    }

                    // Sent for every item, including copylink and system, and before the share
                    // itself, without waiting for the reply.
                    saveShareData(mDatas, mTag)
                    mPrint(this@OtherWebDetailActivity, logTag, "mDatas.image = ${mDatas.image}")
                    // "" + image turns a null image into the string "null" before formatting.
                    val picUrl = UrlUtils.formatImageUrl("" + mDatas.image)
                    mPrint(this@OtherWebDetailActivity, logTag, "picUrl = $picUrl")
                    when (mTag) {
                        "weixin" -> {
                            val title = "" + mTitle
                            val text = "" + mShareText
                            // Chat shares use url, while timeline shares use wxurl.
                            val url = "" + mDatas.url

                            if (artClassify == "1") {
                                WeChatShare.shareVideoToSession(url, title, text, picUrl)
                            } else {
                                WeChatShare.shareWebToSession(url, title, text, picUrl)
                            }
                        }
                        "weixintmline" -> {
                            val title = "" + mTitle
                            val text = "" + mShareText
                            val url = "" + mDatas.wxurl

                            if (artClassify == "1") {
                                WeChatShare.shareVideoToTimeline(url, title, text, picUrl)
                            } else {
                                WeChatShare.shareWebToTimeline(url, title, text, picUrl)
                            }
                        }
                        "copylink" -> {
                            // Reads mDatas.title, which was already filled from the page title
                            // above if it was empty, so the clipboard text always has a title.
                            val newUrl = "" + mDatas.title + "。详情链接>>>\n" + mDatas.url
                            UtilsString.copyToClipboard(newUrl, this@OtherWebDetailActivity)
                        }
                        "system" -> {
                            val mUrl = "" + mDatas.url
                            val shareTitle = "" + mTitle
                            // A plain-text ACTION_SEND goes through the chooser, with the title as
                            // the subject and the title plus link as the body.
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "text/plain"
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "$shareTitle")
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareTitle。详情链接>>>\n$mUrl")
                            startActivity(Intent.createChooser(shareIntent, "系统分享"))
                        }
                    }
                }
            })
        shareDialog.show()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tool_bar_normal_back, R.id.other_web_detail_share_layout_back -> {
                finish()
            }
            R.id.other_web_detail_share_layout, R.id.other_web_detail_share_layout_share -> {
                // Debounce example: a tap at t starts a request, and a tap at t+800 only shows a
                // toast. lastShareClickTime changes only on accepted taps, so a tap at t+1500
                // starts a request and rejected taps do not extend the wait.
                val nowTime = System.currentTimeMillis()
                val timeDifference = nowTime - lastShareClickTime
                mPrint(this, logTag, "距离上次点击的时间差 = $timeDifference")

                // 一秒内不重复请求分享数据
                if (timeDifference > 1000) {
                    lastShareClickTime = nowTime
                    requestShareInfo()
                } else {
                    DeviceUtils.showToast("正在获取分享参数...请稍等")
                }
            }
        }
    }


    /**
     * The WebView is taken out of its parent before destroy. removeAllViews on the parent also
     * removes any other children it holds. Any exception here is printed and not rethrown, so a
     * failed teardown step skips the EventBus unregister.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeAllViews()
            }
            webView.removeAllViews()
            webView.destroy()

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * EventBus subscriber with the default POSTING thread mode, so it runs on the poster's thread.
     * It acts only on events typed "OtherWebDetailActivity" and passes their showMsg as a string
     * to addJifeiView.
     */
    @Subscribe
    fun onShowRewardDialog(event: ShowMessageEvent) {
        mPrint(this, logTag, "AndroidJsUtils=>百度文章收到了显示的消息=> ${event.type}")
        when (event.type) {
            "OtherWebDetailActivity" -> {
                addJifeiView(event.showMsg.toString())
            }
        }
    }

    /**
     * Left empty because all setup happens in onInitView.
     */
    override fun onInitData() {

    }
}
