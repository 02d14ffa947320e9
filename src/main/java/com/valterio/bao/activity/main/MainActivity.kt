/*
 * Runs the main screen: a bottom tab bar whose taps, or a "btnId" extra on a new intent, show one
 * of several kept-alive fragments and restyle the tabs. Startup asks for READ_PHONE_STATE before
 * uploading device data and requests the bottom menu. That response is spread into EventBus
 * events, stored preferences, the optional center tab and at most one startup dialog. EventBus
 * subscriptions, registered in onInitView and dropped in onDestroy, let other screens trigger
 * exit, a reset to the login screen, reward views and dialogs. A sign success sets a flag that the
 * next onResume turns into a billing request.
 */
package com.valterio.bao.activity.main

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.webkit.CookieManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.common.lib.event.AppExitEvent
import app.common.lib.event.ExitDialogDismissEvent
import app.common.lib.event.ImpArtEvent
import app.common.lib.event.JsExitEvent
import app.common.lib.event.LtFloatEvent
import app.common.lib.event.MessageEvent2
import app.common.lib.event.PassNewUserEvent
import app.common.lib.event.RbFloatEvent
import app.common.lib.event.ResumeEvent
import app.common.lib.event.RtFloatEvent
import app.common.lib.event.ScrollHotQueryEvent
import app.common.lib.event.ShowMessageEvent
import app.common.lib.event.TipMessage
import app.common.lib.event.TopGuideEvent
import app.common.lib.event.UserSignShareEvent
import app.common.lib.event.UserSignSucEvent

import app.device.AppConfig
import app.device.AppStoreUtils
import app.device.DatabaseUtils
import app.device.DeviceUtils
import app.device.Navigator
import app.device.SmIdUploader
import app.device.SpUtils
import app.device.UserInfoHolder

import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.activity.fragment.HomeFragment
import com.valterio.bao.activity.fragment.MineFragment
import com.valterio.bao.activity.fragment.QuestFragment
import com.valterio.bao.activity.fragment.ShouTuFragment
import com.valterio.bao.activity.fragment.SmallVideoFragment
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.BottomMenuRequest
import com.valterio.bao.net.request.MineInfoRequest
import com.valterio.bao.net.response.BottomMenuDataResponse
import com.valterio.bao.net.response.UserSignSucResponse
import com.valterio.bao.widget.ExitAppDialog
import com.valterio.bao.widget.NewUserTaskDialog
import com.valterio.bao.widget.NewUserTaskRewardDialog
import com.valterio.bao.widget.PassNewUserDialog
import com.valterio.bao.widget.UpdateAppDialog
import com.valterio.bao.widget.UserSignDialog
import com.valterio.bao.widget.UserSignShareDialog
import com.google.gson.Gson
import com.sdk.xiangzi.core.impl.XzTbsCoreImpl

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.Serializable
import java.util.ArrayList

