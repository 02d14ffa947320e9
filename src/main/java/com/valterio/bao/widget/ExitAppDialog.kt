/*
 * Shows a dialog that fetches recommended articles and lets the user open one, stay, or exit.
 * onViewCreated wires the two buttons and starts the request. A good reply builds an
 * ExitAppAdapter over the returned list and keeps that same list in articleList, so a clicked
 * position leads back to its article in openArticle. The view references live only between
 * onViewCreated and onDestroyView, and the reply checks them to find out whether there is still a
 * view to fill.
 */
package com.valterio.bao.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.lib.event.AppExitEvent
import app.common.lib.event.ExitDialogDismissEvent
import app.device.AppConfig
import app.device.Navigator
import app.device.UserInfoHolder
import com.google.gson.Gson
import com.valterio.bao.R
import com.valterio.bao.adapter.ExitAppAdapter
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.MineInfoRequest
import com.valterio.bao.net.response.ExitAppResponse
import org.greenrobot.eventbus.EventBus

/**
 * 退出App弹框
 *
 * Lists the articles the server recommends before leaving. "退出" posts AppExitEvent; "再看看"
 * closes the dialog. However the dialog goes away, ExitDialogDismissEvent is posted.
 */
class ExitAppDialog : DialogFragment() {

    /**
     * The list the adapter was built from. It stays empty until a good reply arrives, so a lookup
     * before then finds nothing.
     */
    private var articleList: List<ExitAppResponse.DatasBean> = ArrayList()
    /**
     * Set in onViewCreated and cleared in onDestroyView. A null here tells a late reply that the
     * view is gone.
     */
    private var listView: RecyclerView? = null
    private var tipView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_exit_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipView = view.findViewById(R.id.dialog_exit_app_tip)
        // The "!!" throws if the layout has no view with this id.
        listView = view.findViewById<RecyclerView>(R.id.dialog_exit_app_list)!!.apply {
            layoutManager = LinearLayoutManager(context)
        }
        view.findViewById<View>(R.id.dialog_exit_app_exit)!!.setOnClickListener {
            EventBus.getDefault().post(AppExitEvent())
        }
        view.findViewById<View>(R.id.dialog_exit_app_stay)!!.setOnClickListener { dismissAllowingStateLoss() }
        // The request runs each time the view is created, so a re-created view asks again.
        requestExitRecommend()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listView = null
        tipView = null
    }

    //推荐文章请求
    private fun requestExitRecommend() {
        // The body is the user's token wrapped in MineInfoRequest and then BaseRequest, sent as a
        // JSON string. It has the same shape as the sign-in request in UserSignDialog.
        val json = Gson().toJson(BaseRequest(MineInfoRequest(UserInfoHolder.getToken())))
        ApiHttpClient.getInstance().apiService.getExitRecommend(AppConfig.getExitRecommendOptType(), json).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<ExitAppResponse>() {
            override fun onReqSuccess(result: ExitAppResponse?) {
                val datas = result?.datas
                // The answer may come after the dialog has gone; then there is nothing to fill.
                val list = listView ?: return
                // Only a ret of "ok" with a non-empty list changes the screen. Any other reply
                // leaves the list and the tip as they are.
                if (result?.ret == "ok" && datas != null && datas.isNotEmpty()) {
                    articleList = datas
                    val adapter = ExitAppAdapter(list.context, datas)
                    // The adapter's position indexes articleList, which is the same list as datas,
                    // so each position points to the row that was tapped.
                    adapter.setOnItemClickListener { _, position -> openArticle(position) }
                    list.adapter = adapter
                    list.visibility = View.VISIBLE
                    tipView?.visibility = View.VISIBLE
                }
            }

            override fun onReqFailed(errMsg: String?) {
                // Without recommendations the dialog still offers both buttons.
            }

            override fun onReqComplete() {
            }
        })
    }

    //打开推荐文章
    private fun openArticle(position: Int) {
        // A position outside the list returns at once, before the dismiss below, so the dialog
        // stays open.
        val data = articleList.getOrNull(position) ?: return
        // A string template always gives a non-null String; a null field becomes the text "null".
        val artUrl = "${data.art_url}"
        val artSource = "${data.art_source}"
        val artId = "${data.art_id}"
        val artClassify = "${data.art_classify}"
        // The same routes as the home list: classify "2" opens in the do-web view, source "bd"
        // opens the other detail page, the rest open the plain detail page.
        activity?.takeIf { !it.isFinishing }?.apply {
            // Classify is checked first, so it wins. For example, classify "2" with source "bd"
            // opens the do-web view.
            if (artClassify == "2") {
                Navigator.openDoWebView(this, artUrl)
            } else if (artSource == "bd") {
                Navigator.openOtherWebDetail(this, artUrl, artId, artClassify)
            } else {
                Navigator.openWebDetail(this, artUrl)
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * super runs first, so the dialog is already being dismissed when listeners get the event.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().post(ExitDialogDismissEvent())
    }
}
