/*
 * Robolectric tests of app start. A fresh install goes through the splash, the agreement dialog,
 * the permission screen and login, and reaches main. A second launch with the stored sign-in goes
 * straight to main. A second test shows that once permissions are refused, the splash's dialog can
 * only be left through its settings button.
 */
package com.valterio.bao

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.device.AppConfig
import app.device.SpUtils
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.valterio.bao.activity.login.LoginActivity
import com.valterio.bao.activity.main.MainActivity
import com.valterio.bao.activity.welcome.PermissionActivity
import com.valterio.bao.activity.welcome.WelcomeActivityJ
import com.valterio.bao.activity.dialog.UserAgreementDialog
import com.valterio.bao.host.AppHost
import app.device.UserInfoHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val host = AppHost()

    @Before
    fun server() = AppHost.server.reset()

    @After
    fun close() = host.close()

    @Test
    fun freshInstallSignsInAndReachesTheArticlesThenRelaunchGoesStraightToMain() {
        host.launch()
        assertTrue(host.top is WelcomeActivityJ)
        // The latest dialog on the splash is the agreement; tapping agree moves on to
        // PermissionActivity.
        val agreement = ShadowDialog.getLatestDialog()
        assertTrue("the server asked for the agreement", agreement.isShowing)
        agreement.findViewById<View>(R.id.agree).performClick()
        host.settle()
        assertTrue(host.top is PermissionActivity)

        // Even the cancle button leads to login here, since this host grants permissions by
        // default (the second test turns that off).
        host.tap(R.id.cancle)
        assertTrue("permissions granted, no user yet: login", host.top is LoginActivity)

        host.tap(R.id.login_wechat_button)
        // The WeChat login is refused with a toast until the agreement box is ticked.
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast())
        host.tap(R.id.login_agreement_link)
        assertTrue(host.top is UserAgreementDialog)
        host.top.findViewById<CheckBox>(R.id.dialog_check_user_agreement)!!.isChecked = true
        host.back()
        // Ticking the box inside UserAgreementDialog and going back ticks the login screen's own
        // box.
        assertTrue(host.topAs<LoginActivity>().findViewById<CheckBox>(R.id.login_agreement_check)!!.isChecked)

        // With com.tencent.mm removed, login asks for WeChat to be installed; installWeChat puts
        // it back for the next tap.
        shadowOf(host.top.packageManager).removePackage("com.tencent.mm")
        host.tap(R.id.login_wechat_button)
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        host.installWeChat()
        host.tap(R.id.login_wechat_button)
        val main = host.topAs<MainActivity>()
        // The user id stored on the device must be the one the server gives for the stored token.
        assertEquals(AppHost.server.userId(UserInfoHolder.getToken()), UserInfoHolder.getUserId())
        val list = main.findViewById<RecyclerView>(R.id.home_content_recycler_view)!!
        assertTrue("the home tab lists the server's articles", list.adapter!!.itemCount >= 10)

        // a second launch, signed in: the splash goes straight to main
        val again = AppHost()
        again.launch()
        assertTrue(again.started.first() is WelcomeActivityJ)
        assertTrue(again.top is MainActivity)
        // Exactly two activities start, the splash and then main, so neither login nor permissions
        // is shown again.
        assertEquals(2, again.started.size)
        // Closed here because the @After method closes only host.
        again.close()
    }

    @Test
    fun aDeniedPermissionKeepsTheSplashsDialogUntilItLeadsToSettings() {
        SpUtils.put(RuntimeEnvironment.getApplication(), AppConfig.getAgreementFlagKey(), "1") // agreed on an earlier start
        // With permissions refused, the splash shows an AlertDialog instead of moving on.
        host.grantsPermissions = false
        host.launch()
        val splash = host.topAs<WelcomeActivityJ>()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Both a touch outside and back are sent; neither may dismiss the dialog.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10f, -10f, 0))
        dialog.onBackPressed()
        assertTrue("no way past the dialog but settings", dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The main looper is idled so the button's handler runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).nextStartedActivity.action)
    }
}
