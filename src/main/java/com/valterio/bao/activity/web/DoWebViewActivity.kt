/*
 * Shows one web page in a com.tencent.smtt WebView, using the address and push flag from the
 * launching intent, and sets a login cookie for that address before loading it. When the page
 * opens a file chooser, the request goes to the system image picker through
 * startActivityForResult. The chooser callbacks waiting in two fields are answered and cleared
 * from onActivityResult, or from the picker's failure path. EventBus subscriptions mark a pending
 * share script, which onResume runs on luckTurn.action pages; onResume also reloads whenever the
 * address carries bfzyaphdhb=1. webView is a lateinit bound in onInitView, so onInitView must run
 * before onInitData and onResume touch it.
 */
package com.valterio.bao.activity.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.common.core.event.MessageEvent
import app.common.lib.event.ShowMessageEvent
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.FileDownloader
import app.device.JsBridge
import app.device.Navigator
import app.device.UserInfoHolder
import com.valterio.bao.R
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseWebChromeClient
import com.valterio.bao.base.BaseWebViewClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements View.OnClickListener only for the toolbar back button, which onInitView wires to this
 * instance.
 */
class DoWebViewActivity : BaseActivity(), View.OnClickListener {

    /**
     * Null when the intent lacks a loadUrl extra, and the empty string until onInitView runs;
     * loadUrlWithCookie treats the empty string as nothing to load.
     */
    private var loadUrl: String? = ""
    private lateinit var webView: WebView
    /**
     * Set to 1 when the intent carries isPush=1; back navigation then opens the main screen
     * through Navigator.
     */
    private var pushFlag: Int = 0
    /**
     * Set by any non-null MessageEvent, and consumed only by onResume on a luckTurn.action
     * address, so on other pages it stays set.
     */
    private var shareJsPending = false
    /** 单文件回调 */
    private var singleFileCallback: ValueCallback<Uri>? = null
    /** Android 5 及以上多文件数组回调 */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Turns true on the first onPageFinished and stays true for later loads.
     */
    private var pageFinished = false
    private val logTag = "DoWebViewActivity" //TAG

