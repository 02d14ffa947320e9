/*
 * Shows a sign-in calendar and sends the sign-in request. onCreate reads the day list from the
 * arguments, and onViewCreated inflates one cell per day, coloured by status. The button calls
 * requestUserSign with itself, so the request can disable that button while it runs. A good reply
 * toasts, posts the event and closes the dialog if it is still added; any other reply only toasts.
 */
package com.valterio.bao.widget

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.common.lib.event.UserSignSucEvent
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.UserInfoHolder
import com.google.gson.Gson
import com.valterio.bao.R
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.MineInfoRequest
import com.valterio.bao.net.response.BaseResponse
import com.valterio.bao.net.response.BottomMenuDataResponse
import org.greenrobot.eventbus.EventBus

/**
 * 签到弹框
 *
 * Argument "sign": the List of SignsBean, one per day; status "1" marks a day already signed.
 * "立即签到" signs the user in for today; on success UserSignSucEvent is posted and the dialog
 * closes.
 */
class UserSignDialog : DialogFragment() {

    /**
     * Stays empty when the argument is missing or is not a List.
     */
    private var signList: List<BottomMenuDataResponse.DatasBean.SignsBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        val sign = arguments?.getSerializable("sign")
        if (sign is List<*>) {
            // Elements of any other type, and nulls, are dropped, so a mixed list shows only its
            // SignsBean days.
            signList = sign.filterIsInstance<BottomMenuDataResponse.DatasBean.SignsBean>()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_user_sign, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val daysLayout = view.findViewById<LinearLayout>(R.id.dialog_user_sign_days)!!
        // One cell per entry, in list order. An empty list leaves the row empty, but the button
        // still works.
        for (signBean in signList) {
            val cell = layoutInflater.inflate(R.layout.item_user_sign_day, daysLayout, false)
            val dayText = cell.findViewById<TextView>(R.id.item_user_sign_day_text)!!
            val rewardText = cell.findViewById<TextView>(R.id.item_user_sign_day_reward)!!
            val day = "" + signBean.day
            // A bare number "3" reads "第3天"; any other text is shown as the server wrote it.
            dayText.text = if (day.isNotEmpty() && day.all { it.isDigit() }) "第${day}天" else day
            rewardText.text = signBean.reward ?: ""
            // Any status other than "1", null included, gets the unsigned colours.
            if (signBean.status == "1") {
                //已签到
                cell.setBackgroundColor(Color.parseColor("#FF7043"))
                dayText.setTextColor(Color.WHITE)
                rewardText.setTextColor(Color.WHITE)
            } else {
                cell.setBackgroundColor(Color.parseColor("#F2F2F2"))
                dayText.setTextColor(Color.parseColor("#666666"))
                rewardText.setTextColor(Color.parseColor("#FF7043"))
            }
            daysLayout.addView(cell)
        }
        // The clicked view is passed on, so the request disables and re-enables that same button.
        view.findViewById<View>(R.id.dialog_user_sign_btn)!!.setOnClickListener { requestUserSign(it) }
        view.findViewById<View>(R.id.dialog_user_sign_close)!!.setOnClickListener { dismissAllowingStateLoss() }
    }

    //签到请求
    private fun requestUserSign(signButton: View) {
        // One request at a time: the button comes back when the request ends.
        signButton.isEnabled = false
        // The same body shape as the recommendation request in ExitAppDialog: the token in
        // MineInfoRequest inside BaseRequest.
        val json = Gson().toJson(BaseRequest(MineInfoRequest(UserInfoHolder.getToken())))
        ApiHttpClient.getInstance().apiService.userSign(AppConfig.getUserSignOptType(), json).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<BaseResponse>() {
            override fun onReqSuccess(result: BaseResponse?) {
                // Only a ret of "ok" counts. Otherwise the server's return_msg is shown, or "签到失败"
                // when that is null.
                if (result != null && result.ret == "ok") {
                    DeviceUtils.showToast("签到成功")
                    EventBus.getDefault().post(UserSignSucEvent())
                    // The reply can come after the dialog is gone. The event is still posted, and
                    // only the dismiss is skipped.
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                } else {
                    DeviceUtils.showToast(result?.return_msg ?: "签到失败")
                }
            }

            override fun onReqFailed(errMsg: String?) {
                DeviceUtils.showToast("签到失败:" + errMsg)
            }

            override fun onReqComplete() {
                signButton.isEnabled = true
            }
        })
    }
}
