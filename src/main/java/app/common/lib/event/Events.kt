package app.common.lib.event

import com.valterio.bao.net.response.BottomMenuDataResponse
import java.io.Serializable

/** Confirmed in ExitAppDialog: the app exits. */
class AppExitEvent

/** ExitAppDialog was dismissed, however it was. */
class ExitDialogDismissEvent

/** A page asked to sign out. */
class JsExitEvent

/** The user signed in for the day (UserSignDialog). */
class UserSignSucEvent

/** MainActivity resumed. */
class ResumeEvent

class RbFloatEvent(val rbFloat: BottomMenuDataResponse.DatasBean.FloatBean)
class ImpArtEvent(val impArt: BottomMenuDataResponse.DatasBean.FloatBean)
class RtFloatEvent(val rtFloat: BottomMenuDataResponse.DatasBean.FloatBean)
class LtFloatEvent(val ltFloat: BottomMenuDataResponse.DatasBean.FloatBean)
class ScrollHotQueryEvent(val data: List<String>)
class TipMessage(val tipMsg: String?, val linkUrl: String?, val tipBtn: String?)
class TopGuideEvent(val topGuide: Int)

/** A reward text to show in the screen whose simple class name is [type]. */
class ShowMessageEvent(val type: String, val showMsg: Any?)

/** A page asked to share the sign-in picture. */
class UserSignShareEvent(val data: SignShareData?) {
    class SignShareData(val inPicUrl: String?) : Serializable
}

/** A page asked to show the "passed the new-user task" share dialog. */
class PassNewUserEvent(
    val shareTitle: String?, val shareDesc: String?, val shareImage: String?,
    val shareUrl: String?, val shareTarget: String?, val rewardNum: String?
)