    /**
     * Read from UserInfoHolder the first time loadUrlWithCookie builds the cookie, then kept for
     * this activity's life.
     */
    private val cookieValue by lazy { UserInfoHolder.getToken() }
    /**
     * Sets up the settings, the JS bridge, the download listener and the clients, and only then
     * calls loadUrlWithCookie, so every handler is in place before the first request.
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun initWebView() {

        val webSettings: WebSettings = webView.settings
        //允许文件访问
        webSettings.setAllowFileAccess(true)
        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //一些缓存之类的东西
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        //支持JavaScript
        webSettings.javaScriptEnabled = true
        //支持定位
        webSettings.setGeolocationEnabled(true)
        //设置不支持缩放
        webSettings.setSupportZoom(false)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)

        // The cache, database and geolocation stores sit in private app directories made by
        // getDir.
        val appcachePath: String = getDir("appcache", Context.MODE_PRIVATE).path
        webSettings.setAppCachePath(appcachePath)
        val databasePath: String = getDir("databases", Context.MODE_PRIVATE).path
        webSettings.databasePath = databasePath
        val geoLocation = getDir("geolocation", Context.MODE_PRIVATE).path
        webSettings.setGeolocationDatabasePath(geoLocation)
        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND

        webView.overScrollMode = View.OVER_SCROLL_NEVER

        // Page scripts reach JsBridge as window.mobile; this works only because JavaScript is
        // enabled above.
        webView.addJavascriptInterface(
            JsBridge(this, this, false),
            "mobile"
        )

        webView.setDownloadListener { url, _, _, mimetype, _ ->
            try {
                // Handler() posts to the current thread's looper; the download starts one second
                // after the callback.
                Handler().postDelayed({
                    // The name comes from the current time in milliseconds, for example
                    // tg_download_12345, so two downloads in different milliseconds get different
                    // names.
                    val fileName = "tg_download_${System.currentTimeMillis()}"
                    if (mimetype.contains("application")) {
                        val endIndex = url?.indexOf("/")
                        if (url != null && endIndex != null) {
                            val apkName = "$fileName.apk"
                        }
                    }
                    FileDownloader(this@DoWebViewActivity).download(url, fileName)
                }, 1000)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(pView: WebView?, title: String?) {
                super.onReceivedTitle(pView, title)
                // Looked up on each title and null-checked, so a layout without the toolbar text
                // just skips the title.
                val tvTitle: TextView? = findViewById(R.id.tool_bar_normal_text)
                tvTitle?.text = title
            }

            // For Android 5.0
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                Log.i(logTag, "选择文件-- 5.0")
                this@DoWebViewActivity.filePathCallback = filePathCallback
                openImagePicker()
                // Returning true means the app owns the callback and must call onReceiveValue
                // later; handlePickResult, onActivityResult or openImagePicker's catch does this,
                // otherwise the page cannot open its chooser again.
                return true
            }
        }

        // Each page title goes to the toolbar text, and a file input stores its callback in
        // filePathCallback before the picker opens.
        webView.webChromeClient = object : BaseWebChromeClient(this, this) {
            override fun onReceivedTitle(pView: WebView?, title: String?) {
                super.onReceivedTitle(pView, title)
                val tvTitle: TextView? = findViewById(R.id.tool_bar_normal_text)
                tvTitle?.text = title
            }

            // For Android 5.0
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                Log.i(logTag, "选择文件-- 5.0")
                this@DoWebViewActivity.filePathCallback = filePathCallback
                openImagePicker()
                return true
            }
        }

        // BaseWebViewClient receives loadUrl as it stands now, after onInitView has read it and
        // possibly appended the reload parameter.
        webView.webViewClient = object : BaseWebViewClient(loadUrl, this, false) {
            override fun onPageFinished(pView: WebView?, url: String?) {
                super.onPageFinished(pView, url)
                mPrint(this@DoWebViewActivity, logTag, "onPageFinished::[url = $url]")

                // 首次加载完成标志
                if (!this@DoWebViewActivity.pageFinished) {
                    this@DoWebViewActivity.pageFinished = true
                }
            }

            override fun onPageStarted(pView: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(pView, url, favicon)
                mPrint(this@DoWebViewActivity, logTag, "onPageStarted::[url = $url]")
            }

            // http and https addresses (the "http" prefix covers both) defer to the base class.
            // weixin and alipays schemes go to Navigator.openBrowserFallback and the WebView is
            // told not to load them. Any other scheme, such as tel:123, also returns true with no
            // further handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                var isOriginal = true
                if (url != null) {
                    if (url.startsWith("http") || url.startsWith("https")) {
                        Log.i("TAG", "????$url")
                        isOriginal = super.shouldOverrideUrlLoading(view, url)
                    } else if (url.startsWith("weixin") || url.startsWith("alipays")) {
                        isOriginal = true
                        Navigator.openBrowserFallback(this@DoWebViewActivity, url)
                    }
                }
                return isOriginal
            }
        }

        loadUrlWithCookie()
    }

    /**
     * onInitData calls this only with a non-null loadUrl. The cookie is <cookie
     * name>=<token>!android!<channel id>; for example, token abc and channel 7 give
     * name=abc!android!7.
     */
    private fun loadUrlWithCookie() {
        if (loadUrl != "") {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(loadUrl, AppConfig.getCookieName() + "=" + cookieValue + "!android!" + DeviceUtils.getChannelId())
            cookieManager.setCookie(loadUrl, "domain=web.example")
            // Before API 21, cookies are persisted through CookieSyncManager; from API 21 on,
            // CookieManager.flush does it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }

            // The cookie is read back only to log whether one is stored; its value is not logged.
            val cookie = CookieManager.getInstance().getCookie(loadUrl)
            mPrint(this, logTag, "加载url 测试cookie 已设置 = ${!cookie.isNullOrEmpty()}")
            webView.loadUrl(loadUrl)
        }
    }

