/*
 * Base for screens: onCreate installs swipe-back handling, sets the layout id from
 * onInflaterLayout, then calls onInitView and onInitData in that order. mActivityIsResume is true
 * only between onResume and the next lifecycle callback, and addJifeiView reads it to decide
 * whether to show a short centered message. Status bar styling goes through ImmersionBar, whose
 * instance is kept so onDestroy can release it, and pause and resume are reported to
 * MobclickAgent.
 */
package com.valterio.bao.base

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.common.device.utils.AppUtils

import com.valterio.bao.R

import com.gyf.barlibrary.ImmersionBar
import com.umeng.analytics.MobclickAgent

/**
 * 页面的基类
 */
abstract class BaseActivity : AppCompatActivity(), BGASwipeBackHelper.Delegate  {

    var mActivityIsResume = false

    private val TAG = "BaseActivity"
    var mSwipeBackHelper: BGASwipeBackHelper? = null
    private var mImmersionBar: ImmersionBar? = null


    //侧滑返回的配置
    private fun initSwipeBackFinish() {
        // The helper gets this activity as both host and delegate, so the onSwipeBackLayout
        // callbacks further down are delivered here.
        mSwipeBackHelper =  BGASwipeBackHelper(this, this)
        mSwipeBackHelper?.setSwipeBackEnable(true)
        mSwipeBackHelper?.setIsOnlyTrackingLeftEdge(false)
        mSwipeBackHelper?.setIsWeChatStyle(true)
        mSwipeBackHelper?.setShadowResId(R.drawable.bar_sliding_edge)
        mSwipeBackHelper?.setIsNeedShowShadow(false)
        mSwipeBackHelper?.setIsShadowAlphaGradient(true)
        mSwipeBackHelper?.setSwipeBackThreshold(0.3F)
        mSwipeBackHelper?.setIsNavigationBarOverlap(false)

    }

    override fun isSupportSwipeBack(): Boolean {
        return true
    }