/**
 * Hosts the bottom tab bar. currentTab maps 0 to HomeFragment, 1 to SmallVideoFragment, 2 to
 * QuestFragment, 3 to MineFragment and 4 to ShouTuFragment behind the center image. Each fragment
 * is kept alive and is hidden or shown, never replaced.
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Index of the selected tab. onClick compares it with the tapped tab to choose between
     * switching fragments and posting a refresh event, and updateTabs styles the bar from it.
     */
    private var currentTab = 0
    /**
     * Hidden at the start of every switchFragment transaction. It is null before the first switch,
     * so that switch hides nothing.
     */
    private var currentFragment: BaseFragment? = null//当前显示的fragment
    /**
     * Time in milliseconds of the back press that showed the exit toast. It starts at 0, so the
     * first press is always more than 1000 ms after it and only shows the toast.
     */
    private var lastBackPressTime: Long = 0//最后一次按返回键的时间戳
    /**
     * Set by onUserSignSuc, then read and cleared by onResume, so each sign success leads to one
     * billing request on the following resume.
     */
    private var needSignJifeiQuery = false//记录是否需要去请求计费
    /**
     * Null until a bottom-menu response arrives with ret "ok" and non-null datas. While it is
     * null, clicks on the center image are ignored and showPassNewUserDialog sends no signBean.
     */
    private var bottomMenuData: BottomMenuDataResponse.DatasBean? = null//底部菜单数据
    /**
     * Non-null while an exit dialog added by onKeyDown is held. A back press then dismisses that
     * dialog instead of adding a second one, and ExitDialogDismissEvent clears the reference.
     */
    private var exitAppDialog: ExitAppDialog? = null//退出app弹框
    private val tag = "MainActivity"

    /**
     * Fetched from UserInfoHolder on first use and cached for this activity's lifetime, so both
     * requests below send the key as it was at that first read.
     */
    val apiKey by lazy {
        UserInfoHolder.getApiKey()
    }

    /**
     * Filled in onInitView with the installed market names. requestBottomMenu sends whatever value
     * it holds when it builds the request.
     */
    private var appMarketStr = ""//获取的应用市场
    /**
     * Becomes "manufacturer,model" in onInitView and is sent with the bottom-menu request.
     */
    private var deviceInfo = ""//手机品牌和型号信息
    /**
     * Only "1" turns the back key into the exit dialog; any other value keeps the double-press
     * exit. It changes only when the bottom-menu response carries ctrl.exitPopup.
     */
    private var exitPopupFlag = "0"//退出APP弹框显示的标志

    //退出App
    @Subscribe
    fun exitApp(appExitEvent: AppExitEvent) {
        // Ends the process directly, without going through finish or the remaining lifecycle
        // callbacks.
        System.exit(0)
    }

    @Subscribe
    fun exitAppDialogDismiss(exitDialogDismissEvent: ExitDialogDismissEvent) {
        // With the reference cleared, the next back press builds a fresh ExitAppDialog instead of
        // dismissing the old one.
        exitAppDialog = null
    }

    //更新底部标签UI
    private fun updateTabs(index: Int) {
        // Every branch rewrites all four labels, colors and icons, so the bar's look depends only
        // on index: the selected tab gets #333333 and the others #999999. Tabs 0 and 1 show the
        // refresh label and icon and spin; tabs 2 and 3 switch to a select icon and pulse. An
        // index outside 0..4 changes nothing.
        if (index == 0) {
            findViewById<TextView>(R.id.main_text_tab1)?.text = "刷新"
            findViewById<TextView>(R.id.main_text_tab2)?.text = "视频"
            findViewById<TextView>(R.id.main_text_tab3)?.text = "活动会场"
            findViewById<TextView>(R.id.main_text_tab4)?.text = "我的"
            findViewById<TextView>(R.id.main_text_tab1)?.setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.main_text_tab2)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab3)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab4)?.setTextColor(Color.parseColor("#999999"))
            findViewById<ImageView>(R.id.main_image_tab1)?.setImageResource(R.drawable.tab_home_refresh)
            findViewById<ImageView>(R.id.main_image_tab2)?.setImageResource(R.drawable.tab_video_normal)
            findViewById<ImageView>(R.id.main_image_tab3)?.setImageResource(R.drawable.tab_activity_normal)
            findViewById<ImageView>(R.id.main_image_tab4)?.setImageResource(R.drawable.tab_mine_normal)
            rotateTabIcon(findViewById<ImageView>(R.id.main_image_tab1))
        } else if (index == 1) {
            findViewById<TextView>(R.id.main_text_tab1)?.text = "首页"
            findViewById<TextView>(R.id.main_text_tab2)?.text = "刷新"
            findViewById<TextView>(R.id.main_text_tab3)?.text = "活动会场"
            findViewById<TextView>(R.id.main_text_tab4)?.text = "我的"
            findViewById<TextView>(R.id.main_text_tab1)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab2)?.setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.main_text_tab3)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab4)?.setTextColor(Color.parseColor("#999999"))
            findViewById<ImageView>(R.id.main_image_tab1)?.setImageResource(R.drawable.tab_home_normal)
            findViewById<ImageView>(R.id.main_image_tab2)?.setImageResource(R.drawable.tab_home_refresh)
            findViewById<ImageView>(R.id.main_image_tab3)?.setImageResource(R.drawable.tab_activity_normal)
            findViewById<ImageView>(R.id.main_image_tab4)?.setImageResource(R.drawable.tab_mine_normal)
            rotateTabIcon(findViewById<ImageView>(R.id.main_image_tab2))
        } else if (index == 2) {//活动会场
            findViewById<TextView>(R.id.main_text_tab1)?.text = "首页"
            findViewById<TextView>(R.id.main_text_tab2)?.text = "视频"
            findViewById<TextView>(R.id.main_text_tab3)?.text = "活动会场"
            findViewById<TextView>(R.id.main_text_tab4)?.text = "我的"
            findViewById<TextView>(R.id.main_text_tab1)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab2)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab3)?.setTextColor(Color.parseColor("#333333"))
            findViewById<TextView>(R.id.main_text_tab4)?.setTextColor(Color.parseColor("#999999"))
            findViewById<ImageView>(R.id.main_image_tab1)?.setImageResource(R.drawable.tab_home_normal)
            findViewById<ImageView>(R.id.main_image_tab2)?.setImageResource(R.drawable.tab_video_normal)
            findViewById<ImageView>(R.id.main_image_tab3)?.setImageResource(R.drawable.tab_activity_select)
            findViewById<ImageView>(R.id.main_image_tab4)?.setImageResource(R.drawable.tab_mine_normal)
            scaleTabIcon(findViewById<ImageView>(R.id.main_image_tab3))

        } else if (index == 3) {//我的
            findViewById<TextView>(R.id.main_text_tab1)?.text = "首页"
            findViewById<TextView>(R.id.main_text_tab2)?.text = "视频"
            findViewById<TextView>(R.id.main_text_tab3)?.text = "活动会场"
            findViewById<TextView>(R.id.main_text_tab4)?.text = "我的"
            findViewById<TextView>(R.id.main_text_tab1)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab2)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab3)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab4)?.setTextColor(Color.parseColor("#333333"))
            findViewById<ImageView>(R.id.main_image_tab1)?.setImageResource(R.drawable.tab_home_normal)
            findViewById<ImageView>(R.id.main_image_tab2)?.setImageResource(R.drawable.tab_video_normal)
            findViewById<ImageView>(R.id.main_image_tab3)?.setImageResource(R.drawable.tab_activity_normal)
            findViewById<ImageView>(R.id.main_image_tab4)?.setImageResource(R.drawable.tab_mine_select)
            scaleTabIcon(findViewById<ImageView>(R.id.main_image_tab4))

        } else if (index == 4) {//中间菜单
            findViewById<TextView>(R.id.main_text_tab1)?.text = "首页"
            findViewById<TextView>(R.id.main_text_tab2)?.text = "视频"
            findViewById<TextView>(R.id.main_text_tab3)?.text = "活动会场"
            findViewById<TextView>(R.id.main_text_tab4)?.text = "我的"
            findViewById<TextView>(R.id.main_text_tab1)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab2)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab3)?.setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.main_text_tab4)?.setTextColor(Color.parseColor("#999999"))
            findViewById<ImageView>(R.id.main_image_tab1)?.setImageResource(R.drawable.tab_home_normal)
            findViewById<ImageView>(R.id.main_image_tab2)?.setImageResource(R.drawable.tab_video_normal)
            findViewById<ImageView>(R.id.main_image_tab3)?.setImageResource(R.drawable.tab_activity_normal)
            findViewById<ImageView>(R.id.main_image_tab4)?.setImageResource(R.drawable.tab_mine_normal)
            // Index 4 has no label, so all four labels stay unselected and only the center image
            // pulses.
            scaleTabIcon(findViewById<ImageView>(R.id.main_ll_tab_center))
        }
    }

    //更新底部标签UI的动画
    private fun scaleTabIcon(view: View?) {
        // Scales the view up to 110% and back on both axes together over 200 ms with acceleration.
        // A null view, for example when findViewById finds no match, is skipped.
        if (view != null) {
            val set = AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(AccelerateInterpolator());
            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
            set.play(scaleXAnimator).with(scaleYAnimator);
            set.start();
        }
    }

    //更新底部标签UI的动画
    private fun rotateTabIcon(view: View?) {
        // Plays the same 200 ms pulse as scaleTabIcon plus one full turn from 0 to 360 degrees,
        // all at once. It is used only for tabs 0 and 1, whose icon shows refresh while they are
        // selected.
        if (view != null) {
            val set = AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(AccelerateInterpolator());
            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
            val rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
            set.play(scaleXAnimator).with(scaleYAnimator).with(rotationAnimator);
            set.start();
        }
    }

    /**
     * Tapping a tab that isn't current sets currentTab, shows that tab's fragment and restyles the
     * bar. Tapping the current tab again replays its icon animation and posts a MessageEvent2 with
     * that tab's key ("article", "video", "quest", "mine" or "shoutu") for subscribers elsewhere.
     * currentTab must be set before switchFragment, because its reuse path calls
     * updateTabs(currentTab) itself.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_ll_tab_center -> {
                // The center image does nothing until the bottom menu has loaded;
                // requestBottomMenu also controls whether it is visible at all.
                if (bottomMenuData != null) {
                    if (currentTab != 4) {
                        currentTab = 4
                        switchFragment(ShouTuFragment::class.java.name)
                        updateTabs(currentTab)
                    } else {
                        EventBus.getDefault().post(MessageEvent2("shoutu"))
                        scaleTabIcon(findViewById<ImageView>(R.id.main_ll_tab_center))
                    }
                }

            }
            R.id.main_ll_tab1 -> {
                if (currentTab != 0) {
                    currentTab = 0
                    switchFragment(HomeFragment::class.java.name)
                    updateTabs(currentTab)
                } else {
                    rotateTabIcon(findViewById<ImageView>(R.id.main_image_tab1))
                    EventBus.getDefault().post(MessageEvent2("article"))
                }
            }
            R.id.main_ll_tab2 -> {
                if (currentTab != 1) {
                    currentTab = 1
                    switchFragment(SmallVideoFragment::class.java.name)
                    updateTabs(currentTab)
                } else {
                    rotateTabIcon(findViewById<ImageView>(R.id.main_image_tab2))
                    EventBus.getDefault().post(MessageEvent2("video"))
                }
            }
            R.id.main_ll_tab3 -> {
                if (currentTab != 2) {
                    currentTab = 2
                    switchFragment(QuestFragment::class.java.name)
                    updateTabs(currentTab)
                } else {
                    scaleTabIcon(findViewById<ImageView>(R.id.main_image_tab3))
                    EventBus.getDefault().post(MessageEvent2("quest"))
                }
            }
            R.id.main_ll_tab4 -> {
                if (currentTab != 3) {
                    currentTab = 3
                    switchFragment(MineFragment::class.java.name)
                    updateTabs(currentTab)
                } else {
                    scaleTabIcon(findViewById<ImageView>(R.id.main_image_tab4))
                    EventBus.getDefault().post(MessageEvent2("mine"))
                }
            }
        }
    }

    /**
     * Unregisters only if registered, so a failed or skipped registration in onInitView does not
     * throw here. Any other exception is ignored so that destruction goes on.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            EventBus.getDefault().let {
                if (it.isRegistered(this)) {
                    it.unregister(this)
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * From API 23, READ_PHONE_STATE is a runtime permission. If it is missing, the upload waits
     * for onRequestPermissionsResult with request code 1024. Below API 23, or when it is already
     * granted, the upload runs now. The bottom-menu request is sent right away either way.
     */
    override fun onInitData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1024)
            } else {
                uploadUserInfo()
            }
        } else {
            uploadUserInfo()
        }
        requestBottomMenu()
    }

    override fun onInitView() {
        initStatsBarWithFit(android.R.color.transparent, false)

        // The screen opens on tab 0, and HomeFragment is created before any tab listener is
        // attached.
        currentTab = 0
        switchFragment(HomeFragment::class.java.name)
        // Example result: "maker,model", with the comma added here and the model appended next.
        deviceInfo = DeviceUtils.getManufacturer() + ","
        deviceInfo += DeviceUtils.getModel()

        //Tbs单例初始化
        XzTbsCoreImpl.get().init(application,"bcb",UserInfoHolder.getApiKey())
        // Joins the market names with commas, using the counter i to leave out the comma after the
        // last name. A list [a, b, c] gives "a,b,c", and an empty list leaves an empty string.
        val markets = AppStoreUtils.loadMarkets(MyApplication.mappContext)
        var i = 0
        val builder = StringBuilder()
        markets.forEach {
            Log.i("AppStoreCommentDialog", "手机里安装的应用市场::$it")
            if (i == markets.size - 1) {
                builder.append(it)
            } else {
                builder.append(it)
                builder.append(",")
            }
            i++
        }
        appMarketStr = builder.toString()
        Log.i("AppStoreCommentDialog", "appMarketStr = $appMarketStr")
        // All five tab views share this activity as their click listener, and onClick tells them
        // apart by view id.
        findViewById<LinearLayout>(R.id.main_ll_tab1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_ll_tab2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_ll_tab3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.main_ll_tab4).setOnClickListener(this)
        findViewById<ImageView>(R.id.main_ll_tab_center).setOnClickListener(this)

        // Registered only once, because EventBus refuses to register the same subscriber twice. A
        // failure is logged instead of stopping the screen.
        try {
            EventBus.getDefault().let {
                if (!it.isRegistered(this)) {
                    it.register(this)
                }
            }
        } catch (e: Exception) {
            mPrint(this, tag, "EventBus已经注册了")
        }
    }

    //处理js调用退出
    @Subscribe
    fun onJsExit(jsExitEvent: JsExitEvent) {
        // Resets local state and returns to login. It drops the session cookies and wipes shared
        // preferences, then writes the exit flag 1 and the login key "1" into the emptied store.
        // It rebuilds the database in the app's private "database" directory and opens the login
        // screen while finishing this one. The clear has to come before the two writes, or it
        // would erase them.
        CookieManager.getInstance().removeSessionCookie()
        SpUtils.clear(MyApplication.mappContext)
        SpUtils.putInt(MyApplication.mappContext, AppConfig.exitFlagKey(), 1)
        SpUtils.put(MyApplication.mappContext, AppConfig.loginKey(), "1")
        // getDir creates the directory when it is missing. The empty-path check only skips
        // database setup when no path comes back.
        val path = getDir("database", Context.MODE_PRIVATE)?.absolutePath ?: ""
        if (path != "") {
            DatabaseUtils.initDatabase(MyApplication.mappContext, path)
        }
        Navigator.openLoginAndFinish(this)
    }

    //处理返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // With exitPopupFlag "1", a held dialog is dismissed if showing and the press is consumed;
        // otherwise a new ExitAppDialog is added and the press is consumed. With any other flag, a
        // second press within 1000 ms of the stored one exits the process. For example, presses at
        // 5000 and 5800 ms exit, while 5000 and 6200 ms show the toast again and store 6200. An
        // exception falls back to the same double-press check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if ("1" == exitPopupFlag) {
                    mPrint(this, "ExitAppDialog", "需要显示退出弹框..")
                    if (exitAppDialog != null) {
                        mPrint(this, "ExitAppDialog", "在显示了..")
                        val dialog = exitAppDialog!!
                        if (dialog.showsDialog) {
                            // dismissAllowingStateLoss and commitAllowingStateLoss below still
                            // work after the activity has saved its state; the cost is that the
                            // change is not restored with that state.
                            dialog.dismissAllowingStateLoss()
                        }
                        return true
                    } else {
                        exitAppDialog = ExitAppDialog()
                    }

                    supportFragmentManager.beginTransaction().let {
                        val data = exitAppDialog
                        if (data != null) {
                            it.add(data, "mExitAppDialog")
                            it.commitAllowingStateLoss()
                        }
                    }
                    return true
                } else {
                    //处理连续按两次退出
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastBackPressTime <= 1000) {//退出
                        System.exit(0)
                        finish()
                    } else {
                        lastBackPressTime = currentTimeMillis
                        DeviceUtils.showToast("在按一次退出")
                        return true
                    }
                    return super.onKeyDown(keyCode, event)
                }
            } catch (e: Exception) {
                //处理连续按两次退出
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - lastBackPressTime <= 1000) {//退出
                    System.exit(0)
                    finish()
                } else {
                    lastBackPressTime = currentTimeMillis
                    DeviceUtils.showToast("在按一次退出")
                    return true
                }
                return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs when a new intent reaches this existing instance. A "btnId" extra from "0" to "4"
     * selects that tab even if it is already current, and "4" works before the bottom menu has
     * loaded, unlike a click on the center image. A missing extra or any other value leaves the
     * tab as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            intent.getStringExtra("btnId")?.let {
                when (it) {
                    "0" -> {
                        currentTab = 0
                        switchFragment(HomeFragment::class.java.name)
                        updateTabs(currentTab)
                    }
                    "1" -> {
                        currentTab = 1
                        switchFragment(SmallVideoFragment::class.java.name)
                        updateTabs(currentTab)
                    }
                    "2" -> {
                        currentTab = 2
                        switchFragment(QuestFragment::class.java.name)
                        updateTabs(currentTab)
                    }
                    "3" -> {
                        currentTab = 3
                        switchFragment(MineFragment::class.java.name)
                        updateTabs(currentTab)
                    }
                    "4" -> {
                        currentTab = 4
                        switchFragment(ShouTuFragment::class.java.name)
                        updateTabs(currentTab)
                    }
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Request code 1024 matches the request in onInitData, and DeviceUtils.isValidArray on
     * grantResults decides whether to upload.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1024) {
            if (DeviceUtils.isValidArray(grantResults)) {//执行业务逻辑
                uploadUserInfo()
            }
        }
    }

    /**
     * The flag is cleared before the request, so one sign success yields one billing call even
     * across several resumes. ResumeEvent is posted on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (needSignJifeiQuery) {
            mPrint(this, "哈哈", "用户成功签到==>去计费")
            needSignJifeiQuery = false
            //请求计费数据
            requestJifeiData()
        } else {
            mPrint(this, "哈哈", "签到==>不需要去计费")
        }
        EventBus.getDefault().post(ResumeEvent())
        //检查冷启动是否要进入推送详情页
        Handler().postDelayed({
            if (MyApplication.isNeedEnterPushWeb == 1) {
                //需要进入文章详情页
                if (MyApplication.jgPushType != null && MyApplication.jgPushUrl != null && MyApplication.jgPushSource != null
                        && MyApplication.jgPushSourceId != null && MyApplication.jgPushClazz != null) {
                    // Appending "" gives a plain String to the Navigator calls.
                    val url = MyApplication.jgPushUrl + ""
                    val sourceId = MyApplication.jgPushSourceId ?: "0"
                    val clazz = MyApplication.jgPushClazz ?: "0"
                    if (MyApplication.jgPushSource == "bd") {
                        Navigator.openOtherWebDetail(this, url, sourceId, clazz)
                    } else {
                        if (MyApplication.jgPushType == "other") {
                            Navigator.openDoWebView(this, url)
                        } else {
                            Navigator.openWebDetail(this, url)
                        }
                    }
                    //清空推送数据
                    MyApplication.isNeedEnterPushWeb = 0
                    MyApplication.jgPushType = null
                    MyApplication.jgPushUrl = null
                    MyApplication.jgPushSource = null
                    MyApplication.jgPushClazz = null
                }
            } else {
                mPrint(this, tag, "不需要去推送文章")
            }
        }, 2500)
    }

    //显示获得奖励dialog
    @Subscribe
    fun onShowRewardDialog(showMessageEvent: ShowMessageEvent) {
        // Subscribers without a thread mode run on the thread that posted the event.
        mPrint(this, tag, "AndroidJsUtils=>Main收到了显示的消息=> ${showMessageEvent.type}")
        // Only events typed "MainActivity" are handled here, and showMsg is passed to addJifeiView
        // as text.
        if (showMessageEvent.type == "MainActivity") {
            addJifeiView(showMessageEvent.showMsg.toString())
        }
    }

    override fun onStop() {
        super.onStop()
    }

    //显示签到分享弹框
    @Subscribe
    fun onUserSignShareDialogShow(userSignShareEvent: UserSignShareEvent?) {
        // The event's data is stored in a Bundle under "mData" for UserSignShareDialog. The dialog
        // is added only while the activity isn't finishing, and exceptions are printed.
        if (userSignShareEvent != null) {
            try {
                val data = userSignShareEvent.data
                if (data != null) {
                    mPrint(this@MainActivity, tag, "收到了签到分享的消息:${data.inPicUrl}")
                    val userSignShareDialog = UserSignShareDialog()
                    val bundle = Bundle()
                    bundle.putSerializable("mData", data)
                    userSignShareDialog.arguments = bundle
                    if (!isFinishing) {
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        beginTransaction.add(userSignShareDialog, "userSignShareDialog")
                        beginTransaction.commitAllowingStateLoss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //用户成功签到
    @Subscribe
    fun onUserSignSuc(userSignSucEvent: UserSignSucEvent?) {
        // Only sets the flag. The billing request itself waits until onResume reads it.
        if (userSignSucEvent != null) {
            //请求计费数据
            needSignJifeiQuery = true
        }
    }

    /**
     * Sends MineInfoRequest, wrapped in BaseRequest, as Gson JSON under signShareKey. On ret "ok"
     * the datas field is turned into text and passed to addJifeiView. Any other ret toasts
     * return_msg, and a null body or a failed request toasts a failure message.
     */
    private fun requestJifeiData() {
        val mineInfoRequest = MineInfoRequest(apiKey)
        val baseRequest = BaseRequest(mineInfoRequest)
        val json = Gson().toJson(baseRequest)
        ApiHttpClient.getInstance().apiService.userSignShareJifeiData(AppConfig.signShareKey(), json).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<UserSignSucResponse>() {
            override fun onReqSuccess(data: UserSignSucResponse?) {
                if (data != null) {
                    if (data.ret == "ok") {
                        //成功
                        val datas = "" + data.datas
                        addJifeiView(datas)
                    } else {
                        DeviceUtils.showToast("计费失败:" + data.return_msg)
                    }
                } else {
                    DeviceUtils.showToast("计费失败:请联系客服")
                }
            }

            override fun onReqFailed(errorMsg: String?) {
                DeviceUtils.showToast("计费失败:请联系客服:" + errorMsg)
            }

            override fun onReqComplete() {
            }

        })
    }

    /**
     * Sends apiKey, appMarketStr and deviceInfo as BaseRequest JSON. The success handler is a run
     * of separate steps, each with its own null check, so a missing section skips only its own
     * step. The center-menu step comes last because it can return early.
     */
    private fun requestBottomMenu() {
        //底部导航菜单数据请求
        val bottomMenuRequest = BottomMenuRequest(apiKey, appMarketStr, deviceInfo)
        val baseRequest = BaseRequest(bottomMenuRequest)
        val json = Gson().toJson(baseRequest)
        ApiHttpClient.getInstance().apiService.getBottomMenuData(AppConfig.bottomMenuKey(), json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<BottomMenuDataResponse>() {
                    override fun onReqSuccess(result: BottomMenuDataResponse?) {
                        if (result != null) {
                            if (result.ret == "ok") {
                                val data = result.datas
                                if (data != null) {
                                    // Stored first, because the center tab's click handler and
                                    // showPassNewUserDialog both read it.
                                    bottomMenuData = data
                                    //保存图片菜单的版本号
                                    val artVidMenuVersion = bottomMenuData!!.artVidMenuVersion
                                    SpUtils.put(MyApplication.mappContext, AppConfig.artVidMenuVersionKey(), artVidMenuVersion)
                                    //右下角浮层
                                    val rbFloat = data.rbFloat
                                    if (rbFloat != null) {
                                        if (!isFinishing) {
                                            // display is compared as text, so both a numeric 1 and
                                            // the string "1" post the event, and only while the
                                            // activity isn't finishing.
                                            if ("" + rbFloat.display == "1") {
                                                EventBus.getDefault().post(RbFloatEvent(rbFloat))
                                            }
                                        }
                                    }
                                    val impArt = data.impArt
                                    if (impArt != null) {
                                        EventBus.getDefault().post(ImpArtEvent(impArt))
                                    }
                                    //右上角浮层
                                    val rtFloat = data.rtFloat
                                    if (rtFloat != null) {
                                        EventBus.getDefault().post(RtFloatEvent(rtFloat))
                                    }
                                    //左上角浮层
                                    val ltFloat = data.ltFloat
                                    if (ltFloat != null) {
                                        EventBus.getDefault().post(LtFloatEvent(ltFloat))
                                    }
                                    //更新
                                    handleBottomMenuData(data)
                                    //搜索框滚动的热搜词
                                    val scrollHotQuery = data.scrollHotQuery
                                    if (scrollHotQuery != null) {
                                        EventBus.getDefault().post(ScrollHotQueryEvent(scrollHotQuery))
                                    }
                                    val tx = data.tx
                                    if (tx != null) {
                                        EventBus.getDefault().post(TipMessage(tx.tipMsg, tx.linkUrl, tx.tipBtn))
                                    }
                                    val topGuide = data.topGuide
                                    // Posted only when topGuide equals 1.
                                    if (1 == topGuide) {
                                        EventBus.getDefault().post(TopGuideEvent(topGuide))
                                    }
                                    //开关数据
                                    val ctrl = data.ctrl
                                    if (ctrl != null) {
                                        if (ctrl.search != null) {
                                            SpUtils.put(MyApplication.mappContext, AppConfig.searchKey(), ctrl.search.toString())
                                        }
                                        if (ctrl.comment != null) {
                                            SpUtils.put(MyApplication.mappContext, AppConfig.commentKey(), ctrl.comment.toString())
                                        }
                                        // Overwritten only when the server sends a value;
                                        // otherwise the previous flag, "0" at first, stays.
                                        if (ctrl.exitPopup != null) {
                                            exitPopupFlag = ctrl.exitPopup
                                        }
                                    }
                                    //缓存文章和图片问答分类数据
                                    val cacheArtType = data.cacheArtType
                                    if (cacheArtType != null) {
                                        // An empty list leaves the earlier
                                        // MyApplication.cacheArtType in place.
                                        if (cacheArtType.size > 0) {
                                            MyApplication.cacheArtType = cacheArtType
                                        }
                                    }

                                    //问答链接
                                    if (bottomMenuData!!.menu != null) {
                                        if (bottomMenuData!!.menu.list != null) {
                                            // Entry 2's url is stored under getQuestUrlKey, which
                                            // needs at least three entries: size 3 reads list[2],
                                            // and size 2 stores nothing.
                                            if (bottomMenuData!!.menu.list.size > 2) {
                                                val menuInfoBean = bottomMenuData!!.menu.list[2]
                                                val questUrl = menuInfoBean.url
                                                mPrint(this@MainActivity, tag, "mLoadUrl  = questUrl = $questUrl")
                                                SpUtils.put(MyApplication.mappContext, AppConfig.getQuestUrlKey(), questUrl.toString())
                                            }
                                        }
                                    }
                                    //中间突出菜单显示判断
                                    if (bottomMenuData!!.menu != null) {
                                        val highlight = bottomMenuData!!.menu.highlight
                                        val highlightIndex = bottomMenuData!!.menu.highlightIndex
                                        // highlight 1 shows the center image only when
                                        // highlightIndex is inside the list; for example, index 2
                                        // needs size 3 or more. It then stores that entry's url
                                        // and loads its bpic. An index outside the list, or any
                                        // other highlight value, hides the center image.
                                        if (highlight == 1) {
                                            //中间突出菜单显示
                                            if (bottomMenuData!!.menu.list != null) {
                                                if (bottomMenuData!!.menu.list.size > highlightIndex) {
                                                    val menuInfoBean = bottomMenuData!!.menu.list[highlightIndex]
                                                    //保存定位中间的菜单URL
                                                    SpUtils.put(MyApplication.mappContext, AppConfig.highlightKey(), menuInfoBean.url)
                                                    findViewById<ImageView>(R.id.main_ll_tab_center).visibility = View.VISIBLE

                                                    // Glide gets the application context, so the load is
                                                    // not tied to this activity's lifecycle. The return
                                                    // ends the success handler, since nothing follows
                                                    // this step.
                                                    Glide.with(MyApplication.mappContext).load(bottomMenuData!!.menu.list[highlightIndex].bpic).into(findViewById<ImageView>(R.id.main_ll_tab_center))
                                                    return
                                                }
                                            }
                                            findViewById<ImageView>(R.id.main_ll_tab_center).visibility = View.GONE
                                        } else {
                                            //中间突出菜单不显示
                                            findViewById<ImageView>(R.id.main_ll_tab_center).visibility = View.GONE
                                        }
                                    }
                                } else {
                                    mPrint(this@MainActivity, tag, "onRequestBottomMenuData::data = null")
                                }
                            } else {
                                mPrint(this@MainActivity, tag, "onRequestBottomMenuData::ret = fail")
                            }
                        } else {
                            mPrint(this@MainActivity, tag, "onRequestBottomMenuData::result = null")
                        }

                    }

                    override fun onReqFailed(errorMsg: String?) {
                        // Only a failed request shows a toast; a response with ret other than "ok"
                        // or without data is only logged.
                        Toast.makeText(this@MainActivity, "获取数据失败:" + errorMsg, Toast.LENGTH_SHORT).show()
                    }

                    override fun onReqComplete() {
                    }

                })
    }

    //拿到了主页的底部菜单数据
    private fun handleBottomMenuData(bottomMenuData: BottomMenuDataResponse.DatasBean?) {
        // Picks at most one startup dialog, in this order. First comes an update when the server's
        // version number is above DeviceUtils.getChannelId(). If guide is null, the sign dialog
        // follows when signs exist, otherwise the task popup. If guide is set, the new-user reward
        // dialog is shown. For example, server version "12" against channel id 10 adds only the
        // update dialog, 1500 ms later. A version that isn't an integer throws, and the outer
        // catch leaves no dialog.
        try {
            if (bottomMenuData == null) {
                return
            }
            val version = bottomMenuData.version
            if (version == null) {
                return
            }
            val newVersion = version.version
            val newChannel = newVersion.toInt()
            if (newChannel > DeviceUtils.getChannelId()) {
                val updateAppDialog = UpdateAppDialog()
                val args = Bundle()
                args.putString("updateMsg", "" + version.message)
                args.putString("updateNewApkPath", "" + version.newapkpath)
                args.putInt("updateForce", version.force.toInt())
                args.putInt("downType", version.downtype)
                updateAppDialog.arguments = args
                try {
                    // The try covers only posting the Runnable; the transaction runs 1500 ms
                    // later, outside it.
                    Handler().postDelayed({
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        beginTransaction.add(updateAppDialog, "updateAppDialog")
                        beginTransaction.commitAllowingStateLoss()
                    }, 1500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return
            }
            val guide = bottomMenuData?.guide
            if (guide == null) {
                //显示签到框
                val signs = bottomMenuData?.signs
                if (signs != null) {
                    showSignDialog(signs)
                } else {
                    val popup = bottomMenuData?.popup
                    //弹出任务框
                    if (popup != null) {
                        showPopupDialog(popup)
                    }
                }
            } else {
                //弹出新人框
                try {
                    if (isFinishing) {
                        return
                    }
                    // Shown at once through its own show call, not added later through a fragment
                    // transaction, and skipped while the activity is finishing.
                    NewUserTaskRewardDialog(this, this, bottomMenuData.guide!!).show()
                } catch (e: Exception) {
                    mPrint(this, tag, "新人红包异常》》》》" + e.message)
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reached from onInitData when no permission prompt is needed, or from
     * onRequestPermissionsResult afterwards. It starts SmIdUploader's query with the application
     * context.
     */
    private fun uploadUserInfo() {
        mPrint(this, "UploadInfoHelper", "MainActivity ==> 执行了")
        SmIdUploader.startSmIdQuery(MyApplication.mappContext)
    }

    //显示签到框
    private fun showSignDialog(sign: List<BottomMenuDataResponse.DatasBean.SignsBean>?) {
        // The list is cast to Serializable for the Bundle; a list type that isn't Serializable
        // throws ClassCastException, which the catch prints. isFinishing is checked when the add
        // is scheduled, and the transaction runs 1200 ms later.
        if (sign != null) {
            try {
                var bundle = Bundle()
                bundle.putSerializable("sign", sign as Serializable)
                val userSignDialog = UserSignDialog()
                userSignDialog.arguments = bundle
                if (!isFinishing) {
                    Handler().postDelayed({
                        val beginTransaction = supportFragmentManager.beginTransaction()
                        beginTransaction.add(userSignDialog, "userSignDialog")
                        beginTransaction.commitAllowingStateLoss()
                    }, 1200)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds four parallel lists with one entry per popup item at the same index: picture url,
     * link url, opttype as text, and an empty title. Two items give four lists of two entries
     * each. An empty list adds no dialog; otherwise the dialog is added 1200 ms later unless the
     * activity is finishing.
     */
    private fun showPopupDialog(popup: List<BottomMenuDataResponse.DatasBean.PopupBean>?) {
        if (popup != null) {
            val picList = ArrayList<String>()
            val linkList = ArrayList<String>()
            val titleList = ArrayList<String>()
            val optList = ArrayList<String>()
            val userTaskDialog = NewUserTaskDialog()
            val bundle = Bundle()
            if (popup.size > 0) {
                for (popupBean in popup) {
                    // A null picUrl or linkUrl is stored as the text "null", which keeps all four
                    // lists the same length.
                    picList.add(popupBean.picUrl.toString())
                    linkList.add(popupBean.linkUrl.toString())
                    optList.add("" + popupBean.opttype)
                    titleList.add("")
                }
                bundle.putStringArrayList("linkList", linkList)
                bundle.putStringArrayList("picList", picList)
                bundle.putStringArrayList("titleList", titleList)
                bundle.putStringArrayList("optList", optList)
                userTaskDialog.arguments = bundle
                try {
                    if (!isFinishing) {
                        Handler().postDelayed({
                            val beginTransaction = supportFragmentManager.beginTransaction()
                            beginTransaction.add(userTaskDialog, "userTaskDialog")
                            beginTransaction.commitAllowingStateLoss()
                        }, 1200)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onInflaterLayout(): Int {
        return R.layout.activity_main
    }

    /**
     * 显示PassNewUserDialog
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPassNewUserDialog(passNewUserEvent: PassNewUserEvent?) {
        // ThreadMode.MAIN delivers on the main thread, whichever thread posted. The six share
        // strings go into the Bundle, and guide.sign is added as "signBean" only when
        // bottomMenuData, its guide and the sign are all present. Exceptions are swallowed, so a
        // failed add shows nothing.
        if (passNewUserEvent != null) {
            if (!isFinishing) {
                try {
                    val passNewDialog = PassNewUserDialog()
                    val bundle = Bundle()
                    bundle.putString("shareTitle", passNewUserEvent.shareTitle)
                    bundle.putString("shareDesc", passNewUserEvent.shareDesc)
                    bundle.putString("shareImage", passNewUserEvent.shareImage)
                    bundle.putString("shareUrl", passNewUserEvent.shareUrl)
                    bundle.putString("shareTarget", passNewUserEvent.shareTarget)
                    bundle.putString("rewardNum", passNewUserEvent.rewardNum)
                    if (bottomMenuData != null) {
                        val guide = bottomMenuData!!.guide
                        if (guide != null) {
                            val sign = guide.sign
                            if (sign != null) {
                                bundle.putSerializable("signBean", sign)
                            } else {
                                Log.i("TAG", "签到bean = null")
                            }
                        }

                    }
                    passNewDialog.arguments = bundle//把数据传递到fragment里面
                    val beginTransaction = supportFragmentManager.beginTransaction()
                    beginTransaction.add(passNewDialog, "passNewUserDialog")
                    beginTransaction.commitAllowingStateLoss()
                } catch (e: Exception) {
                }
            }
        }
    }

    //切换Fragment
    private fun switchFragment(fragmentName: String) {
        // Keeps one instance per class, tagged with its class name: an existing one is shown,
        // otherwise a new one is added to main_inf_container. The current fragment is hidden in
        // the same transaction, so only one stays visible. For example, going 0, 1, 0 creates
        // HomeFragment, creates SmallVideoFragment, then shows the tagged HomeFragment again.
        try {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            if (currentFragment != null) {//当前的Fragment不为空，则先隐藏
                transaction.hide(currentFragment!!)
            }
            var fragmentInstance = fragmentManager.findFragmentByTag(fragmentName) as? BaseFragment//根据tag查找Fragment
            when (fragmentInstance) {
                null -> {//实例不存在，创建新的实例
                    // newInstance needs a no-argument constructor. A class that isn't a
                    // BaseFragment gives null through as?, and a class that can't be found or
                    // built throws into the outer catch.
                    fragmentInstance = Class.forName(fragmentName).newInstance() as? BaseFragment
                    // Set before the null check, so after a failed creation it is null and the
                    // next switch hides nothing.
                    currentFragment = fragmentInstance

                    if (fragmentInstance == null) {//不是BaseFragment
                        DeviceUtils.showToast("获取页面失败...请重新打开app")
                        // Still committed so that hiding the previous fragment takes effect.
                        transaction.commitAllowingStateLoss()
                        return
                    }
                    transaction.add(R.id.main_inf_container, fragmentInstance, fragmentName)
                    transaction.commitAllowingStateLoss()

                }
                else -> {
                    currentFragment = fragmentInstance
                    transaction.show(fragmentInstance)
                    // Tabs are restyled here only on the reuse path; on the create path, restyling
                    // is left to the caller.
                    updateTabs(currentTab)
                    transaction.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //是否支持向右滑动退出该Activity
    override fun isSupportSwipeBack(): Boolean {
        return false
    }

}