    /**
     * Asks for a single image from external storage; the result returns under REQUEST_PICK. If no
     * activity can handle the intent, both pending callbacks are answered with null so the page
     * can choose again.
     */
    private fun openImagePicker() {
        try {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_PICK)
        } catch (e: Exception) {
            e.printStackTrace()
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            singleFileCallback?.onReceiveValue(null)
            singleFileCallback = null
        }
    }

    /**
     * A callback is answered with the picked URI when there is one, then cleared. The trailing
     * null answers reach only callbacks that were not served, because served ones are already
     * null. For example, an OK result with data.data == null sends null to filePathCallback.
     */
    private fun handlePickResult(data: Intent?) {
        if (filePathCallback != null && data != null && data.data != null) {
            filePathCallback?.onReceiveValue(arrayOf(data.data!!))
            filePathCallback = null
        }
        if (singleFileCallback != null && data != null && data.data != null) {
            singleFileCallback?.onReceiveValue(data.data!!)
            singleFileCallback = null
        }
        // A success with no picture is answered as a cancel, so the page's chooser works again.
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
        singleFileCallback?.onReceiveValue(null)
        singleFileCallback = null
    }



    /**
     * Only REQUEST_PICK is handled. RESULT_OK goes to handlePickResult and RESULT_CANCELED answers
     * both callbacks with null; any other result code leaves them pending.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            handlePickResult(data)
        } else if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_CANCELED) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            singleFileCallback?.onReceiveValue(null)
            singleFileCallback = null
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // For a pushed launch (pushFlag 1), the main screen is opened through Navigator.
        if (pushFlag == 1) {
            Navigator.openMainAndFinish(this)
        } else {
            this@DoWebViewActivity.finish()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The toolbar back button follows the same pushFlag rule as onBackPressed.
            R.id.tool_bar_normal_back -> {
                if (pushFlag == 1) {
                    Navigator.openMainAndFinish(this)
                } else {

                    if (webView.canGoBack()) {
                        Log.i("TAG", "can go back")
                        this@DoWebViewActivity.finish()
                    } else {
                        this@DoWebViewActivity.finish()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the WebView from its parent before destroying it, then drops the EventBus
        // subscription; exceptions are printed and ignored.
        try {
            (webView.parent as? ViewGroup)?.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInflaterLayout(): Int = R.layout.activity_web_view

    /**
     * Relies on onInitView having read loadUrl from the intent and bound webView.
     */
    override fun onInitData() {
        if (loadUrl != null) {
            this@DoWebViewActivity.initWebView()
        } else {
            Navigator.openMainAndFinish(this)
            this@DoWebViewActivity.finish()
        }

    }

    override fun onInitView() {
        this@DoWebViewActivity.initStatsBar(android.R.color.transparent)
        try {
            // Guarded because EventBus throws when the same subscriber registers twice.
            if (!EventBus.getDefault().isRegistered(this)) {

                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

        if (intent != null) {
            loadUrl = intent.getStringExtra("loadUrl")
            pushFlag = intent.getIntExtra("isPush" ,0)

            if (loadUrl!=null) {

                if (loadUrl!!.contains("/#/extra/extra")) {
                    loadUrl+="&bfzyaphdhb=1"
                }else if (loadUrl!!.contains("#/extra/exdytask")) {
                    loadUrl+="&bfzyaphdhb=1"
                }else if (loadUrl!!.contains("#/extra/exkstask")) {
                    loadUrl+="&bfzyaphdhb=1"
                }

            }


        }
        // Bound after the intent is read; any use of webView must come after this line.
        webView = findViewById(R.id.do_web_detail)
        val backButton: ImageView = findViewById(R.id.tool_bar_normal_back)
        backButton.setOnClickListener(this)
    }



    /**
     * With EventBus's default thread mode, this runs on the posting thread; any non-null
     * MessageEvent marks the share script as pending, whatever its content.
     */
    @Subscribe
    fun onNotifyPageLoadJsFun(pMsgEvent: MessageEvent?) {
        if (pMsgEvent != null) {
            shareJsPending = true
        }
    }

    /**
     * Runs on every resume, including the first one, and exceptions here are printed rather than
     * thrown.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (loadUrl != null && loadUrl != "") {
                loadUrl?.let {
                    if (it.contains("luckTurn.action")) {
                        if (shareJsPending) {//如果需要执行js 就
                            mPrint(this,logTag, "大转盘url,需要加载js方法")
                            webView.loadUrl("javascript:shareNofifyFunc()")
                            shareJsPending = false
                        } else {//如果不需执行js 就
                            mPrint(this,logTag, "大转盘url,不需要加载js方法")
                        }
                    } else {
                        mPrint(this,logTag, "不是大转盘url")
                    }
                    val newUrl: String = loadUrl.toString()
                    val newUri = Uri.parse(if (newUrl.indexOf("#") > 0) newUrl.replace("#","") else newUrl)
                    val mReload = newUri.getQueryParameter("bfzyaphdhb")
                    mPrint(this,logTag, "mReload = $mReload")
                    if (mReload != null && mReload == "1") {
                        mPrint(this,logTag, "需要重新加载")
                        webView.reload()
                    } else {
                        mPrint(this,logTag, "不需要重新加载")
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Only events whose type is exactly "DoWebViewActivity" are handled, and their showMsg is
     * passed as text to addJifeiView.
     */
    @Subscribe
    fun onShowRewardDialog(event: ShowMessageEvent) {
        mPrint(this,logTag, "AndroidJsUtils=>活动网页收到了显示的消息=> ${event.type}")
        if (event.type == "DoWebViewActivity") {
            addJifeiView(event.showMsg.toString())
        }
    }

    companion object {
        /**
         * Lets onActivityResult tell picker results apart from other requests.
         */
        internal const val REQUEST_PICK: Int = 1024
    }
}