    //statsbar的初始化
    fun initStatsBar(color: Int) {
        // Returns before touching ImmersionBar when the activity is finishing. Each call replaces
        // the stored instance, so onDestroy destroys only the latest one.
        if (isFinishing) {
            return
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(true)
        mImmersionBar?.fitsSystemWindows(true)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }

    //statsbar的初始化
    fun initStatsBarWithFit(color: Int, fit: Boolean) {
        if (isFinishing) {
            return
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(true)
        mImmersionBar?.fitsSystemWindows(fit)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called here. If isSliding() returns true the press is consumed,
        // otherwise backward() alone handles it.
        if (mSwipeBackHelper != null && mSwipeBackHelper!!.isSliding()) {
            return
        }
        mSwipeBackHelper?.backward()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The helper is configured before super.onCreate and setContentView, so it is in place
        // when content is attached; views exist only after setContentView, hence onInitView runs
        // before onInitData.
        initSwipeBackFinish()
        super.onCreate(savedInstanceState)
        mActivityIsResume = false
        setContentView(onInflaterLayout())
        onInitView()
        onInitData()
    }

    abstract fun onInitData()

    abstract fun onInitView()

    abstract fun onInflaterLayout() : Int

    override fun onDestroy() {
        super.onDestroy()
        mActivityIsResume = false
        mImmersionBar?.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Every lifecycle callback except onResume clears this flag, so it reads true only while
        // the activity is resumed.
        mActivityIsResume = false
        MobclickAgent.onPause(this)
    }

    override fun onRestart() {
        super.onRestart()
        mActivityIsResume = false
    }

    override fun onResume() {
        super.onResume()
        mActivityIsResume = true
        MobclickAgent.onResume(this)
    }

    override fun onStart() {
        super.onStart()
        mActivityIsResume = false
    }

    override fun onStop() {
        super.onStop()
        mActivityIsResume = false
    }

    /////见Delegate的接口方法

    override fun onSwipeBackLayoutCancel() {
    }

    /**
     * The helper calls this when a swipe completes, and the back step is left to the helper's
     * swipeBackward rather than a direct finish().
     */
    override fun onSwipeBackLayoutExecuted() {
        mSwipeBackHelper?.swipeBackward()
    }

    override fun onSwipeBackLayoutSlide(slideOffset: Float) {
        //滑动的比例
    }


    //不输出任何日志
    fun Activity.mPrint(tag: String, msg: String) {
    }

    fun mPrint(obj: Any?, tag: String, msg: String) {
    }



    /**
     * Sizes a placeholder view to full width and to the status bar height from AppUtils. A null
     * view does nothing because every access is null-safe.
     */
    fun setStatusBar(statusBar: View?) {
        val layoutParams = statusBar?.getLayoutParams();
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams?.height = AppUtils.getStatusBarHeight(this)
        statusBar?.setLayoutParams(layoutParams);
    }

    //statsbar的初始化
    fun initStatsBar(color: Int, fontColor: Boolean) {
        if (isFinishing) {
            return
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarColor(color)
        mImmersionBar?.statusBarDarkFont(fontColor)
        mImmersionBar?.fitsSystemWindows(false)
        mImmersionBar?.navigationBarEnable(false)
        mImmersionBar?.init()
    }

    fun addJifeiView(msg: String) {
        try {
            // Posting to the main looper lets callers use this from any thread. The checks run
            // when the runnable executes, so a screen that paused or finished in the meantime only
            // logs and shows nothing.
            Handler(getMainLooper()).post(Runnable {
                if (isFinishing || !mActivityIsResume) {
                    Log.i(TAG,"\u9875\u9762\u5df2\u7ecf\u88ab\u9500\u6bc1\uff0c\u4e0d\u518d\u53ef\u89c1\u8303\u56f4::" + mActivityIsResume)
                    return@Runnable
                }

                val inflater = LayoutInflater.from(this)
                //引入窗口配置文件
                val view = inflater.inflate(R.layout.view_jifei_amount, null)
                if (view != null) {
                    // The tag also serves as the guard below: while one message view is still
                    // attached, findViewWithTag finds it and a second call adds nothing, so
                    // messages never stack.
                    view.setTag("rewardView")
                    (view.findViewById<View>(R.id.amountView) as TextView).setText(msg.toString())
                    val mParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    mParams.gravity = Gravity.CENTER
                    val contentView = this.findViewById<View>(android.R.id.content)
                    // The centered FrameLayout params only fit a FrameLayout content root; any
                    // other root shows nothing.
                    if (contentView is FrameLayout
                        && contentView.findViewWithTag<View>("rewardView") == null
                    ) {
                        contentView.addView(view, mParams)
                        showJifeiDialogWithAnim(view)

                        // Removed after 1100 ms, which leaves about 800 ms at full size after the
                        // 300 ms pop-in animation.
                        contentView.postDelayed(
                            {
                                contentView.removeView(view)
                            },
                            1100
                        )
                    }

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Scales both axes together from 0.5 through 1.1 back to 1.0 over 300 ms, with acceleration
     * applied across the whole keyframe run, which gives a small overshoot pop.
     */
    private fun showJifeiDialogWithAnim(dialogView: View?) {
        try {
            if (dialogView != null) {
                val mAnimatSet = AnimatorSet()
                mAnimatSet.duration = 300
                mAnimatSet.interpolator = AccelerateInterpolator()

                val jifeiScaleXAnim = ObjectAnimator.ofFloat(
                    dialogView,
                    "scaleX", 0.5F, 1.1F, 1.0F
                )
                val jifeiScaleYAnim = ObjectAnimator.ofFloat(
                    dialogView,
                    "scaleY", 0.5F, 1.1F, 1.0F
                )
                mAnimatSet.play(jifeiScaleXAnim).with(jifeiScaleYAnim)
                mAnimatSet.start()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


    }
}
