/*
 * Shows a reward task's web pages in a WebView and sorts each page it reaches into a list, article
 * or ad page. On ad pages, touches start a timed counter, and when the counter finishes the stay
 * time is reported to the server. onInitView reads the task bean from the intent, sets up the
 * counter and bottom text, and then calls initWebView, which loads advUrl. Each page start and
 * each touch on a changed page goes through handleUrl, which sets pageType and the counter's
 * search-page flag and tip text. The report reply is posted as a TurnNumEvent, which
 * refreshTaskTurnNum uses to update progress. onDestroy tears down the WebView, reports the whole
 * visit time, may clear cookies, and unregisters from EventBus.
 */
package com.valterio.bao.activity.task.remote

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.device.Cipher
import app.device.DeviceUtils
import app.device.Navigator
import app.device.UrlUtils
import app.device.UserInfoHolder
import app.core.common.bean.ApiResult
import app.core.common.bean.TurnNumEvent
import com.valterio.bao.R
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.net.request.UserFuliTaskCloseRequest
import com.valterio.bao.net.request.UserFuliTaskJFRequest
import com.valterio.bao.net.response.UserFuliTaskClickUpResponse
import com.valterio.bao.net.response.UserFuliTaskJFResponse
import com.valterio.bao.widget.remote.CustomJfLayout
import com.valterio.bao.widget.remote.CustomJifeiView
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.x
import org.xutils.common.Callback
import org.xutils.http.RequestParams

class UnionWebListActivity : BaseActivity(), View.OnClickListener {
    private lateinit var webView: WebView
    private lateinit var jfView: CustomJfLayout
    private lateinit var bottomText: TextView
    /**
     * Task bean from the "taskBean" extra; when it is null, setup falls back to defaults and both
     * report methods return at once.
     */
    private var taskResponse: UserFuliTaskClickUpResponse? = null
    /**
     * Built from exportUrl split on commas; handleUrl passes it to UrlUtils.isInList to spot list
     * pages.
     */
    private var urlList: List<String>? = null
    /**
     * Set in onInitView; onDestroy subtracts it from destroyTime to get the visit length sent by
     * reportTaskEnd.
     */
    private var startTime = 0L
    private var destroyTime = 0L
    /**
     * Taken from the bean's waittimemax and passed to setMaxTimerValue; curTimerValue is never
     * changed here, so the counter is always set up with 0.
     */
    private var maxWaitTime = 0
    private var curTimerValue = 0
    /**
     * Qualifying touches on an ad page, capped at 3 and passed to the counter's delayed start.
     */
    var touchCount = 0
    /**
     * Visible time from earlier stretches: each onPause adds the time since the last onResume, and
     * reportJifei adds the current stretch on top.
     */
    private var stayTime = 0L
    var resumeTime: Long = 0
    var jfEndTime: Long = 0
    /**
     * -1 for list pages and advUrl, 0 for /detail/ articles, 1 for ad pages; only 1 lets touches
     * and onRestart start the counter.
     */
    var pageType = 0
    /**
     * True once the read count reaches the target; while true, the counter and bottom text are
     * kept hidden.
     */
    var taskFinished = false
    private val TAG = UnionWebListActivity::class.java.simpleName

    /**
     * advUrl is loaded first, and handleUrl treats it as a list page; exportUrl is the
     * comma-joined source of urlList.
     */
    private var advUrl = ""
    private var exportUrl = ""
    override fun onInitData() {
    }

