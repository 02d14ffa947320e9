/*
 * Runs the "mine" screen as a fragment: it inflates the layout, looks up every widget in initView,
 * sends them all to one onClick, and then asks the server for the user's data. The first
 * successful reply is stored in mDatasBean and drawn in full by bindUserInfo. Later replies, for
 * example when the fragment is shown again through onHiddenChanged, replace mDatasBean but redraw
 * only the red dots, balances and invite card through updateUserInfo. Click handlers and the
 * bottom grid read link URLs out of mDatasBean by list position. A share entry with no link first
 * fetches share parameters through requestShareInfo, then passes them to ShareHub through
 * shareByType.
 */
package com.valterio.bao.activity.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.listener.OnRecyclerViewClickListener
import bao.base.app.listener.ShareCallback
import bao.base.app.share.ShareHub
import bao.base.app.share.SystemShare
import bao.base.app.share.WeChatShare
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.Navigator
import app.device.NetworkUtil
import bao.base.app.utils.UtilsString
import cn.bingoogolapple.bgabanner.BGABanner
import cn.bingoogolapple.bgabanner.transformer.TransitionEffect
import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.MineMenuAdapter
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.AppUrl
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.MineInfoRequest
import com.valterio.bao.net.request.MineSTRequest
import com.valterio.bao.net.response.MineInfoResponse
import com.valterio.bao.net.response.MineSTResponse
import com.valterio.bao.widget.CircleImageView
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), View.OnClickListener, OnRecyclerViewClickListener {

    // All lateinit views are assigned in initView from onViewCreated. Touching one earlier, for
    // example from a network callback that arrives before the view exists, throws
    // UninitializedPropertyAccessException. The msg icon shows msg.picUrl, and a click opens
    // msg.linkUrl.
    lateinit var mTopBarMsgImage: ImageView

    // Shown only when msg.redDotSign is exactly the string "1". Both bindUserInfo and
    // updateUserInfo apply this rule, so the dot follows every reply.
    lateinit var mTopBarMsgDot: TextView

    lateinit var mTopBarSettingImage: ImageView

    // A click on the avatar opens info.userLinkUrl, the same page as the setting icon above.
    lateinit var mTopUserInfoHeaderImage: CircleImageView

    lateinit var mTopUserInfoNickText: TextView

    // Displays a fixed prefix plus usercode. The copy button next to it copies the bare usercode
    // without the prefix.
    lateinit var mTopUserInfoInvCodeText: TextView

    lateinit var mTopUserInfoInvCodeCopy: TextView

    lateinit var mTopUserInfoShareLevelImage: ImageView

    lateinit var mTopUserAccountLayout: LinearLayout

    // Account, income and today's income texts are written from userInfo.account by both the full
    // bind and the partial update.
    lateinit var mTopUserAccountText: TextView

    lateinit var mTopUserInComeLayout: LinearLayout

    lateinit var mTopUserInComeText: TextView

    lateinit var mTopUserTodayInComeLayout: LinearLayout

    lateinit var mTopUserTodayIncomeText: TextView

    /**
     * 提现，钱包，客服 三个按钮
     */
    lateinit var mCenterMenuTXLayout: LinearLayout

    // Icon and title come from menu.center[0]. The QB pair uses center[1] and the KF pair uses
    // center[2].
    lateinit var mCenterMenuTXImage: ImageView

    lateinit var mCenterMenuTXText: TextView

    // Both binding and clicking need menu.center to hold at least three entries. With only two
    // entries, none of the three buttons is filled or responds.
    lateinit var mCenterMenuQBLayout: LinearLayout

    lateinit var mCenterMenuQBImage: ImageView

    lateinit var mCenterMenuQBText: TextView

    lateinit var mCenterMenuKFLayout: LinearLayout

    lateinit var mCenterMenuKFImage: ImageView

    lateinit var mCenterMenuKFText: TextView
    /**
     * 邀请好友
     */
    lateinit var mCenterMenuInvLayout: ConstraintLayout

    lateinit var mCenterMenuInvLeftImage: ImageView

    lateinit var mCenterMenuInvTopText: TextView

    lateinit var mCenterMenuInvBottomText: TextView

    // Visible only when invt.redDotSign equals "1". It is re-evaluated on every reply, not just
    // the first.
    lateinit var mCenterMenuInvRedDot: TextView
    /**
     * 4个分享菜单
     */
    lateinit var mCenterMenuShareLayout: LinearLayout

    // The four share slots map in order to menu.share[0] to share[3]. The row is shown only with
    // at least four entries, while a click on slot i needs only more than i entries.
    lateinit var mCenterMenuShareWXLayout: LinearLayout

    lateinit var mCenterMenuShareWXImage: ImageView

    lateinit var mCenterMenuShareWXText: TextView

    lateinit var mCenterMenuSharePYQLayout: LinearLayout

    lateinit var mCenterMenuSharePYQImage: ImageView

    lateinit var mCenterMenuSharePYQText: TextView

    lateinit var mCenterMenuShareQQLayout: LinearLayout

    lateinit var mCenterMenuShareQQImage: ImageView

    lateinit var mCenterMenuShareQQText: TextView

    lateinit var mCenterMenuShareQrCodeLayout: LinearLayout

    lateinit var mCenterMenuShareQrCodeImage: ImageView

    lateinit var mCenterMenuShareQrCodeText: TextView

    // Hidden when menu.banner is null or empty. Otherwise it shows one image per banner entry, and
    // clicks resolve through parallel lists built in bindUserInfo.
    lateinit var mCenterMenuBanner: BGABanner

    // A 4-column grid of menu.bottom entries. Item clicks come back through onRecyclerViewClick
    // with the adapter position, which is used as an index into mDatasBean.menu.bottom.
    lateinit var mBottomMenuListView: RecyclerView

    // Made visible by onResume whenever system notifications are off for the app. Its button opens
    // the notification settings.
    lateinit var mPushIsOpenLayout: LinearLayout

    lateinit var mPushToOpenBtn: TextView

    /**
     * 数据
     */
    private val mLogTag = "MineFragment"
    // Null until the first reply with ret "ok" and non-null datas. This null check alone decides
    // between the full bindUserInfo and the partial updateUserInfo. Every click handler reads
    // links from here, so clicks before the first reply do nothing.
    private var mDatasBean: MineInfoResponse.DatasBean? = null
    // Created once, on the first bind that has a bottom list and a context. Later binds only call
    // notifyDataSetChanged on it.
    private var mMenuAdapter: MineMenuAdapter? = null

    // Hidden at the end of initView. Its text still receives the username during bindUserInfo.
    lateinit var mToolBarLayout: LinearLayout

    lateinit var mToolBarText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // attachToRoot is false because the FragmentManager adds the returned view to the container
    // itself. Passing true would attach it twice.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    // Order matters: initView must assign all lateinit views before initData starts a request. The
    // request's callback writes into those views.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(mine_fill_statue_bar_view)
        initView(view)
        initData()
    }

    // Computed once, by TokenProvider.INSTANCE on first access, then reused for every user-info
    // and share request for this fragment instance. A token that changes later is not seen here.
    private val mUserToken: String by lazy(TokenProvider.INSTANCE)

    /**
     * 初始化控件
     */
    private fun initView(view: View?) {
        //只校验滚动容器的类型
        view?.findViewById<View>(R.id.mine_scrollView) as NestedScrollView
        // Each lookup uses view?. but then a non-null `as` cast. A null view or a missing id
        // throws at this point instead of leaving the field unset, and a widget of another type
        // throws ClassCastException.
        mToolBarLayout = view?.findViewById<View>(R.id.mine_top_bar_layout_parent) as LinearLayout
        mToolBarText = view?.findViewById<View>(R.id.mine_top_bar_text) as TextView
        mTopBarMsgImage = view?.findViewById<View>(R.id.mine_top_bar_msg) as ImageView
        mTopBarMsgDot = view?.findViewById<View>(R.id.mine_top_bar_msg_dot) as TextView
        mTopBarSettingImage = view?.findViewById<View>(R.id.mine_top_bar_setting) as ImageView
        mTopUserInfoHeaderImage = view?.findViewById<View>(R.id.mine_top_user_info_header) as CircleImageView
        mTopUserInfoNickText = view?.findViewById<View>(R.id.mine_top_user_info_nick) as TextView
        mTopUserInfoInvCodeText = view?.findViewById<View>(R.id.mine_top_user_info_inv_code) as TextView
        mTopUserInfoInvCodeCopy = view?.findViewById<View>(R.id.mine_top_user_info_inv_code_copy) as TextView
        mTopUserInfoShareLevelImage = view?.findViewById<View>(R.id.mine_top_user_info_share_level) as ImageView
        mTopUserAccountLayout = view?.findViewById<View>(R.id.mine_top_user_info_account_layout) as LinearLayout
        mTopUserAccountText = view?.findViewById<View>(R.id.mine_top_user_info_account_content_text) as TextView
        mTopUserInComeLayout = view?.findViewById<View>(R.id.mine_top_user_info_income_layout) as LinearLayout
        mTopUserInComeText = view?.findViewById<View>(R.id.mine_top_user_info_income_content_text) as TextView
        mTopUserTodayInComeLayout = view?.findViewById<View>(R.id.mine_top_user_info_today_inCome_layout) as LinearLayout
        mTopUserTodayIncomeText = view?.findViewById<View>(R.id.mine_top_user_info_today_income_content_text) as TextView
        mCenterMenuTXLayout = view?.findViewById<View>(R.id.mine_center_menu_tx_layout) as LinearLayout
        mCenterMenuTXImage = view?.findViewById<View>(R.id.mine_center_menu_tx_icon) as ImageView
        mCenterMenuTXText = view?.findViewById<View>(R.id.mine_center_menu_tx_text) as TextView
        mCenterMenuQBLayout = view?.findViewById<View>(R.id.mine_center_menu_QB_layout) as LinearLayout
        mCenterMenuQBImage = view?.findViewById<View>(R.id.mine_center_menu_QB_icon) as ImageView
        mCenterMenuQBText = view?.findViewById<View>(R.id.mine_center_menu_QB_text) as TextView
        mCenterMenuKFLayout = view?.findViewById<View>(R.id.mine_center_menu_KF_layout) as LinearLayout
        mCenterMenuKFImage = view?.findViewById<View>(R.id.mine_center_menu_KF_icon) as ImageView
        mCenterMenuKFText = view?.findViewById<View>(R.id.mine_center_menu_KF_text) as TextView
        mCenterMenuInvLayout = view?.findViewById<View>(R.id.mine_center_menu_inv_layout) as ConstraintLayout
        mCenterMenuInvLeftImage = view?.findViewById<View>(R.id.mine_center_menu_showbox_icon) as ImageView
        mCenterMenuInvTopText = view?.findViewById<View>(R.id.mine_center_menu_inv_top_text) as TextView
        mCenterMenuInvBottomText = view?.findViewById<View>(R.id.mine_center_menu_inv_bottom_text) as TextView
        mCenterMenuInvRedDot = view?.findViewById<View>(R.id.mine_center_menu_inv_red_dot) as TextView
        mCenterMenuShareLayout = view?.findViewById<View>(R.id.mine_center_menu_share_layout) as LinearLayout
        mCenterMenuShareWXLayout = view?.findViewById<View>(R.id.mine_center_menu_share_wx_layout) as LinearLayout
        mCenterMenuShareWXImage = view?.findViewById<View>(R.id.mine_center_menu_share_wx_image) as ImageView
        mCenterMenuShareWXText = view?.findViewById<View>(R.id.mine_center_menu_share_wx_text) as TextView
        mCenterMenuSharePYQLayout = view?.findViewById<View>(R.id.mine_center_menu_share_pyq_layout) as LinearLayout
        mCenterMenuSharePYQImage = view?.findViewById<View>(R.id.mine_center_menu_share_pyq_image) as ImageView
        mCenterMenuSharePYQText = view?.findViewById<View>(R.id.mine_center_menu_share_pyq_text) as TextView
        mCenterMenuShareQQLayout = view?.findViewById<View>(R.id.mine_center_menu_share_qq_layout) as LinearLayout
        mCenterMenuShareQQImage = view?.findViewById<View>(R.id.mine_center_menu_share_qq_image) as ImageView
        mCenterMenuShareQQText = view?.findViewById<View>(R.id.mine_center_menu_share_qq_text) as TextView
        mCenterMenuShareQrCodeLayout = view?.findViewById<View>(R.id.mine_center_menu_share_qrCode_layout) as LinearLayout
        mCenterMenuShareQrCodeImage = view?.findViewById<View>(R.id.mine_center_menu_share_qrCode_image) as ImageView
        mCenterMenuShareQrCodeText = view?.findViewById<View>(R.id.mine_center_menu_share_qrCode_text) as TextView
        mCenterMenuBanner = view?.findViewById<View>(R.id.mine_center_menu_banner) as BGABanner
        mBottomMenuListView = view?.findViewById<View>(R.id.mine_bottom_menu_listView) as RecyclerView
        mPushIsOpenLayout = view?.findViewById<View>(R.id.order_status_push_is_open_layout) as LinearLayout
        mPushToOpenBtn = view?.findViewById<View>(R.id.order_status_push_btn) as TextView

        // With four columns, an eight-item bottom list lays out as two rows of four.
        mBottomMenuListView.layoutManager = GridLayoutManager(context, 4)
        // Nested scrolling is off so the grid does not scroll on its own inside the outer
        // NestedScrollView. The whole page scrolls as one.
        mBottomMenuListView.isNestedScrollingEnabled = false

        // Every clickable widget shares this fragment as its listener. onClick tells them apart by
        // view id, so a new clickable widget also needs a branch there.
        mTopBarMsgImage.setOnClickListener(this)
        mTopBarSettingImage.setOnClickListener(this)
        mTopUserInfoHeaderImage.setOnClickListener(this)
        mTopUserInfoInvCodeCopy.setOnClickListener(this)
        mTopUserAccountLayout.setOnClickListener(this)
        mTopUserInComeLayout.setOnClickListener(this)
        mTopUserTodayInComeLayout.setOnClickListener(this)
        mCenterMenuTXLayout.setOnClickListener(this)
        mCenterMenuQBLayout.setOnClickListener(this)
        mCenterMenuKFLayout.setOnClickListener(this)
        mCenterMenuInvLayout.setOnClickListener(this)
        mCenterMenuShareWXLayout.setOnClickListener(this)
        mCenterMenuSharePYQLayout.setOnClickListener(this)
        mCenterMenuShareQQLayout.setOnClickListener(this)
        mCenterMenuShareQrCodeLayout.setOnClickListener(this)
        mPushToOpenBtn.setOnClickListener(this)

        mToolBarLayout.visibility = View.GONE
    }

    /**
     * 初始化数据
     */
    fun initData() {
        // When offline, there is no retry here. The next request happens only when onHiddenChanged
        // reports the fragment shown again.
        if (NetworkUtil.isNetworkAvailable()) {
            requestUserInfo()
        } else {
            DeviceUtils.showNetworkErrorToast()
        }
    }

    // Called on FragmentTransaction show and hide, not on the first add, so the first load comes
    // from onViewCreated instead. After that, each reshow re-requests data, and because mDatasBean
    // is already set, the reply goes to updateUserInfo.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {//显示 可以获取数据
            Log.i(mLogTag, "请求用户数据")
            if (NetworkUtil.isNetworkAvailable()) {
                requestUserInfo()
            } else {
                DeviceUtils.showNetworkErrorToast()
            }
        } else {
            Log.i(mLogTag, "不需要请求")
        }
    }

    /**
     * 底部列表Item点击
     */
    override fun onRecyclerViewClick(view: View?, position: Int) {
        // The whole handler runs only while the host activity exists and is not finishing.
        // Otherwise the click is dropped.
        if (activity != null && !activity!!.isFinishing) {
            try {
                // If no data or no bottom list has arrived yet, the click returns quietly. A
                // position beyond the list throws IndexOutOfBoundsException, which the catch below
                // swallows.
                val bottomBeans = mDatasBean?.menu?.bottom ?: return
                val bottomBean = bottomBeans[position]
                // Concatenating with an empty string turns a nullable linkUrl into a non-null
                // String. A null link becomes the four characters "null".
                val linkUrl = "" + bottomBean.linkUrl
                // opentype "store" ignores the link entirely and goes to Navigator.openCollect.
                if (bottomBean.opentype == "store") {
                    Navigator.openCollect(activity!!)
                    return
                }
                // opentype "qq" asks for confirmation first. Because setCancelable is false, the
                // back key and outside taps cannot close the dialog, so one of the two buttons
                // must be pressed.
                if (bottomBean.opentype == "qq") {
                    context?.let {
                        AlertDialog.Builder(it)
                                .setTitle("提示")
                                .setMessage("是否打开QQ?")
                                .setNegativeButton("取消", DismissClickListener)
                                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                    override fun onClick(dialogInterface: DialogInterface?, i: Int) {
                                        dialogInterface?.dismiss()
                                        // activity is read again when the button is pressed, not
                                        // when the dialog was built. It is the link captured above
                                        // that gets passed to openQQ.
                                        DeviceUtils.openQQ(activity!!, linkUrl)
                                    }
                                })
                                .setCancelable(false)
                                .create().show()
                    }
                    return
                }
                // Every other opentype, including an unknown one, opens linkUrl in the in-app web
                // view. There is no check for an empty link on this path.
                Navigator.openDoWebView(activity!!, linkUrl)
            } catch (e: Exception) {
                // Any exception from the lookup, the dialog or navigation ends the handler with no
                // message to the user.
                return
            }
        }
    }

    // Re-checked on every resume, so coming back from the settings screen opened by the push
    // button hides the prompt at once. If the check itself throws, the prompt is hidden rather
    // than shown.
    override fun onResume() {
        super.onResume()
        try {
            if (!DeviceUtils.isNotificationEnabled(context)) {
                mPushIsOpenLayout.visibility = View.VISIBLE
            } else {
                mPushIsOpenLayout.visibility = View.GONE
            }
        } catch (e: Exception) {
            mPushIsOpenLayout.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    // Most branches follow one pattern: read a URL from mDatasBean, skip it when it is an empty
    // string, and navigate only while the activity is alive and not finishing. Before the first
    // successful reply, only the push-settings branch does anything.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mine_top_bar_msg -> {
                val mineShowMsg = mDatasBean?.userInfo?.msg
                if (null != mineShowMsg) {
                    val url = "" + mineShowMsg.linkUrl
                    // Only an exactly empty string is skipped. Because of the concatenation above,
                    // a null link arrives here as the text "null".
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }

            }
            // The setting icon and the avatar both open info.userLinkUrl. Changing one of them
            // means checking the other as well.
            R.id.mine_top_bar_setting -> {
                val mineInfo = mDatasBean?.userInfo?.info
                if (null != mineInfo) {
                    val url = "" + mineInfo.userLinkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_top_user_info_header -> {
                val mineInfo = mDatasBean?.userInfo?.info
                if (null != mineInfo) {
                    val url = "" + mineInfo.userLinkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            // Copies the raw usercode to the clipboard. This branch needs only info to be present,
            // not a URL.
            R.id.mine_top_user_info_inv_code_copy -> {
                val mineInfo = mDatasBean?.userInfo?.info
                if (null != mineInfo) {
                    val userCode = mineInfo.usercode
                    context?.let {
                        UtilsString.copyToClipboard(userCode, it)
                    }
                }
            }
            /**
             * 账户，收益，今日收益
             */
            R.id.mine_top_user_info_account_layout -> {
                // The account, income and today-income areas each open their own URL from
                // userInfo.account: accountUrl, incomeUrl and todayAccountUrl in that order.
                val mineAccountInfo = mDatasBean?.userInfo?.account
                if (null != mineAccountInfo) {
                    val url = "" + mineAccountInfo.accountUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_top_user_info_income_layout -> {
                val mineAccountInfo = mDatasBean?.userInfo?.account
                if (null != mineAccountInfo) {
                    val url = "" + mineAccountInfo.incomeUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_top_user_info_today_inCome_layout -> {
                val mineAccountInfo = mDatasBean?.userInfo?.account
                if (null != mineAccountInfo) {
                    val url = "" + mineAccountInfo.todayAccountUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            /**
             * 提现，钱包，客服
             */
            R.id.mine_center_menu_tx_layout -> {
                // All three center buttons require more than two entries before any index is used.
                // For example, a center list of size 2 blocks this branch even though index 0
                // exists.
                val menu = mDatasBean?.menu?.center
                if (null != menu && menu.size > 2) {
                    val url = "" + menu[0].linkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_center_menu_QB_layout -> {
                val menu = mDatasBean?.menu?.center
                if (null != menu && menu.size > 2) {
                    val url = "" + menu[1].linkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_center_menu_KF_layout -> {
                val menu = mDatasBean?.menu?.center
                if (null != menu && menu.size > 2) {
                    val url = "" + menu[2].linkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }
            /**
             * 邀请好友
             */
            R.id.mine_center_menu_inv_layout -> {
                // invt is a single object rather than a list, so no size check is needed, only a
                // null check.
                val menu = mDatasBean?.menu?.invt
                if (null != menu) {
                    val url = "" + menu.linkUrl
                    if ("" != url) {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }
            /**
             * 4个分享按钮
             */
            R.id.mine_center_menu_share_wx_layout -> {//微信面板分享
                // A share slot with a non-empty linkUrl opens as a web page. An empty linkUrl
                // instead asks the server for share parameters, using that entry's shareType. The
                // size check here only guards index 0.
                val menu = mDatasBean?.menu?.share
                if (null != menu && menu.size > 0) {
                    val url = "" + menu[0].linkUrl
                    if ("" == url) {
                        requestShareInfo(menu[0].shareType)
                    } else {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_center_menu_share_pyq_layout -> {
                val menu = mDatasBean?.menu?.share
                if (null != menu && menu.size > 1) {
                    val url = "" + menu[1].linkUrl
                    if ("" == url) {
                        requestShareInfo(menu[1].shareType)
                    } else {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_center_menu_share_qq_layout -> {
                val menu = mDatasBean?.menu?.share
                if (null != menu && menu.size > 2) {
                    val url = "" + menu[2].linkUrl
                    if ("" == url) {
                        requestShareInfo(menu[2].shareType)
                    } else {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            R.id.mine_center_menu_share_qrCode_layout -> {
                val menu = mDatasBean?.menu?.share
                if (null != menu && menu.size > 3) {
                    val url = "" + menu[3].linkUrl
                    if ("" == url) {
                        requestShareInfo(menu[3].shareType)
                    } else {
                        activity?.takeIf { !it.isFinishing }?.apply {
                            Navigator.openDoWebView(this, url)
                        }
                    }
                }
            }

            // Opens the system notification settings. The banner's visibility is recomputed by
            // onResume when the user comes back.
            R.id.order_status_push_btn -> {
                DeviceUtils.openNotificationSettings(activity)
            }

        }
    }

    /**
     * 获取我的信息数据
     */
    private fun requestUserInfo() {
        // The token is wrapped in MineInfoRequest, then in BaseRequest, and serialized to JSON
        // with Gson. That JSON string is sent as one parameter next to the opt type from
        // AppConfig. The log line shows it as a jdata query value.
        val requestBean = MineInfoRequest(mUserToken)
        val baseRequest = BaseRequest(requestBean)
        val userInfoBeanStr = Gson().toJson(baseRequest)
        mPrint(this, mLogTag, ("获取用户数据 url = " + AppUrl.APP_URL + "?opttype=INF_ME&jdata="
                + userInfoBeanStr))
        val apiService = ApiHttpClient.getInstance().apiService
        val fObserver = apiService.getMineInfoData(AppConfig.getMineInfoOptType(), userInfoBeanStr)
        // NetworkScheduler.compose is applied before subscribing. The ApiResponse callbacks then
        // update views, so they depend on the scheduling that composer sets up.
        fObserver.compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<MineInfoResponse>() {
            override fun onReqSuccess(result: MineInfoResponse) {
                val code = result.ret
                // Success means ret equals "ok" exactly. Any other value shows return_msg as a
                // toast, and an "ok" reply with null datas changes nothing.
                if ("ok" == code) {
                    result.datas?.apply {
                        // mDatasBean is replaced on both paths before drawing. Click handlers
                        // therefore read the newest links. updateUserInfo does not redraw the
                        // center, share, banner or bottom views, so their labels stay as they were
                        // first bound.
                        if (null == mDatasBean) {
                            mDatasBean = this
                            bindUserInfo(this)
                        } else {
                            mDatasBean = this
                            updateUserInfo(this)
                        }
                    }
                } else { // 错误处理
                    DeviceUtils.showToast(result.return_msg.toString())
                }
            }

            // Failures are only logged. The screen keeps whatever it last showed, and nothing
            // retries.
            override fun onReqFailed(errMsg: String?) {
                mPrint(this@MineFragment, mLogTag,
                        "onRequestUserInfoData::onReqFailed::[errMsg = $errMsg]")
            }

            override fun onReqComplete() {
            }
        })

    }

    /**
     * 绑定用户信息
     */
    private fun bindUserInfo(datasBean: MineInfoResponse.DatasBean) {

        // Each section (msg, info, account, menu) is bound only if present. A missing section
        // leaves those widgets as the layout defined them. A null userInfo skips the menu too,
        // because the menu block is nested inside this let.
        datasBean.userInfo?.let { userInfoData ->

            userInfoData.msg?.let { msgData ->

                loadImage(msgData.picUrl, mTopBarMsgImage)

                // A redDotSign of "1" shows the dot. Any other value, including null, hides it.
                if ("1" == msgData.redDotSign) {
                    mTopBarMsgDot.visibility = View.VISIBLE
                } else {
                    mTopBarMsgDot.visibility = View.GONE
                }

            }

            // username.toString() yields "null" for a null username, so the toolbar text is never
            // empty in that case.
            userInfoData.info?.let { infoData ->

                mToolBarText.text = infoData.username.toString()

                val headerUrl = "" + infoData.headurl
                loadImage(headerUrl, mTopUserInfoHeaderImage)

                val nickName = "" + infoData.username
                mTopUserInfoNickText.text = nickName

                // Example: a usercode of 12345 displays as the prefix followed by 12345.
                val inviteCode = "邀请码: " + infoData.usercode
                mTopUserInfoInvCodeText.text = inviteCode

                mPrint(this,
                        mLogTag, "收徒等级::picUrl = " + infoData.stLevelPicUrl)
                mPrint(this,
                        mLogTag, "分享等级::picUrl = " + infoData.shareLevelPicUrl)
                // Visibility depends only on whether shareLevelPicUrl equals the empty string. The
                // image is loaded below either way.
                if ("" == infoData.shareLevelPicUrl) {
                    mTopUserInfoShareLevelImage.visibility = View.GONE
                } else {
                    mTopUserInfoShareLevelImage.visibility = View.VISIBLE
                }
                val shareLevelPicUrl = "" + infoData.shareLevelPicUrl
                loadImage(shareLevelPicUrl, mTopUserInfoShareLevelImage)
            }

            userInfoData.account?.let { user ->

                //用户账户，收益，今日收益
                val account = user.account.toString()
                // Each balance field is shown through toString(), so numbers appear in their
                // default Kotlin form and a null appears as "null".
                val income = user.income.toString()
                val todayAccount = user.todayAccount.toString()
                mTopUserAccountText.text = account
                mTopUserInComeText.text = income
                mTopUserTodayIncomeText.text = todayAccount

            }

            datasBean.menu?.let { menu ->

                //提现，钱包，客服
                menu.center?.let { centerMenus ->

                    if (centerMenus.size > 2) {

                        // The run blocks only scope the reused local names. Each one fills one
                        // button from the matching center index.
                        run {
                            val iconUrl = "" + centerMenus[0].picUrl
                            loadImage(iconUrl, mCenterMenuTXImage)
                            val menuName = "" + centerMenus[0].title
                            mCenterMenuTXText.text = menuName
                        }

                        run {
                            val iconUrl = "" + centerMenus[1].picUrl
                            loadImage(iconUrl, mCenterMenuQBImage)
                            val menuName = "" + centerMenus[1].title
                            mCenterMenuQBText.text = menuName
                        }

                        run {
                            val iconUrl = "" + centerMenus[2].picUrl
                            loadImage(iconUrl, mCenterMenuKFImage)
                            val menuName = "" + centerMenus[2].title
                            mCenterMenuKFText.text = menuName
                        }

                    }

                }
                //邀请好友
                menu.invt?.let { invt ->

                    val leftIconUrl = "" + invt.picUrl
                    val topTitle = "" + invt.title
                    val isRedVisible = "" + invt.redDotSign

                    loadImage(leftIconUrl, mCenterMenuInvLeftImage)
                    mCenterMenuInvTopText.text = topTitle

                    invt.titleTip?.let { bottomTextTip ->
                        //设置字体颜色
                        val textValue = "" + bottomTextTip.value
                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and
                        // throws IllegalArgumentException for anything else, including the "null"
                        // produced from a null color. Nothing in this method catches it.
                        val textColor = Color.parseColor("" + bottomTextTip.color)
                        val foregroundSpan = ForegroundColorSpan(textColor)
                        val spannableString = SpannableString(textValue)
                        // The span covers the whole text. For example, "abc" is colored over 0 to
                        // 3. With INCLUSIVE_EXCLUSIVE, text later inserted at the start takes the
                        // color and text appended at the end does not.
                        spannableString.setSpan(foregroundSpan, 0,
                                textValue.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        mCenterMenuInvBottomText.text = spannableString
                    }

                    if ("1" == isRedVisible) {
                        mCenterMenuInvRedDot.visibility = View.VISIBLE
                    } else {
                        mCenterMenuInvRedDot.visibility = View.GONE
                    }
                }

                //中间4个分享
                val menuShare = menu.share
                // The share row needs at least four entries. Fewer, or none, hides the whole row
                // instead of showing some slots.
                if (menuShare != null && menuShare.size > 3) {

                    if (mCenterMenuShareLayout.visibility != View.VISIBLE) {
                        mCenterMenuShareLayout.visibility = View.VISIBLE
                    }


                    // Titles and icons are read in list order, so server order decides which slot
                    // is WeChat, timeline, QQ or QR code.
                    val msIcon1 = "" + menuShare[0].picUrl
                    val msTitle1 = "" + menuShare[0].title

                    val msIcon2 = "" + menuShare[1].picUrl
                    val msTitle2 = "" + menuShare[1].title

                    val msIcon3 = "" + menuShare[2].picUrl
                    val msTitle3 = "" + menuShare[2].title

                    val msIcon4 = "" + menuShare[3].picUrl
                    val msTitle4 = "" + menuShare[3].title

                    loadImage(msIcon1, mCenterMenuShareWXImage)
                    loadImage(msIcon2, mCenterMenuSharePYQImage)
                    loadImage(msIcon3, mCenterMenuShareQQImage)
                    loadImage(msIcon4, mCenterMenuShareQrCodeImage)

                    mCenterMenuShareWXText.text = msTitle1
                    mCenterMenuSharePYQText.text = msTitle2
                    mCenterMenuShareQQText.text = msTitle3
                    mCenterMenuShareQrCodeText.text = msTitle4

                } else {
                    mCenterMenuShareLayout.visibility = View.GONE
                }

                //中间banner
                val banners = menu.banner
                // A null or empty banner list hides the banner. Otherwise one image is shown per
                // entry.
                if (banners != null && banners.size > 0) {

                    mCenterMenuBanner.visibility = View.VISIBLE
                    //banner的数据
                    val bannerUrlList: MutableList<String> = ArrayList()
                    // Image, link and opttype lists are filled in the same loop, so position i in
                    // each list refers to the same banner entry.
                    val bannerLinkList: MutableList<String> = ArrayList()
                    val bannerType: MutableList<String> = ArrayList()
                    // The tip list gets one empty string per image, so the two lists passed to
                    // setData have the same length.
                    val bannerTipList: MutableList<String> = ArrayList() //为空

                    for (bean in banners) {
                        bannerUrlList.add(bean.picUrl.toString())
                        bannerLinkList.add(bean.linkUrl.toString())
                        bannerType.add(bean.opttype.toString())
                        bannerTipList.add("")
                    }

                    mCenterMenuBanner.setTransitionEffect(TransitionEffect.Default)
                    // Autoplay is on only with more than one image. A single image stays still.
                    if (bannerUrlList.size > 1) {
                        mCenterMenuBanner.setAutoPlayAble(true)
                    } else {
                        mCenterMenuBanner.setAutoPlayAble(false)
                    }

                    // The model handed to fillBannerItem is an element of bannerUrlList, so it is
                    // cast back to String. The item view is assumed to be an ImageView.
                    mCenterMenuBanner.setAdapter(object : BGABanner.Adapter<View, Any?> {
                        override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            val url = model as String
                            loadImage(url, itemView as ImageView)
                        }
                    })

                    mCenterMenuBanner.setData(bannerUrlList, bannerTipList)
                    // Click positions index into the lists captured when this delegate was
                    // created. They are not re-read from mDatasBean later.
                    mCenterMenuBanner.setDelegate(object : BGABanner.Delegate<View, Any?> {
                        override fun onBannerItemClick(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                            activity?.takeIf { !it.isFinishing }?.apply {
                                // Positions outside either list are ignored rather than throwing.
                                if (bannerLinkList.size > position && bannerType.size > position) {
                                    val link = "" + bannerLinkList[position]
                                    val mopt = "" + bannerType[position]
                                    // Known opttypes switch a tab in the main screen and return
                                    // without using the link. For example, "task" calls
                                    // openMainWithButton(this, "2", true). Any other opttype falls
                                    // through to the link.
                                    when (mopt) {
                                        "home" -> {
                                            Navigator.openMainWithButton(this, "0", true)
                                            return
                                        }
                                        "video" -> {
                                            //视频中
                                            Navigator.openMainWithButton(this, "1", true)
                                            return
                                        }
                                        "task" -> {
                                            //任务
                                            Navigator.openMainWithButton(this, "2", true)
                                            return
                                        }
                                        "me" -> {
                                            //我的
                                            Navigator.openMainWithButton(this, "3", true)
                                            return
                                        }
                                        "st" -> {
                                            //收徒
                                            Navigator.openMainWithButton(this, "4", true)
                                            return
                                        }
                                    }
                                    // Only a non-empty link is opened. A banner with an unknown
                                    // opttype and an empty link does nothing on click.
                                    if ("" != link) {
                                        Navigator.openDoWebView(this, link)
                                    }
                                }
                            }
                        }
                    })


                } else {
                    mCenterMenuBanner.visibility = View.GONE
                }

                //底部列表
                menu.bottom?.let { bottoms ->

                    context?.let { ctx ->
                        if (null == mMenuAdapter) {
                            // The adapter is built from the first bottom list it sees and
                            // registers this fragment as its item listener. The clicks then arrive
                            // in onRecyclerViewClick.
                            mMenuAdapter = MineMenuAdapter(ctx, bottoms)
                            mMenuAdapter?.setOnItemClickListener(this)
                            mBottomMenuListView.adapter = mMenuAdapter
                        }
                        // Runs on every bind, whether or not the adapter was just created.
                        mMenuAdapter?.notifyDataSetChanged()
                    }

                }
            }
        }

    }

    /**
     * 用户数据进行更新操作
     */
    private fun updateUserInfo(datasBean: MineInfoResponse.DatasBean) {
        // The msg and account sections are refreshed only when info is also present, even though
        // info itself is not redrawn here.
        val userInfo = datasBean.userInfo
        if (userInfo != null && userInfo.info != null) {
            userInfo.msg?.let { msgData ->
                val redDotSign = "" + msgData.redDotSign
                if ("1" == redDotSign) {
                    mTopBarMsgDot.visibility = View.VISIBLE
                } else {
                    mTopBarMsgDot.visibility = View.GONE
                }
            }

            userInfo.account?.let { user ->
                val account = user.account.toString()
                val income = user.income.toString()
                val todayAccount = user.todayAccount.toString()
                mTopUserAccountText.text = account
                mTopUserInComeText.text = income
                mTopUserTodayIncomeText.text = todayAccount
            }
        }

        // The invite card is redrawn the same way as in bindUserInfo, including icon, title,
        // colored tip and red dot.
        datasBean.menu?.let { menu ->
            menu.invt?.let { invt ->
                val leftIconUrl = "" + invt.picUrl
                val topTitle = "" + invt.title
                val isRedVisible = "" + invt.redDotSign

                loadImage(leftIconUrl, mCenterMenuInvLeftImage)
                mCenterMenuInvTopText.text = topTitle

                invt.titleTip?.let { bottomTextTip ->
                    //设置字体颜色
                    val textValue = "" + bottomTextTip.value
                    val textColor = "" + bottomTextTip.color
                    // The same parseColor rule applies here: an unrecognized or null color throws
                    // out of updateUserInfo.
                    val textColorValue = Color.parseColor(textColor)
                    val foregroundSpan = ForegroundColorSpan(textColorValue)
                    val spannableString = SpannableString(textValue)
                    spannableString.setSpan(foregroundSpan, 0, textValue.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    mCenterMenuInvBottomText.text = spannableString
                }

                if ("1" == isRedVisible) {
                    mCenterMenuInvRedDot.visibility = View.VISIBLE
                } else {
                    mCenterMenuInvRedDot.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 加载图片
     */
    private fun loadImage(url: String, imageView: ImageView) {
        // Glide is given the application context, so the load follows the application lifecycle
        // rather than pausing and clearing with this fragment. asBitmap decodes a static bitmap,
        // so an animated image shows one frame.
        val context = MyApplication.mappContext
        Glide.with(context).asBitmap().load(url).into(imageView)
    }

    // The token and the share type are sent as a MineSTRequest inside a BaseRequest, as JSON. A
    // usable reply goes on to shareByType together with the returned data.
    private fun requestShareInfo(shareType: String) {
        val requestBean = MineSTRequest(mUserToken, shareType)
        val baseRequest = BaseRequest(requestBean)
        val mineStRequestJsonStr = Gson().toJson(baseRequest)
        val apiService = ApiHttpClient.getInstance().apiService
        val observer = apiService.getMineSTInfoData(AppConfig.getMineStOptType(), mineStRequestJsonStr)
        observer.compose(NetworkScheduler.compose<MineSTResponse>())
                .subscribe(object : ApiResponse<MineSTResponse>() {
                    override fun onReqSuccess(result: MineSTResponse) {
                        val code = result.ret
                        if ("ok" == code) {
                            result.datas?.apply {
                                // The string template turns a null url into "null". Only an
                                // exactly empty url takes the toast branch.
                                val validUrl = "$url"
                                if ("" == validUrl) {
                                    var toastMsg = "正在生成收徒二维码，请稍后重新分享"
                                    // The "weixin", "qq" and "weixintmline" types get one message.
                                    // Any other type, such as "qrcode", keeps the default message
                                    // set just above.
                                    if ("weixin" == shareType
                                            || "qq" == shareType
                                            || "weixintmline" == shareType) {
                                        toastMsg = "获取分享参数失败，请重新分享"
                                    }
                                    DeviceUtils.showToast(toastMsg)
                                } else {
                                    shareByType(shareType, this)
                                }
                            }
                        } else {

                            DeviceUtils.showToast(result.return_msg.toString())
                        }
                    }

                    // Share request failures are dropped without a toast or a log.
                    override fun onReqFailed(errMsg: String?) {}
                    override fun onReqComplete() {
                    }
                })
    }

    private fun shareByType(shareType: String?, datasBean: MineSTResponse.DatasBean?) {
        datasBean?.apply {

            // Every field is passed through toString(), so a null field reaches ShareHub as the
            // text "null" rather than as null.
            val stTitle = title.toString()
            val stText = text.toString()
            val stPicUrl = pic.toString()
            val stUrlByApp = url.toString()
            val stUrl = wxurl.toString()

            when (shareType) {
                "weixin" -> {
                    // "weixin" shares with kind "st" to the WeChat session target. ShareHub then
                    // calls back either the system text share or the WeChat branch below.
                    ShareHub.share("st",
                            AppConfig.getWxShareTarget().toString(),
                            stTitle,
                            stText,
                            stPicUrl,
                            stUrlByApp,
                            stUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareType: String?, shareContextCall: String) {
                                    if (activity != null && !activity!!.isFinishing) {
                                        SystemShare.shareText(activity!!, shareContextCall)
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String, shareTitleCall: String, shareDescCall: String, shareImageUrlCall: String, shareUrlCall: String) {
                                    // A callback type of "video" sends a video message. Any other
                                    // type sends a web page card.
                                    if ("video" == shareTypeCall) {
                                        WeChatShare.shareVideoToSession(shareUrlCall, shareTitleCall, shareDescCall, shareImageUrlCall)
                                    } else {
                                        WeChatShare.shareWebToSession(shareUrlCall, shareTitleCall, shareDescCall, shareImageUrlCall)
                                    }
                                }
                            }
                    )
                }

                "weixintmline" -> {
                    // "weixintmline" is the same as "weixin" except for the timeline target and
                    // the timeline send methods below.
                    ShareHub.share("st",
                            AppConfig.getWxTimelineShareTarget().toString(),
                            stTitle,
                            stText,
                            stPicUrl,
                            stUrlByApp,
                            stUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareType: String?, shareContextCall: String) {
                                    if (activity != null && !activity!!.isFinishing) {
                                        SystemShare.shareText(activity!!, shareContextCall)
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String, shareTitleCall: String, shareDescCall: String, shareImageUrlCall: String, shareUrlCall: String) {
                                    if ("video" == shareTypeCall) {
                                        WeChatShare.shareVideoToTimeline(shareUrlCall, shareTitleCall, shareDescCall, shareImageUrlCall)
                                    } else {
                                        WeChatShare.shareWebToTimeline(shareUrlCall, shareTitleCall, shareDescCall, shareImageUrlCall)
                                    }
                                }
                            }
                    )

                }

                "qq" -> {
                    // For QQ, the app URL goes in both URL positions, so wxurl is not passed here.
                    ShareHub.share("st",
                            AppConfig.getQqShareTarget().toString(),
                            stTitle,
                            stText,
                            stPicUrl,
                            stUrlByApp,
                            stUrlByApp,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareType: String?, shareContextCall: String) {
                                    if (activity != null && !activity!!.isFinishing) {
                                        SystemShare.shareText(activity!!, shareContextCall)
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String, shareTitleCall: String, shareDescCall: String, shareImageUrlCall: String, shareUrlCall: String) {
                                    if (null != activity && !activity!!.isFinishing) {
                                        // The QQ send also arrives through onShareWxJarCall and
                                        // runs only while the activity is alive. It receives a new
                                        // LoginUiListener each time.
                                        WeChatShare.shareToQQ(activity!!, shareTitleCall, shareDescCall,
                                                shareUrlCall, shareImageUrlCall, LoginUiListener())

                                    }
                                }
                            }
                    )

                }

                "qrcode" -> {
                    // "qrcode" uses kind "pic" with the WeChat session target. The system path
                    // shares an image through SystemShare.shareImage instead of text. A shareType
                    // matching none of the four branches does nothing.
                    ShareHub.share("pic",
                            AppConfig.getWxShareTarget().toString(),
                            stTitle,
                            stText,
                            stPicUrl,
                            stUrlByApp,
                            stUrl,
                            object : ShareCallback {
                                override fun onShareSystemJarCall(shareType: String?, shareContextCall: String) {
                                    if (null != activity && !activity!!.isFinishing) {
                                        SystemShare.shareImage(activity!!, shareContextCall)
                                    }
                                }

                                override fun onShareWxJarCall(shareTypeCall: String, shareTargetCall: String, shareTitleCall: String, shareDescCall: String, shareImageUrlCall: String, shareUrlCall: String) {
                                    // shareUrlCall is run through UtilsString.decodeStrToUTF8 and
                                    // the result goes straight to shareImageToSession. There is no
                                    // activity check here, unlike the other callbacks.
                                    val picBitmap = UtilsString.decodeStrToUTF8(shareUrlCall)
                                    WeChatShare.shareImageToSession(picBitmap)
                                }
                            }
                    )

                }
            }
        }
    }

}
