/*
 * Shows one article in an embedded WebView and connects it to native comments, collecting, sharing
 * and a new-user share task. onInitView reads the article id, request id, classify, read
 * description and share texts from the "loadUrl" query string, binds the views, registers with
 * EventBus and calls setWebView, which sets a uid cookie and loads the page. Native code drives
 * the page by loading javascript: URLs such as refreshCommentList, replyBack and
 * initAndroidShareParmFunc, while the page gets a JsBridge named "mobile" and the @Subscribe
 * methods react to EventBus events. Collect, comment and red-packet calls post an opttype and a
 * JSON "jdata" form field to AppUrl.APP_URL and change the UI only when ret is "ok". The share
 * task runs from onPageFinished through the guide overlay and a share to onResume, which posts the
 * red-packet request.
 */
package com.valterio.bao.activity.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.common.listener.ShareCallback
import app.core.common.model.ArticleIdEvent
import app.core.common.model.CommentReplyEvent
import app.core.common.model.GuideEntity
import app.core.common.model.ShareItem
import app.common.lib.event.ShowMessageEvent
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.JsBridge
import app.device.Navigator
import app.device.ShareDialog
import app.device.UrlUtils
import app.device.UserInfoHolder
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.valterio.bao.R
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.BaseWebChromeClient
import com.valterio.bao.base.BaseWebViewClient
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.AppUrl
import com.valterio.bao.net.request.AddArtCollectRequest
import com.valterio.bao.net.request.AddCommentRequest
import com.valterio.bao.net.request.GuideOpenRedPackageRequest
import com.valterio.bao.net.response.BaseResponse
import com.valterio.bao.net.response.CommentListOneResponse
import com.valterio.bao.net.response.CommentListTwoResponse
import com.valterio.bao.net.response.GuideNewUserResponse
import com.valterio.bao.widget.CommentDialog
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.xutils.http.RequestParams
import org.xutils.common.Callback
import org.xutils.x
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The activity is its own View.OnClickListener, so every view registered in onInitView is handled
 * by the single onClick switch on view id.
 */
class WebDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * 是否是新人任务引导
     */
    private var isNewUserTaskGuide: Boolean = false

    /**
     * 是否来自推送
     */
    private var isPush = 0

    /**
     * 引导蒙层控制器
     */
    private var mController: Controller? = null

    /**
     * 文章地址
     */
    private var mUrl: String? = ""

    /**
     * 当前文章是否被收藏
     */
    private var isCollectFlag = false

    private val tag = "WebDetailActivity"

    /**
     * 页面关闭时清空的handler
     */
    private var safeHandler: Handler = Handler()

    /**
     * 用户uid，首次使用时获取
     */
    private val uid: String by lazy { UserInfoHolder.getUserId() }

    /**
     * 文章id
     */
    private var mArtId: String? = ""

    /**
     * 文章标题
     */
    private var mTitle: String? = ""

    /**
     * 文章请求id
     */
    private var mReqId: String? = ""

    /**
     * 文章阅读描述，单片文章的描述信息
     */
    private var mReadDesc: String? = ""

    /**
     * 文章类别
     */
    private var mArtClassify: String? = "0"

    /**
     * Filled from the sqq, sw and swt query parameters; sqq falls back to "0" when absent, while
     * sw and swt stay null and leave the layout's default share labels in place.
     */
    private var mShareQQFlag: String? = "0"
    private var mShareWxStr: String? = ""
    private var mSharePyqStr: String? = ""

    /**
     * 记录分享引导中分享的渠道
     */
    private var shareTarget: String? = ""

    /**
     * Bound with findViewById in onInitView; reading any of these lateinit views before that runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mWebView: WebView
    private lateinit var mWebCommentLayout: LinearLayout
    private lateinit var mWebWriteCommentLayout: TextView
    //用户查看评论layout
    private lateinit var mWebCommentLookLayout: ConstraintLayout
    private lateinit var mWebCommentNumText: TextView

    /**
     * Its click is consumed in onClick without any action; its text shows mReadDesc.
     */
    private lateinit var mWebCommentShareLayout: FrameLayout
    private lateinit var mWebCommentShareText: TextView

    /**
     * Error panel that onReceivedError shows in place of the WebView; a tap on it swaps them back
     * and reloads.
     */
    private lateinit var mWebDetailNetDisLayout: LinearLayout
    /**
     * Inline share buttons; each tap requests a share for one fixed target.
     */
    private lateinit var mShareWxLayout: LinearLayout
    private lateinit var mSharePyqLayout: LinearLayout

    private lateinit var mShareWxText: TextView
    private lateinit var mSharePyqText: TextView


    /**
     * Shows mReadDesc on the share strip. The value comes from the readprice parameter parsed in
     * onInitView, which substitutes a default text when the parameter is missing; before that
     * parse it holds the empty initial value.
     */
    override fun onInitData() {
        //单篇文章阅读金额描述
        if (mReadDesc != null) {
            mWebCommentShareText.text = mReadDesc
        }

    }

    override fun onInflaterLayout(): Int {
        return R.layout.activity_web_detail
    }

    override fun onInitView() {

        initStatsBar(android.R.color.transparent)

        if (intent != null) {
            // 获取值
            mUrl = intent.getStringExtra("loadUrl")
            isPush = intent.getIntExtra("isPush", 0)
            // Example: a URL ending in ?articleID=12&requestID=r1 gives mArtId "12" and mReqId
            // "r1", while the missing readprice, artClassify and sqq become the default
            // description text, "0" and "0".
            if (mUrl != null && mUrl != "") {
                val uri = Uri.parse(mUrl)
                mArtId = uri.getQueryParameter("articleID")
                mReqId = uri.getQueryParameter("requestID")
                mReadDesc = uri.getQueryParameter("readprice")
                mArtClassify = uri.getQueryParameter("artClassify")
                mShareQQFlag = uri.getQueryParameter("sqq")
                mShareWxStr = uri.getQueryParameter("sw")
                mSharePyqStr = uri.getQueryParameter("swt")
                // These null checks give each missing parameter a default, so later string
                // building and logging never see null for these fields; a missing sw or swt is
                // left null and is checked at the highlighting step.
                if (mTitle == null) {
                    mTitle = ""
                }
                if (mArtId == null) {
                    mArtId = ""
                }
                if (mReqId == null) {
                    mReqId = ""
                }
                if (mReadDesc == null) {
                    mReadDesc = "分享赚钱"
                }
                if (mArtClassify == null) {
                    mArtClassify = "0"
                }
                if (mShareQQFlag == null) {
                    mShareQQFlag = "0"
                }
                mPrint(this, tag, "获取文章url 参数[shareQQFlag = $mShareQQFlag],[mArtId = $mArtId],[mReqId = $mReqId],[mReadDesc = $mReadDesc],[mArtClassify = $mArtClassify]")
            } else {
                // An empty or missing URL sends the user to the main screen. onInitView still runs
                // to its end, so the views get bound, and setWebView loads nothing because mUrl is
                // empty.
                Navigator.openMainAndFinish(this)
                this.finish()
            }
        }

        // The isRegistered guard avoids registering the same subscriber twice, which EventBus
        // rejects; any failure here is swallowed, and the @Subscribe methods then receive nothing.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (ex: Exception) {
        }
        findViewById<ImageView>(R.id.tool_bar_normal_back).setOnClickListener(this)
        // The toolbar menu text serves as the collect toggle; it is made visible here and
        // relabelled by updateCollectMenu.
        findViewById<TextView>(R.id.tool_bar_normal_menu)?.visibility = View.VISIBLE

        mWebView = findViewById<WebView>(R.id.web_detail)
        mWebCommentLayout = findViewById<LinearLayout>(R.id.web_detail_comment_layout)
        mWebWriteCommentLayout = findViewById<TextView>(R.id.web_detail_write_layout)
        mWebCommentLookLayout = findViewById<ConstraintLayout>(R.id.web_detail_comment_look_layout)
        mWebCommentNumText = findViewById<TextView>(R.id.web_detail_comment_num_text)
        val collectLayout = findViewById<ConstraintLayout>(R.id.web_detail_collect_layout)
        val collectImage = findViewById<ImageView>(R.id.web_detail_collect_image)
        mWebCommentShareLayout = findViewById<FrameLayout>(R.id.web_detail_share_layout)
        mWebCommentShareText = findViewById<TextView>(R.id.web_detail_share_text)
        mWebDetailNetDisLayout = findViewById<LinearLayout>(R.id.web_detail_net_dis_layout)
        val replayTxt = findViewById<TextView>(R.id.web_detail_net_dis_text)
        mShareWxLayout = findViewById(R.id.ll_article_share_wx)
        mSharePyqLayout = findViewById(R.id.ll_article_share_pyq)
        mShareWxText = findViewById(R.id.web_detail_share_wx_text)
        mSharePyqText = findViewById(R.id.web_detail_share_pyq_text)

        mPrint(this, "TAG", "shareWxText = $mShareWxStr")
        mPrint(this, "TAG", "sharePyqText = $mSharePyqStr")

        // Copied to a local so the null check smart-casts; when UrlUtils.buildHighlightedText
        // returns empty text, the label set in the layout is kept.
        val wxStr = mShareWxStr
        if (wxStr != null) {
            val wxSpanStr = UrlUtils.buildHighlightedText(wxStr)
            if (!TextUtils.isEmpty(wxSpanStr)) {
                mShareWxText.text = wxSpanStr
            }
        }
        val pyqStr = mSharePyqStr
        if (pyqStr != null) {
            val pyqSpanStr = UrlUtils.buildHighlightedText(pyqStr)
            if (!TextUtils.isEmpty(pyqSpanStr)) {
                mSharePyqText.text = pyqSpanStr
            }
        }

        //设置文本到评论
        mWebWriteCommentLayout.setOnClickListener(this)
        mWebCommentLookLayout.setOnClickListener(this)
        //添加收藏
        findViewById<TextView>(R.id.tool_bar_normal_menu)?.setOnClickListener(this)
        mWebCommentShareLayout.setOnClickListener(this)
        mWebDetailNetDisLayout.setOnClickListener(this)
        mShareWxLayout.setOnClickListener(this)
        mSharePyqLayout.setOnClickListener(this)

        // Starts in the content state; onReceivedError and the retry tap in onClick flip these two
        // visibilities.
        mWebView.visibility = View.VISIBLE
        mWebDetailNetDisLayout.visibility = View.GONE

        // 设置webview
        setWebView()

    }


    /**
     * 添加收藏
     */
    private fun addCollect() {
        mPrint(this, tag, "mReqId = " + mReqId)
        // The body carries uid, classify, article id, an empty field and the request id;
        // cancelCollect builds the same body and differs only in its opttype. String concatenation
        // and toString turn a null value into the text "null".
        val bean = AddArtCollectRequest("" + uid, mArtClassify + "", mArtId + "", "", mReqId.toString())
        val baseRequest = BaseRequest(bean)
        val gson = Gson()
        val jResult = gson.toJson(baseRequest)
        mPrint(this, tag, "jdata = " + jResult)
        val request = RequestParams(AppUrl.APP_URL)
        // 设置地址和参数
        request.setHeader(AppConfig.appId(), AppConfig.appSecret())
        request.addBodyParameter("opttype", AppConfig.opttypeAddCollect())
        request.addBodyParameter("jdata", jResult)

        x.http().post(request, object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            // isCollectFlag changes only on ret "ok"; errors, cancels and other replies are
            // ignored, so the menu keeps its label and the next tap repeats the same action.
            override fun onSuccess(result: String?) {
                val response = gson.fromJson(result, BaseResponse::class.java)
                if (response != null && (response.ret == "ok")) {
                    isCollectFlag = true
                    updateCollectMenu(isCollectFlag)
                    DeviceUtils.showToastCenter("收藏成功")
                }
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * 取消 收藏接口
     */
    private fun cancelCollect() {
        val bean = AddArtCollectRequest("" + uid, mArtClassify + "", mArtId + "", "", mReqId.toString())
        val baseRequest = BaseRequest(bean)
        val gson = Gson()
        val jResult = gson.toJson(baseRequest)
        val request = RequestParams(AppUrl.APP_URL)
        // 设置地址和参数
        request.setHeader(AppConfig.appId(), AppConfig.appSecret())
        request.addBodyParameter("opttype", AppConfig.opttypeCancelCollect())
        request.addBodyParameter("jdata", jResult)

        x.http().post(request, object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            }

            override fun onSuccess(result: String?) {
                val response = gson.fromJson(result, BaseResponse::class.java)
                if (response != null && (response.ret == "ok")) {
                    isCollectFlag = false
                    updateCollectMenu(isCollectFlag)
                    DeviceUtils.showToastCenter("取消收藏成功")
                }
            }

            override fun onFinished() {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is taken out of its parent before it is destroyed; removeAllViews on the
        // parent drops every child of that container, not only the WebView.
        try {
            (mWebView.parent as? ViewGroup)?.removeAllViews()
            mWebView.removeAllViews()
            mWebView.destroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (ex: Exception) {
        }
    }


    /**
     * 显示分享对话框
     */
    private fun showShareDialog() {
        // Closes any guide overlay still on screen, using the controller saved in onShowed, before
        // the dialog opens.
        if (mController != null) {
            mController!!.remove()
        }
        if (mShareQQFlag == null) {
            mShareQQFlag = "0"
        }

        // 分享渠道图标资源
        val shareItemList = ArrayList<ShareItem>()
        // Each ShareItem key is the target string handed to requestShare and then to the page's
        // initAndroidShareParmFunc.
        val shareItem1 = ShareItem("weixin", R.drawable.share_dialog_weixin_icon_selector, "微信")
        val shareItem2 = ShareItem("weixintmline", R.drawable.share_dialog_weixintmline_icon_selector, "朋友圈")
        val shareItem3 = ShareItem("copylink", R.drawable.share_dialog_copylink_icon_selector, "复制链接")
        val shareItem4 = ShareItem("system", R.drawable.share_dialog_system_icon_selector, "系统分享")
        shareItemList.add(shareItem1)
        shareItemList.add(shareItem2)
        shareItemList.add(shareItem3)
        shareItemList.add(shareItem4)
        val shareDialog = ShareDialog(this@WebDetailActivity, shareItemList,
            object : ShareCallback {
                override fun onItemClick(dialog: Dialog, shareTag: String) {
                    // In guide mode the chosen key is recorded, so onResume later finds a
                    // non-empty shareTarget.
                    if (isNewUserTaskGuide) {
                        //记录先分享点击的渠道
                        shareTarget = shareTag
                    }
                    requestShare(shareTag)
                }
            })
        shareDialog.show()
    }

    /**
     * 显示评论对话
     * @param level 评论等级
     * @param cid 评论id
     * @param replyName 被回复的用户名
     */
    private fun showCommentDialog(level: Int, cid: String?, replyName: String?) {
        // Level 1 uses a fixed prompt as its title; level 2 shows the replied user's name, so
        // replyName "abc" gives "回复: abc".
        var title = "优质的评论将会优先被展示"
        if (level == 2) {
            title = "回复: " + replyName
        }
        val dialog = CommentDialog(level, title, object : CommentDialog.SendListener {
            override fun sendComment(level: Int, content: String?) {
                mPrint(this@WebDetailActivity, tag, "添加$level 级评论，内容为: $content")

                //添加评论网络请求
                addComment(level, content, cid)

            }
        })
        // commitAllowingStateLoss lets the add go through after the activity state is saved, where
        // commit would throw; the isFinishing check skips the dialog while the activity closes.
        if (!isFinishing) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.add(dialog, "commentDialog")
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 添加评论支持1级/2级
     * @param level 级别
     * @param commentContent 评论内容
     * @param cid 评论id，用于回复
     */
    private fun addComment(level: Int, commentContent: String?, cid: String?) {
        //上传评论
        val bean = AddCommentRequest(uid, mArtId.toString(), commentContent.toString(), cid)
        val baseRequest = BaseRequest(bean)
        val gson = Gson()
        val jResult = gson.toJson(baseRequest)
        val request = RequestParams(AppUrl.APP_URL)
        // 设置地址和参数
        request.setHeader(AppConfig.appId(), AppConfig.appSecret())
        // The level picks the opttype: 1 for a top-level comment, 2 for a reply. Any other level
        // posts without an opttype, and its result is not handled.
        if (level == 1) {
            request.addBodyParameter("opttype", AppConfig.getOptCommentAdd())
        } else if (level == 2) {
            request.addBodyParameter("opttype", AppConfig.getAddCommentTwoOpttype())
        }
        request.addBodyParameter("jdata", jResult)
        x.http().post(request, object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                mPrint(this@WebDetailActivity, tag, "添加 $level 级评论失败 ex = " + ex?.message)
            }

            override fun onSuccess(result: String?) {
                mPrint(this@WebDetailActivity, tag, "添加 $level 级评论 result = $result")
                // The raw body is routed by level: level 1 inserts the new comment into the page,
                // level 2 adds the reply under comment cid.
                if (level == 1) {
                    refreshCommentList(result)
                } else if (level == 2) {
                    replyComment(result, cid)
                }
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * 设置webview
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setWebView() {

        // Turns on JavaScript, DOM storage, app cache and geolocation, storing data in private app
        // directories that getDir creates; the bridge and every javascript: call in this class
        // need JavaScript enabled.
        val webSettings = mWebView.settings
        webSettings.setAllowFileAccess(true)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE)?.path)
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE)?.path)
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)?.path)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)

        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER)

        val jsBridge = JsBridge(this, this, false)
        // Exposes the bridge to page scripts as the global object "mobile".
        mWebView.addJavascriptInterface(jsBridge, "mobile")
        val webChromeClient = object : BaseWebChromeClient(this, this) {
            // Copies the page's document title into the toolbar title view when it exists.
            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                val title = findViewById<TextView>(R.id.tool_bar_normal_text)
                if (title != null) {
                    title.text = s
                }
            }
        }
        mWebView.webChromeClient = webChromeClient
        val webViewClient = object : BaseWebViewClient(mUrl, this, false) {
            override fun onPageFinished(webView: WebView?, url: String?) {
                super.onPageFinished(webView, url)
                mPrint(this@WebDetailActivity, tag, "onPageFinished::[url = $url]")
                //检查是否需要显示分享引导
                val needShowGuide = MyApplication.newUserTaskWebDetailShowGuide
                val webDetailText = MyApplication.newUserTaskWebDetailGuideText
                if (needShowGuide == 1 && webDetailText != null && webDetailText != "") {
                    isNewUserTaskGuide = true
                    showShareGuide(webDetailText, "art_guide_tag")
                } else {
                    isNewUserTaskGuide = false
                }
                // 视频类文章延时自动播放
                if (mArtClassify == "1") {
                    try {
                        safeHandler.postDelayed({
                            if (!isFinishing) {
                                mWebView.loadUrl("javascript:autoPlayVideo()")
                            }
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                mPrint(this@WebDetailActivity, tag, "onPageStarted::[url = $url]")
            }

            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                if (url != null) {
                    // Any URL starting with "http", which includes https, goes to the base client;
                    // other schemes and null return true, so the WebView does not load them
                    // itself.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        return super.shouldOverrideUrlLoading(webView, url)
                    }
                } else {
                    return true
                }
                return true
            }

            override fun onReceivedError(webView: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(webView, errorCode, description, failingUrl)
                mPrint(this@WebDetailActivity, tag, "onReceivedError::errorCode = $errorCode , description = $description")
                // Hides the WebView behind the retry panel and puts a fixed text in the toolbar
                // title; tapping the panel reverses this in onClick.
                mWebDetailNetDisLayout.visibility = View.VISIBLE
                mWebView.visibility = View.GONE
                val title = findViewById<TextView>(R.id.tool_bar_normal_text)
                if (title != null) {
                    title.text = "精彩文章"
                }

            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
                // 证书校验失败时不继续加载
                handler?.cancel()
            }

        }
        mWebView.webViewClient = webViewClient
        // The cookie is set before the load so the first request carries it. Its value is the
        // cookie name, "=", the uid, "!android!" and the channel id: name "k", uid "42" and
        // channel "7" give "k=42!android!7".
        if (!mUrl.isNullOrEmpty()) {
            val cookieManager = CookieManager.getInstance()
            val cookieKey = AppConfig.getCookieName() + "=" + uid + "!android!" + DeviceUtils.getChannelId()
            cookieManager.setCookie(mUrl, cookieKey)
            cookieManager.setCookie(mUrl, "domain=news.example")
            // Before Lollipop, cookies are pushed with CookieSyncManager; later versions persist
            // them with CookieManager.flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }
            val cookie = CookieManager.getInstance().getCookie(mUrl)
            mPrint(this@WebDetailActivity, tag, "加载url 测试cookie = $cookie")
            mWebView.loadUrl(mUrl)
        }
    }



    /**
     * Dispatches on view id; a null view or an unlisted id passes through the when with no effect.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tool_bar_normal_back -> {
                // A page opened from a push (isPush 1) opens the main screen through Navigator
                // instead of just finishing.
                if (isPush == 1) {
                    Navigator.openMainAndFinish(this)
                } else {
                    this@WebDetailActivity.finish()
                }
            }
            // The inline buttons record their fixed target in guide mode, as the share dialog
            // does, then ask the page to share.
            R.id.ll_article_share_wx -> {
                //微信好友
                if (isNewUserTaskGuide) {
                    //记录先分享点击的渠道
                    shareTarget = "weixin"
                }
                requestShare("weixin")
            }
            R.id.ll_article_share_pyq -> {
                //朋友圈
                if (isNewUserTaskGuide) {
                    //记录先分享点击的渠道
                    shareTarget = "weixintmline"
                }
                requestShare("weixintmline")
            }
            // An empty cid and name produce a top-level comment; the reply path passes a real cid
            // taken from CommentReplyEvent.
            R.id.web_detail_write_layout -> {
                //点击跳到评论框
                showCommentDialog(1, "", "")
            }
            // Scrolling to the comments is left to the page's own srcollTocom function.
            R.id.web_detail_comment_look_layout -> {
                //查看所有评论
                mWebView.loadUrl("javascript:srcollTocom()")
            }
            // Chooses by the local flag, which starts false, so the first tap always tries to add;
            // the flag flips only after the server answers ok.
            R.id.tool_bar_normal_menu -> {
                mPrint(this, tag, "当前收藏状态isCollectFlag = " + isCollectFlag)
                if (isCollectFlag) {
                    mPrint(this, tag, "以及收藏，取消收藏=>")
                    cancelCollect()
                } else {
                    mPrint(this, tag, "没有收藏，去收藏=>")
                    addCollect()
                }
            }
            R.id.web_detail_share_layout -> {
                //分享区域点击不处理
            }
            // Undoes onReceivedError and reloads the current page.
            R.id.web_detail_net_dis_layout -> {
                //重新加载
                mWebDetailNetDisLayout.visibility = View.GONE
                mWebView.visibility = View.VISIBLE
                mWebView.reload()
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Forwarded so the WebView pauses and resumes together with the activity.
        mWebView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // After the resume is forwarded, the red-packet request runs whenever guide mode is on and
        // a share target is recorded; neither flag is reset here, so every such resume posts the
        // request again.
        mWebView.onResume()

        //判断是否需要去下一个任务
        if (isNewUserTaskGuide && shareTarget != "") {
            mPrint(this, tag, "需要去下一个任务")
            try {
                requestOpenRedPacket()
            } catch (ex: Exception) {
                mPrint(this, tag, "去下一个任务失败:" + ex.message)
            }
        } else {
            mPrint(this, tag, "不需要去下一个任务")
        }


    }

    /**
     * 弹出计费领取提示
     */
    @Subscribe
    fun onShowRewardDialog(event: ShowMessageEvent) {
        mPrint(this, tag, "AndroidJsUtils=>文章阅读收到了显示的消息=> " + event.type)
        // Only events whose type is "WebDetailActivity" are handled; their showMsg goes to
        // addJifeiView as a string.
        if (event.type == "WebDetailActivity") {
            val showMsg = event.showMsg
            addJifeiView(showMsg.toString())
        }
    }

    /**
     * 新手引导显示分享提示
     */
    @Subscribe
    fun showArticleShareGuide(entity: GuideEntity) {
        mPrint(this, tag, "新手红包引导::文章详情::" + entity.type)
        // Builds a faded overlay that highlights the comment bar and places the share guide layout
        // above it; tapping the highlight opens the share dialog, which removes this overlay
        // through mController.
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.duration = 600
        fadeInAnimation.fillAfter = true
        val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
        fadeOutAnimation.duration = 600
        fadeOutAnimation.fillAfter = true

        val builder = HighlightOptions.Builder()
        builder.setRelativeGuide(RelativeGuide(R.layout.view_article_web_share_guide, Gravity.TOP, 0))
        builder.setOnClickListener(View.OnClickListener {
            //显示分享对话框
            showShareDialog()
        })
        val page = builder.build()
        val overlay = GuidePage.newInstance()
        overlay.addHighLightWithOptions(mWebCommentLayout, page)
        // An ARGB colour, translucent black, lighter than the backdrop used in showShareGuide.
        overlay.setBackgroundColor(Color.parseColor("#50000000"))
        overlay.setEnterAnimation(fadeInAnimation)
        overlay.setExitAnimation(fadeOutAnimation)
        overlay.setEverywhereCancelable(true)
        val guideBuilder = NewbieGuide.with(this)
        guideBuilder.setLabel("art_web_read_share_guide")
        guideBuilder.setOnGuideChangedListener(object : OnGuideChangedListener {
            override fun onRemoved(controller: Controller) {
                Log.i(tag, "onRemoved: 隐藏啦 引导层")
            }

            override fun onShowed(controller: Controller) {
                Log.i(tag, "onShowed: 显示啦 引导层")
                mController = controller
            }
        })
        guideBuilder.addGuidePage(overlay)
        // alwaysShow(true) has the library show this guide every time instead of once per label.
        guideBuilder.alwaysShow(true)
        guideBuilder.show()
    }


    /**
     * 查看所有评论
     */
    @Subscribe
    fun toAllCommentList(event: ArticleIdEvent) {
        val artId = event.artId
        // Opens the native comment list for the article id carried by the event, not for mArtId.
        Navigator.openComment(this@WebDetailActivity, artId)
    }

    /**
     * 点击回复评论二级
     */
    @Subscribe
    fun toOpenCommentTwoDialog(event: CommentReplyEvent) {
        // Opens a level-2 dialog; the cid goes with the reply request, and the author name only
        // sets the title.
        val commentUserName = event.commentUserName
        val cid = event.cid
        //打开二级评论
        showCommentDialog(2, cid, commentUserName)
    }

    /**
     * 评论数+1
     */
    private fun increaseCommentCount() {
        // Reads the count back from the label: text that does not parse, such as an empty string,
        // counts as 0, so "" becomes "1" and "12" becomes "13".
        if (mWebCommentNumText.visibility != View.VISIBLE) {
            mWebCommentNumText.visibility = View.VISIBLE
        }
        val nowNum = mWebCommentNumText.text.toString()
        var num = 0
        try {
            num = nowNum.toInt()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        num++
        mWebCommentNumText.text = num.toString()
    }

    /**
     * 刷新评论列表
     */
    private fun refreshCommentList(result: String?) {
        // Only ret "ok" with datas present bumps the counter and passes one comment object to the
        // page; any other reply changes nothing.
        val mJson = Gson().fromJson(result, CommentListOneResponse::class.java)
        if (mJson != null && (mJson.ret == "ok")) {
            if (mJson.datas != null) {
                increaseCommentCount()
                val uname = mJson.datas.uname
                val upic = mJson.datas.upic
                val content = mJson.datas.content
                val intime = mJson.datas.intime
                val isCommentUp = mJson.datas.isCommentUp
                val allcomment = mJson.datas.allcomment
                val allup = mJson.datas.allup

                // An ordered map keeps the keys in this order in the JSON the page receives; the
                // string templates turn null fields into the text "null".
                val nowCommentJson = Gson().toJson(linkedMapOf("uname" to "$uname", "upic" to "$upic", "content" to "$content",
                        "intime" to "$intime", "isCommentUp" to "$isCommentUp", "allcomment" to "$allcomment", "allup" to "$allup",
                        "cid" to "${mJson.datas.cid}"))
                // JSON inside a single-quoted JavaScript string: its backslashes doubled (Gson writes ' as \u0027)
                val newStr = nowCommentJson.replace("\\", "\\\\")
                mWebView.loadUrl("javascript:refreshCommentList('$newStr')")


            }
        }
    }

    /**
     * 添加2级评论
     */
    private fun replyComment(result: String?, cid: String?) {

        val mJson = Gson().fromJson(result, CommentListTwoResponse::class.java)
        if (mJson != null && (mJson.ret == "ok")) {
            if (mJson.datas != null) {
                increaseCommentCount()
                // Missing name, content and picture become empty strings and a null cid becomes
                // "0", while intime goes through a template; the escaping that follows is the same
                // as in refreshCommentList.
                val nowCommentJson = Gson().toJson(linkedMapOf("reply_name" to (mJson.datas.uname ?: ""),
                        "reply_comtent" to (mJson.datas.content ?: ""), "reply_time" to "${mJson.datas.intime}",
                        "commentid" to (cid ?: "0"), "reply_pic" to (mJson.datas.upic ?: "")))
                val newStr = nowCommentJson.replace("\\", "\\\\")
                mWebView.loadUrl("javascript:replyBack('$newStr')")
            }
        }
    }

    /**
     * 显示分享蒙层图
     * @param guideContent1  引导文案1
     * @param tag  遮罩标识
     */
    private fun showShareGuide(guideContent1: String, tag: String) {
        // Unlike showArticleShareGuide, this overlay inflates the share guide layout as its
        // content. Every way of closing it, by the highlight click, a tap anywhere or a dismiss
        // view, ends in onRemoved, which requests a share to the "weixin" target.
        val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeInAnimation.duration = 600
        fadeInAnimation.fillAfter = true
        val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
        fadeOutAnimation.duration = 600
        fadeOutAnimation.fillAfter = true

        val builder = HighlightOptions.Builder()
        builder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //关闭引导层
                mController?.remove()
            }
        })
        val page = builder.build()
        val overlay = GuidePage.newInstance()
        overlay.addHighLightWithOptions(mWebCommentLayout, page)
        overlay.setBackgroundColor(Color.parseColor("#99000000"))
        overlay.setEnterAnimation(fadeInAnimation)
        overlay.setExitAnimation(fadeOutAnimation)
        // The ids after the layout are the two share buttons inside it, which the library treats
        // as views that dismiss the guide.
        overlay.setLayoutRes(R.layout.view_article_web_share_guide, R.id.ll_article_share_wx, R.id.ll_article_share_pyq)
        overlay.setEverywhereCancelable(true)
        overlay.setOnLayoutInflatedListener(object : OnLayoutInflatedListener {
            override fun onLayoutInflated(view: View?, controller: Controller?) {
                if (view != null) {
                    val guideText1 = view.findViewById<TextView>(R.id.share_guide_title)
                    val guideText2 = view.findViewById<TextView>(R.id.share_guide_desc)
                    //解析指引文案，格式：第一段|第二段，第一段中两个/之间的文字高亮
                    if (guideContent1.contains("|")) {
                        // The text before "|" goes to the title and the text after it to the
                        // description; any part after a second "|" is dropped.
                        val contentArr = guideContent1.split("|")
                        if (contentArr.size > 1) {
                            val a1 = contentArr[0]
                            val a2 = contentArr[1]

                            if (a1.contains("/")) {
                                val length = a1.length
                                val indexOfOne = a1.indexOf("/")
                                //指定字符串最后出现的位置，由后向前搜索
                                val lastIndexOfOne = a1.lastIndexOf("/")

                                //得到最终展示内容
                                val finalContent = a1.replace("/", "")

                                // Example: a1 "ab/cd/ef" has length 8, first slash at 2 and last
                                // slash at 5, and finalContent is "abcdef". 6 > 4 holds, so
                                // offsets 2 to 4 ("cd") turn yellow and 4 to 6 ("ef") white; the
                                // offsets shift by one for the first removed slash and by two in
                                // total at the end.
                                if ((length - 2) > (lastIndexOfOne - 1)) {
                                    val s = SpannableString(finalContent)
                                    //白色
                                    val colorSpan2 = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
                                    //黄色
                                    val colorSpan1 = ForegroundColorSpan(Color.parseColor("#FCFF00"))
                                    s.setSpan(colorSpan1, indexOfOne, (lastIndexOfOne - 1), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    s.setSpan(colorSpan2, (lastIndexOfOne - 1), (length - 2), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                    guideText1?.text = s
                                } else {
                                    guideText1?.text = finalContent
                                }
                            } else {
                                //不包含
                                guideText1?.text = a1

                            }
                            // The second part always goes to the description line unchanged.
                            guideText2?.text = a2
                        }
                    }

                }
            }
        })

        val guideBuilder = NewbieGuide.with(this)
        // The label joins the tag argument with a suffix; the call from onPageFinished gives
        // "art_guide_tag_art_guide".
        guideBuilder.setLabel(tag + "_art_guide")
        guideBuilder.addGuidePage(overlay)
        guideBuilder.alwaysShow(true)
        guideBuilder.setOnGuideChangedListener(object : OnGuideChangedListener {
            override fun onRemoved(controller: Controller) {
                Log.i(this@WebDetailActivity.tag, "onRemoved: 隐藏啦 引导层")
                // Closing the overlay starts a share to the "weixin" target unless the activity is
                // finishing.
                if (!this@WebDetailActivity.isFinishing) {
                    //请求分享到微信
                    requestShare("weixin")

                }
            }

            override fun onShowed(controller: Controller) {
                Log.i(this@WebDetailActivity.tag, "onShowed: 显示啦 引导层")
                // Saving the controller lets the highlight click, showShareDialog and requestShare
                // act on the overlay currently showing.
                mController = controller
            }
        })
        guideBuilder.show()

    }



    /**
     * 新手红包请求
     */
    private fun requestOpenRedPacket() {
        val type = "fxwz"
        // The type is a fixed code, and the user id is read from UserInfoHolder directly here
        // rather than through the lazy uid.
        val bean = GuideOpenRedPackageRequest(type, UserInfoHolder.getUserId())
        val baseRequest = BaseRequest(bean)
        val gson = Gson()
        val jResult = gson.toJson(baseRequest)
        mPrint(this@WebDetailActivity, tag, "开分享文章 url = " + AppUrl.APP_URL + "?optttype=OPEN_RED_PACKET&jdata=" + jResult)
        val request = RequestParams(AppUrl.APP_URL)
        // 设置地址和参数
        request.setHeader(AppConfig.appId(), AppConfig.appSecret())
        request.addBodyParameter("opttype", AppConfig.getOpenRedPacketType())
        request.addBodyParameter("jdata", jResult)

        x.http().post(request, object : Callback.CommonCallback<String> {
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                DeviceUtils.showToastCenter("分享:" + ex?.message)
            }

            override fun onSuccess(result: String?) {
                val response = gson.fromJson(result, GuideNewUserResponse::class.java)
                if (response != null) {
                    if ("ok" == response.ret) {
                        // Clearing the global text and flag makes later page loads skip the guide
                        // in onPageFinished. The delayed navigation uses a new Handler rather than
                        // safeHandler, so finish() does not cancel it; the isFinishing check skips
                        // it instead.
                        MyApplication.newUserTaskWebDetailGuideText = null
                        MyApplication.newUserTaskWebDetailShowGuide = 0
                        Handler().postDelayed({
                            if (!isFinishing) {
                                // 返回任务模块
                                Navigator.openMainWithButton(this@WebDetailActivity, "4", false)
                            }
                        }, 500)
                    } else {
                        // A non-ok ret shows return_msg in a toast; an unparseable or null
                        // response does nothing.
                        DeviceUtils.showToastCenter("分享失败:" + response.return_msg)
                    }
                }
            }

            override fun onFinished() {
            }
        })
    }

    /**
     * 请求分享 渠道，可以分享的地方
     * weixintmline  微信朋友圈
     * weixin 微信
     * copylink 复制链接,
     * system, 系统分享
     */
    private fun requestShare(target: String?) {
        mPrint(this, tag, "requestArticleShareData::target=[$target]")
        // When an overlay controller exists in guide mode, shareTarget becomes "weixin" whatever
        // target is passed; onResume only checks it for being non-empty.
        if (mController != null && isNewUserTaskGuide) {
            //记录先分享点击的渠道
            shareTarget = "weixin"
        }
        // The page's initAndroidShareParmFunc receives the target and classify as single-quoted
        // strings; a null target reaches the page as the text "null".
        mWebView.loadUrl("javascript:initAndroidShareParmFunc('$target','$mArtClassify')")

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super.onBackPressed runs first, then isPush chooses between the main screen and finish,
        // as the toolbar back button does.
        if (isPush == 1) {
            Navigator.openMainAndFinish(this)
        } else {
            this@WebDetailActivity.finish()
        }

    }

    override fun finish() {
        // Drops pending safeHandler callbacks, such as the delayed autoPlayVideo call, before the
        // activity finishes; every close path that calls finish passes through here.
        safeHandler.removeCallbacksAndMessages(null)
        super.finish()
    }

    /**
     * 更新收藏菜单状态
     */
    private fun updateCollectMenu(isCollected: Boolean) {

        // Only changes the menu label; isCollectFlag itself is set by the collect callbacks before
        // they call this.
        if (isCollected) {
            mPrint(this, tag, "要变成收藏")
            val textView = findViewById<TextView>(R.id.tool_bar_normal_menu)
            textView?.text = "已收藏"
        } else {
            mPrint(this, tag, "要变成未收藏")
            val textView = findViewById<TextView>(R.id.tool_bar_normal_menu)
            textView?.text = "收藏"
        }
    }
}
