package com.valterio.bao.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.common.device.utils.AppUtils

/**
 * The base of every fragment. A page in a ViewPager loads lazily: onLazyLoadData runs once it is
 * visible to the user and its view exists, until the page marks its first load done.
 */
open class BaseFragment : Fragment() {
    private var firstLoadDone = false

    fun setFirstLoadData(done: Boolean) {
        firstLoadDone = done
    }

    /** Called when the page should load its data for the first time. */
    open fun onLazyLoadData() {}

    private fun lazyLoadIfVisible() {
        if (userVisibleHint && view != null && !firstLoadDone) {
            onLazyLoadData()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoadIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyLoadIfVisible()
    }

    /** Sizes a placeholder view to the status bar's height, at full width. */
    fun setStatusBar(statusBar: View?) {
        val act = activity ?: return
        val layoutParams = statusBar?.layoutParams ?: return
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = AppUtils.getStatusBarHeight(act)
        statusBar.layoutParams = layoutParams
    }

    /** Logs nothing. */
    fun mPrint(obj: Any?, tag: String, msg: String) {}

    /** Logs nothing. */
    fun mPrint(tag: String, msg: String) {}
}
