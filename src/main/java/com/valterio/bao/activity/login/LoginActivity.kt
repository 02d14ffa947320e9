/*
 * Runs WeChat sign-in in three steps. The button sends a SendAuth request through the open SDK
 * with the built-in app id. WeChat's answer arrives on EventBus as a SendAuth.Resp, and its code
 * goes to the server together with the device id. On success every user field is saved in SpUtils
 * under AppConfig keys, where UserInfoHolder reads them back, and the main screen opens. The
 * agreement box must be ticked first; UserAgreementDialog, started for a result, can set it.
 */
package com.valterio.bao.activity.login

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.Navigator
import app.device.SpUtils
import app.device.UserInfoHolder
import bao.base.app.share.WeChatShare
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valterio.bao.R
import com.valterio.bao.activity.dialog.UserAgreementDialog
import com.valterio.bao.base.BaseActivity
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.LoginRequest
import com.valterio.bao.net.response.LoginResponse
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Sign-in with WeChat, once the user agrees to the user agreement (read in UserAgreementDialog,
 * whose checkbox comes back here). The server turns WeChat's code into the user's identity.
 */
class LoginActivity : BaseActivity() {
    /**
     * Assigned in onInitView, which must run before signIn or onActivityResult read it.
     */
    private lateinit var agreeCheck: CheckBox

    override fun onInflaterLayout() = R.layout.activity_login

    override fun onInitView() {
        initStatsBar(android.R.color.white)
        agreeCheck = findViewById(R.id.login_agreement_check)
        findViewById<TextView>(R.id.login_agreement_link).setOnClickListener {
            startActivityForResult(Intent(this, UserAgreementDialog::class.java), REQUEST_AGREEMENT)
        }
        findViewById<Button>(R.id.login_wechat_button).setOnClickListener { signIn() }
        // Registered here and unregistered in onDestroy, so an answer that comes after the
        // activity is destroyed is not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onInitData() {}

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_AGREEMENT && resultCode == RESULT_OK && data != null) {
            // The "check" extra ticks the box only when it equals 1; any other value or a missing
            // extra unticks it. A cancelled result or one with no data leaves the box unchanged.
            agreeCheck.isChecked = data.getIntExtra("check", 0) == 1
        }
    }

    private fun signIn() {
        if (!agreeCheck.isChecked) {
            DeviceUtils.showToast("请先阅读并同意用户协议")
            return
        }
        val req = SendAuth.Req()
        // snsapi_userinfo asks WeChat for a code that grants access to the user's profile; the
        // state string is returned in the response.
        req.scope = "snsapi_userinfo"
        req.state = "bao_login"
        // Sign-in uses WeChatShare.APP_ID directly, never the share app id that the server may set
        // in UrlUtils.
        val api = WXAPIFactory.createWXAPI(this, WeChatShare.APP_ID, false)
        // sendReq is tried only when WeChat is installed, and either failure shows the same
        // install message.
        if (!api.isWXAppInstalled || !api.sendReq(req)) DeviceUtils.showToast("请先安装微信")
    }

    /** WeChat's answer, handed on by WXEntryActivity. */
    @Subscribe
    fun onWeChatAuth(resp: SendAuth.Resp) {
        // Any code other than ERR_OK, such as a cancel or a denial, shows the same failure
        // message.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) login(resp.code) else DeviceUtils.showToast("微信登录失败")
    }

    private fun login(code: String) {
        // The device id is the ANDROID_ID, or empty when that is unavailable.
        val json = Gson().toJson(BaseRequest(LoginRequest(code, UserInfoHolder.getDeviceId())))
        ApiHttpClient.getInstance().apiService.login(AppConfig.getLoginOptType(), json)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<LoginResponse>() {
                override fun onReqSuccess(result: LoginResponse) {
                    val user = result.datas
                    // A non-ok ret or missing datas both count as failure, and nothing is saved.
                    if (result.ret != "ok" || user == null) {
                        DeviceUtils.showToast("登录失败:" + result.return_msg)
                        return
                    }
                    val ctx = MyApplication.mappContext
                    // The writes use apply, so UserInfoHolder in this process sees them at once,
                    // before the main screen opens.
                    SpUtils.put(ctx, AppConfig.getUserId(), user.userId)
                    SpUtils.put(ctx, AppConfig.getTokenKey(), user.token)
                    SpUtils.put(ctx, AppConfig.getOpenIdKey(), user.openId)
                    SpUtils.put(ctx, AppConfig.getApiKeyKey(), user.apiKey)
                    SpUtils.put(ctx, AppConfig.getAppKeyKey(), user.appKey)
                    // The whole user object is also kept as JSON, which UserInfoHolder.getUserInfo
                    // returns.
                    SpUtils.put(ctx, AppConfig.getUserInfoKey(), Gson().toJson(user))
                    SpUtils.putInt(ctx, AppConfig.getBindFlagKey(), user.bindFlag)
                    // The qualified this is needed because a plain this here is the ApiResponse
                    // object.
                    Navigator.openMainAndFinish(this@LoginActivity)
                }

                override fun onReqFailed(errMsg: String?) = DeviceUtils.showToast("登录失败:$errMsg")

                override fun onReqComplete() {}
            })
    }

    companion object {
        private const val REQUEST_AGREEMENT = 1
    }
}