    /**
     * Last URL given to handleUrl; the touch listener compares against it so that the same page is
     * not classified twice.
     */
    private var currentUrl = ""
    /**
     * Only the toolbar back button is handled, and it closes the activity.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tool_bar_normal_back) {
            finish()
        }
    }

    /**
     * Steps run in order: the WebView is detached and destroyed, the end report is sent with
     * destroyTime - startTime, then super runs, then cookies are cleared only when clearcookie is
     * 1, and last EventBus is unregistered. For example, opening at 10,000 ms and closing at
     * 70,000 ms sends "60000".
     */
    override fun onDestroy() {
        try {
            val parent = webView.parent
            (parent as? ViewGroup)?.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        destroyTime = System.currentTimeMillis()
        // 任务结束时间
        reportTaskEnd(destroyTime - startTime)
        super.onDestroy()

        // 清除cookie
        if (taskResponse != null && taskResponse!!.clearcookie == 1) {
            try {
                val cookieManager: CookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(object : ValueCallback<Boolean> {
                    override fun onReceiveValue(p0: Boolean?) {
                        mPrint(this@UnionWebListActivity,TAG, "cookTest::onReceiveValue ==> p0 = $p0")
                    }
                });
                // Session cookies are removed with no callback, and flush writes the cookie
                // store's new state to storage.
                cookieManager.removeSessionCookies(null);
                cookieManager.flush();
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onInitView() {
        // Taken first, so the reported visit time also covers view and WebView setup.
        startTime = System.currentTimeMillis()
        initStatsBar(android.R.color.white)
        var text = ""
        // The cast is nullable, so a missing extra leaves response null, and every bean-based step
        // below is skipped.
        val response =
            intent.getSerializableExtra("taskBean") as UserFuliTaskClickUpResponse?
        taskResponse = response
        if (response != null) {
            mPrint(this,TAG, "要打开的url = " + taskResponse!!.getAdvurl())
            advUrl = taskResponse!!.getAdvurl()
            exportUrl = taskResponse!!.getExporturl()
            maxWaitTime = taskResponse!!.getWaittimemax()
            // Finished when successnum <= turnindex: a target of 5 with 5 read is finished, while
            // 3 read is not.
            taskFinished = taskResponse!!.getSuccessnum() <= taskResponse!!.getTurnindex()
            // Built from target, reward and read count; with no bean, text stays empty and the
            // bottom text is hidden below.
            text = "阅读" + taskResponse!!.getSuccessnum()
                .toString() + "篇即可获得" + taskResponse!!.getReward() + "金币奖励，已阅读" +
                    taskResponse!!.getTurnindex().toString() + "篇"
            // For example, "a,b" gives two targets, and a single URL gives a one-element list.
            if (exportUrl.contains(",")) {
                mPrint(this,TAG, "包含，")
                urlList = exportUrl.split(",")
            } else {
                mPrint(this,TAG, "不包含，")
                urlList = listOf(exportUrl)
            }
            mPrint(this,TAG, "拆分的列表url count = " + urlList!!.size)
        }
        val backView = findViewById<View>(R.id.tool_bar_normal_back)
        backView?.setOnClickListener(this)
        webView = findViewById<View>(R.id.tool_web_view) as WebView
        jfView = findViewById<View>(R.id.jf_layout) as CustomJfLayout
        bottomText = findViewById<View>(R.id.bottom_text_view) as TextView
        // A finished task hides both views whatever the text holds.
        if (taskFinished) {
            jfView.setVisibility(View.GONE)
            bottomText.setVisibility(View.GONE)
        } else {
            jfView.setVisibility(View.VISIBLE)
            if (text == "") {
                bottomText.setVisibility(View.GONE)
            } else {
                bottomText.setVisibility(View.VISIBLE)
                bottomText.setText(text)
            }
        }
        jfView.setJfTimerType(1)
        jfView.setMaxTimerValue(maxWaitTime)
        jfView.setCurTimerValue(curTimerValue)
        if (taskResponse != null) {
            jfView.setShowToastText(taskResponse!!.tipmsg1)
        }
        // Only a call with isFinishTask true reports. The finish flag is set first, so
        // jfFinishFlag then blocks restarts from touches and from onRestart.
        jfView.setOnTimerOverListener(object : CustomJifeiView.IOnTimerOverListener {
            override fun onTimerOver(timerValue: Int, isFinishTask: Boolean) {
                if (isFinishTask) {
                    jfView.setFinishJfStatus(true)
                    // 上报计费
                    reportJifei()
                }
            }
        })
        // Sets the tip again, with a default text when there is no bean.
        if (taskResponse != null) {
            jfView.setShowToastText(taskResponse!!.tipmsg1.toString())
        } else {
            jfView.setShowToastText("点击喜欢的可以获得收益")
        }
        // initWebView loads advUrl, so it must run after advUrl and the views are assigned.
        initWebView()
        try {
            // Registers for the TurnNumEvent that reportJifei posts; the isRegistered check avoids
            // a second registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops the counter and adds the visible stretch to stayTime; resuming at 1,000 ms and pausing
     * at 6,000 ms adds 5,000.
     */
    override fun onPause() {
        super.onPause()
        jfView.onStopTimerHandler()
        val currentTimeMillis = System.currentTimeMillis()
        stayTime += currentTimeMillis - resumeTime
    }

    /**
     * Restarts the counter after a 1 s delay with the current touchCount, but only when it is
     * visible, its round is not finished, and the page is an ad page.
     */
    override fun onRestart() {
        super.onRestart()
        if (jfView.visibility == View.VISIBLE) {
            if (!jfView.jfFinishFlag && pageType == 1) {
                jfView.onStartDelayedTimerHandler(1000L, touchCount)
            }
        }
    }

    /**
     * Marks the start of the current visible stretch, which onPause and reportJifei both use.
     */
    override fun onResume() {
        super.onResume()
        resumeTime = System.currentTimeMillis()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWebView() {
        val webSettings = webView.settings
        mPrint(this,TAG, "获取的设置之前的ua = " + webSettings.userAgentString)
        // The user agent is replaced only when replaceua is 1 and uavalue is neither null nor
        // empty.
        if (taskResponse != null && taskResponse!!.replaceua == 1 && taskResponse!!.uavalue != null && "" != taskResponse!!.uavalue) {
            mPrint(this,TAG, "后台的ua = " + taskResponse!!.uavalue)
            webSettings.setUserAgent(taskResponse!!.uavalue.toString())
        }
        mPrint(this,TAG, "获取的设置之后的ua = " + webSettings.userAgentString)
        //允许访问文件
        webSettings.setAllowFileAccess(true)
        //自适应屏幕大小
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        //设置可以支持缩放
        webSettings.setSupportZoom(false)
        //设置出现缩放工具
        webSettings.builtInZoomControls = false

        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(false)
        webSettings.setAppCacheEnabled(true)
        webSettings.domStorageEnabled = true
        webSettings.javaScriptEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)

        // App cache, database and geolocation data each go to the activity's private app
        // directory.
        val appCacheDir = this.getDir("appcache", Context.MODE_PRIVATE)
        webSettings.setAppCachePath(appCacheDir.path)
        val databaseDir = this.getDir("databases", Context.MODE_PRIVATE)
        webSettings.databasePath = databaseDir.path

        val geoLocationDirectory = this.getDir("geolocation", Context.MODE_PRIVATE)
        webSettings.setGeolocationDatabasePath(geoLocationDirectory.path)

        webSettings.pluginState = WebSettings.PluginState.ON_DEMAND
        // Acts only on ACTION_DOWN and returns false, so the WebView still receives every touch.
        webView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (pageType == 1) {
                    mPrint(this,TAG, "setOnTouchListener::是否完成了任务：[" + !taskFinished + "]," + "是否显示view：[" + (jfView.visibility == View.VISIBLE) + "]," + "是否完成了单次任务：[" + !jfView.jfFinishFlag + "]," + "是否正在计费：[" + !jfView.isJfIng() + "]," + "是否是搜索：[" + !jfView.isSearchPage() + "]")
                    if (!taskFinished) {
                        // A touch counts only when the counter is visible, its round is not
                        // finished, it is not counting now, and the page is not a search page.
                        if (jfView.visibility == View.VISIBLE && !jfView.jfFinishFlag && !jfView.isJfIng && !jfView.isSearchPage) {
                            mPrint(this,TAG, "setOnTouchListener没有在计费，需要累加::计费状态::" + jfView.jfFinishFlag)
                            touchCount += 1
                            // The count is capped, so a fourth or later qualifying touch still
                            // passes 3 to startJifeiTimer.
                            if (touchCount > 3) {
                                touchCount = 3
                            }
                            startJifeiTimer(touchCount)
                        } else {
                            mPrint(
                                this,TAG, "setOnTouchListener正在计费，不需要累加::状态::" + "[" + "是否完成:" + jfView.jfFinishFlag + "]" + "[" + "是否正在计费" + jfView.isJfIng + "]")
                        }
                    } else {
                        mPrint(this,TAG, "已经完成了该任务，不需要..")
                    }
                } else {
                    // On pages that are not ad pages, a touch runs handleUrl again only when the
                    // WebView's URL differs from the last one classified.
                    val currentUrl = webView.url
                    if (currentUrl != this@UnionWebListActivity.currentUrl) {
                        mPrint(this,TAG, "不是相同的链接==去检测")
                        handleUrl(currentUrl)
                    } else {
                        mPrint(this,TAG, "相同的链接==不管")
                    }
                    mPrint(this,TAG, "不是广告计费，不需要..")
                }
            }
            false
        }
        // Downloads are handed to Navigator.openBrowserFallback after a 500 ms delay.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            //处理下载事件
            Handler().postDelayed({
                Navigator.openBrowserFallback(
                    this,
                    url
                )
            }, 500)
        }

        webView.setWebChromeClient(object : WebChromeClient() {
            // Shows each page title in the toolbar text view when that view exists.
            override fun onReceivedTitle(webView: WebView?, title: String?) {
                super.onReceivedTitle(webView, title)
                val textView = findViewById<View>(R.id.tool_bar_normal_text) as TextView?
                textView?.text = title.toString()
                mPrint(this@UnionWebListActivity,TAG, "onReceivedTitle==>")
            }
        })

        webView.setWebViewClient(object : WebViewClient() {
            // Only logs a cookie 2 s after the page finishes; no state changes here.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                mPrint(this@UnionWebListActivity,TAG, "onPageFinished::url::[$url]")
                Handler().postDelayed({
                    var manager = CookieManager.getInstance()
                    val msg: String? = manager.getCookie("baidu.com")  //获取百度上的cookie
                    mPrint(this@UnionWebListActivity,TAG, "测试cookie = $msg")
                }, 2000)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                mPrint(this@UnionWebListActivity,TAG, "onPageStarted::url::[$url]")
                // Every page start is classified, so pageType and the counter state follow
                // navigation.
                handleUrl(url.toString())
            }

            override fun shouldInterceptRequest(
                webView: WebView?,
                url: String?
            ): WebResourceResponse? {
                // URLs starting with "http" pass through; any other URL is also handed to
                // openBrowserFallback, and super's response is returned in both cases.
                if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
                    return super.shouldInterceptRequest(webView, url)
                }
                if (url != null) {
                    Navigator.openBrowserFallback(
                        this@UnionWebListActivity,
                        url
                    )
                }
                return super.shouldInterceptRequest(webView, url)
            }
        })
        // Loading advUrl fires the first onPageStarted, which handleUrl treats as the list page.
        webView.loadUrl(advUrl)
    }

    @Subscribe
    fun refreshTaskTurnNum(event: TurnNumEvent?) {
        if (event != null) {
            val turnNum = event.trunNum
            if (taskResponse != null) {
                // Stores the new read count, so the rebuilt text below shows it.
                taskResponse!!.setTurnindex(turnNum)
                // The counter and text are hidden, and the task counts as finished, once the read
                // count from the event reaches its target.
                if (turnNum >= event.sucNum) {
                    taskFinished = true
                    jfView.setVisibility(View.GONE)
                    bottomText.visibility = View.GONE
                } else {
                    jfView.setVisibility(View.VISIBLE)
                    // For example, a target of 5, a reward of 100 and 3 read gives
                    // "阅读5篇即可获得100金币奖励，已阅读3篇".
                    val text = "阅读" + taskResponse!!.getSuccessnum().toString() + "篇" +
                            "即可获得" + taskResponse!!.getReward() + "金币奖励，" +
                            "已阅读" + taskResponse!!.getTurnindex().toString() + "篇"
                    bottomText.text = text
                }
            }
        }
    }

    /**
     * Stores the URL as currentUrl and then picks one case: advUrl, a urlList match, a "/detail/"
     * article, or else an ad page.
     */
    fun handleUrl(url: String) {
        currentUrl = url
        if (!url.equals(advUrl)) {
            if (UrlUtils.isInList(url, urlList)) {
                mPrint(this,TAG, "onReceivedTitle::是列表")
                if (taskFinished) {
                    jfView.setVisibility(View.GONE)
                    bottomText.setVisibility(View.GONE)
                } else {
                    // List pages set pageType -1 and the search-page flag, so touches there never
                    // start the counter.
                    pageType = -1
                    jfView.setVisibility(View.VISIBLE)
                    jfView.isSearchPage = true
                    jfView.setShowToastText(taskResponse?.tipmsg1.toString())
                }
            } else {
                // Articles hide the counter and text and set pageType 0, whatever taskFinished is.
                if (url.contains("/detail/")) {
                    mPrint(this,TAG, "onReceivedTitle::是文章")
                    jfView.visibility = View.GONE
                    bottomText.setVisibility(View.GONE)
                    pageType = 0
                } else {
                    mPrint(this,TAG, "onReceivedTitle::是广告")
                    // 广告层
                    pageType = 1
                    // 是否显示view
                    val isShow = true
                    if (!taskFinished && taskResponse != null && isShow) {
                        // pageType is already 1 at this point; when the round is finished or there
                        // is no bean, the counter's visibility and tip are left as they were.
                        if (!jfView.jfFinishFlag) {
                            // 搜索页面的域名
                            val interceptdomain = taskResponse!!.getInterceptdomain()
                            // interceptdomain holds one domain or several joined by commas. A
                            // matching item marks a search page and stops the loop. Each
                            // non-matching item sets landing-page state. So with no match, the
                            // page ends as a landing page.
                            if (interceptdomain != null && interceptdomain.isNotEmpty()) {
                                // Example: with "a.com,b.com" and a URL on b.com, the first item
                                // sets landing state and the second switches to search and stops.
                                // A URL on c.com ends as a landing page. A null or empty
                                // interceptdomain leaves the counter unchanged.
                                for (item in interceptdomain.split(",")) {
                                    mPrint(this,
                                        TAG,"是广告::onReceivedTitle::item=" + item
                                    )
                                    if (url.contains(item)) {
                                        mPrint(this,TAG, "是广告::onReceivedTitle::是搜索")
                                        jfView.visibility = View.VISIBLE
                                        jfView.setSearchPage(true)
                                        jfView.setShowToastText(taskResponse!!.intercepttip.toString())
                                        break
                                    } else {
                                        mPrint(this,TAG, "是广告::onReceivedTitle::是落地页")
                                        jfView.visibility = View.VISIBLE
                                        jfView.setSearchPage(false)
                                        // Each comma in tipmsg2 gets a line break after it, so
                                        // every part shows on its own line.
                                        jfView.setShowToastText(taskResponse!!.tipmsg2.replace(",", ",\n"))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The starting URL counts as a list page: hidden when finished, and otherwise a
            // search-page counter with tipmsg1.
            mPrint(this,TAG, "onReceivedTitle::是加载的url，理解为列表")
            if (taskFinished) {
                jfView.visibility = View.GONE
                bottomText.setVisibility(View.GONE)
            } else {
                pageType = -1
                jfView.visibility = View.VISIBLE
                jfView.setSearchPage(true)
                jfView.setShowToastText(taskResponse?.tipmsg1.toString())
            }
        }
    }

    /**
     * 任务结束信息上报
     */
    private fun reportTaskEnd(time: Long) {
        // Returns without sending when there is no bean.
        if (taskResponse == null) {
            return
        }
        val url = taskResponse!!.getCloseurl()
        // The fields are pid, user id, listtime, visit time in ms as text, and an empty last
        // field.
        val jifeiRequest = UserFuliTaskCloseRequest(
            taskResponse!!.getPid().toString(), UserInfoHolder.getUserId(),
            taskResponse!!.getListtime().toString(), time.toString(), ""
        )
        var json = Gson().toJson(jifeiRequest)
        // The request JSON is encrypted with the session key, then wrapped in BaseRequest and
        // serialized again. The server receives only the wrapper.
        val encrypted = Cipher.getInstance(sessionKey).encrypt(json)
        val base = BaseRequest(encrypted)
        json = Gson().toJson(base)

        mPrint(this,TAG, "任务结束上报数据::json=$json")
        // POSTs the wrapper JSON to closeurl; the result is only logged, and a failure is not
        // retried.
        val request = RequestParams(url)
        request.setHeader("Content-Type", "application/json")
        request.setHeader("Accept", "application/json")
        request.setAsJsonContent(true)
        request.setBodyContent(json)
        x.http().post(request, object : Callback.CommonCallback<String?> {
            override fun onSuccess(response: String?) {
                mPrint(this@UnionWebListActivity,TAG, "任务结束上报成功::$response")
            }

            override fun onError(ex: Throwable?, cancelable: Boolean) {
                mPrint(this@UnionWebListActivity,
                    TAG,"任务结束上报失败::" + ex?.message
                )
            }

            override fun onFinished() {
                mPrint(this@UnionWebListActivity,TAG,
                    "任务结束上报完成"
                )
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}
        })
    }


    /**
     * Sends the stay time when the counter finishes, and feeds the server's progress back through
     * a TurnNumEvent.
     */
    private fun reportJifei() {
        if (taskResponse == null) {
            return
        }

        jfEndTime = System.currentTimeMillis()
        // Current stretch plus earlier ones: with stayTime 20,000, resumeTime 100,000 and an end
        // at 112,000, sum is 32,000 ms and the log shows 32 s.
        val sum = jfEndTime - resumeTime + stayTime
        mPrint(this,TAG,
            "当前页面的停留时间:" + sum + " , " + sum / 1000
        )
        val url = taskResponse!!.getJifeiurl()
        mPrint(
            this,TAG,
            "计费地址: url = $url"
        )
        // The fields are pid, user id, the stay time sum, listtime, and the current time in ms.
        val jifeiRequest = UserFuliTaskJFRequest(
            taskResponse!!.getPid().toString(), UserInfoHolder.getUserId(), sum.toString(),
            taskResponse!!.getListtime().toString(), (System.currentTimeMillis()).toString()
        )
        var json = Gson().toJson(jifeiRequest)
        // Encrypted and wrapped the same way as in reportTaskEnd, using the same session key.
        val encrypted = Cipher.getInstance(sessionKey).encrypt(json)
        val base = BaseRequest(encrypted)
        json = Gson().toJson(base)

        mPrint(this,TAG,
            "上报数据::json=$json"
        )
        val request = RequestParams(url)
        request.setHeader("Content-Type", "application/json")
        request.setHeader("Accept", "application/json")
        request.setAsJsonContent(true)
        request.setBodyContent(json)
        x.http().post(request, object : Callback.CommonCallback<String?> {
            override fun onSuccess(response: String?) {
                mPrint(this@UnionWebListActivity,TAG,"计费成功::$response")
                // The reply must parse as ApiResult with retCode "ok" and a non-null body, which
                // is parsed again as UserFuliTaskJFResponse; any other reply changes nothing.
                val base = Gson().fromJson(
                    response, ApiResult::class.java
                )
                if (base != null && base.retCode == "ok") {
                    val body = base.body
                    if (body != null) {
                        mPrint(
                            this@UnionWebListActivity,
                            TAG,
                            "计费揭秘body = $body"
                        )
                        val jfResponse = Gson().fromJson(
                            body,
                            UserFuliTaskJFResponse::class.java
                        )
                        if (jfResponse != null) {
                            // When the reported turnindex equals successnum, the counter is hidden
                            // and the reward view is added; otherwise the counter tip shows
                            // progress, such as 3 of 5.
                            if (jfResponse.successnum == jfResponse.turnindex) {
                                jfView.visibility = View.GONE
                                addJifeiView("获得奖励:" + jfResponse.reward + "金币")
                            } else {
                                jfView.setShowToastText(
                                    "已完成" + jfResponse.turnindex + "/" + jfResponse.successnum + "篇，加油！")
                            }
                            if (taskResponse != null) {

                                // The progress is posted as a TurnNumEvent, which this activity's
                                // refreshTaskTurnNum receives to update the bean and views.
                                EventBus.getDefault().post(TurnNumEvent(jfResponse.successnum.toInt(), jfResponse.turnindex.toInt()))
                            }
                        }
                    }
                }
            }

            // A failure is logged and shown as a toast; the counter stays marked finished, and
            // nothing is retried.
            override fun onError(ex: Throwable?, cancelable: Boolean) {
                mPrint(this@UnionWebListActivity,TAG,"计费失败::" + ex?.message)
                DeviceUtils.showToast("计费失败::" + ex?.message)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

    /**
     * Acts only on unfinished ad pages: it stores count and starts the counter after a 1 s delay.
     */
    fun startJifeiTimer(count: Int) {
        if (pageType == 1 && !taskFinished) {
            touchCount = count
            jfView.onStartDelayedTimerHandler(1000L, count)
        }
    }


    /**
     * Swipe-back is turned off for this screen.
     */
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun onInflaterLayout(): Int {
        return R.layout.activity_task_url_union_tenttp
    }

    /**
     * The key comes from DeviceUtils.getDateToken on first use and is then reused by both reports
     * for the life of this activity.
     */
    private val lazySessionKey = lazy { DeviceUtils.getDateToken() }

    private val sessionKey by lazySessionKey
}
