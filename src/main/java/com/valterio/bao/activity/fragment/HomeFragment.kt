/*
 * Loads the home tab's article categories from the server and builds one pager page per category,
 * under a scrolling title bar with a line indicator. A successful answer is saved as JSON in
 * SpUtils. When the request fails, that saved list is read back, so one earlier success lets the
 * tabs appear without a network. The fragment also listens on EventBus for ShareTypeEvent: for the
 * new-user share task it sets the guide fields on MyApplication and reopens the main screen at its
 * first button. Registration happens in onCreate and is undone in onDestroy.
 */
package com.valterio.bao.activity.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.device.AppConfig
import app.shared.core.event.ShareTypeEvent
import app.device.DeviceUtils
import app.device.Navigator
import app.device.SpUtils
import app.device.UserInfoHolder
import com.google.gson.Gson
import com.valterio.bao.R
import com.valterio.bao.adapter.TabFragmentPageAdapter
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.ArticleVideoTypeRequest
import com.valterio.bao.net.response.ArticleVideoTypeResponse
import com.valterio.bao.widget.ScaleTransitionPagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The home tab: the article categories as pages (HomeFragmentContent each), under the search bar.
 * The categories come from the server, or from the last saved list when the request fails.
 */
class HomeFragment : BaseFragment() {
    /**
     * This list is read by both the pager adapter and the title adapter. It is replaced on each
     * answer, and setupTabs must run after each replacement so both adapters see the same list.
     */
    private var types: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * The new-user task "share an article" (NewUserRewardDialog, type "fxwz"): back to the article
     * list, and the next article page guides the share that earns the red packet.
     */
    @Subscribe
    fun onShareType(event: ShareTypeEvent) {
        // Any other share type is ignored here.
        if (event.type != "fxwz") return
        MyApplication.newUserTaskWebDetailShowGuide = 1
        MyApplication.newUserTaskWebDetailGuideText = "分享这篇文章给好友，立得/新人红包/奖励|好友阅读后你还能获得更多金币"
        // The guide fields are set before navigating so the article page can read them. If the
        // fragment has no activity, the fields stay set but nothing opens.
        activity?.let { Navigator.openMainWithButton(it, "0", true) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBar(view.findViewById(R.id.home_fill_statue_bar_view))
        // The toolbar shows the search bar and hides the video control on this tab.
        view.findViewById<View>(R.id.tool_bar_search_home).visibility = View.VISIBLE
        view.findViewById<View>(R.id.tool_bar_video_home).visibility = View.GONE
        // The request starts on every onViewCreated, so recreating the view, for example when
        // coming back from the back stack, reloads the categories.
        requestArtTypes()
    }

    private fun requestArtTypes() {
        // The user id is empty before sign-in; the type string "art" is sent with it.
        val json = Gson().toJson(BaseRequest(ArticleVideoTypeRequest(UserInfoHolder.getUserId(), "art")))
        ApiHttpClient.getInstance().apiService.getArticleVideoTitleTypeData(AppConfig.getVideoTypeUrl(), json)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                override fun onReqSuccess(result: ArticleVideoTypeResponse) {
                    // There are three cases. An ok answer with data saves the list and shows it. A
                    // non-ok answer shows the server's message. An ok answer with no datas does
                    // nothing and leaves any earlier tabs in place.
                    if (result.ret == "ok" && result.datas != null) {
                        // The list is cached before the UI step, so it is saved for the failure
                        // path even when the view is already gone.
                        SpUtils.put(MyApplication.mappContext, AppConfig.getArtTypeCacheKey(), Gson().toJson(result.datas))
                        types = result.datas
                        setupTabs()
                    } else if (result.ret != "ok") {
                        // The string template turns a null return_msg into the text "null".
                        DeviceUtils.showToast("${result.return_msg}")
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    val saved = SpUtils.getString(MyApplication.mappContext, AppConfig.getArtTypeCacheKey(), "")
                    // An empty saved string means nothing was cached. Otherwise Gson rebuilds the
                    // list with the type that VideoTypeListToken() carries.
                    types = if (saved == "") ArrayList() else Gson().fromJson(saved, VideoTypeListToken().type)
                    // A cached list shows its tabs without any message; the error toast appears
                    // only when there is no cache.
                    if (types.isNotEmpty()) setupTabs() else DeviceUtils.showToast("获取文章分类失败: $errMsg")
                }

                override fun onReqComplete() {}
            })
    }

    private fun setupTabs() {
        // The answer can arrive after the view is destroyed or the fragment is detached; either
        // check then returns without touching the UI.
        val root = view ?: return
        if (!isAdded) return
        val pager = root.findViewById<ViewPager>(R.id.home_vp_content)
        val indicator = root.findViewById<MagicIndicator>(R.id.home_mi_art_type)
        // childFragmentManager makes the page fragments children of this fragment, so they follow
        // its lifecycle.
        pager.adapter = TabFragmentPageAdapter(childFragmentManager, types, 0)
        val navigator = CommonNavigator(context)
        navigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount() = types.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ScaleTransitionPagerTitleView(context)
                title.setNormalColor(Color.parseColor("#999999"))
                title.setSelectedColor(Color.parseColor("#000000"))
                // The navigator asks for indexes from 0 up to getCount minus one, so each index
                // matches a pager page.
                title.text = types[index].art_typename
                title.setPadding(25, 0, 25, 0)
                title.textSize = 18f
                // Tapping a title moves the pager; the binding below then moves the indicator.
                title.setOnClickListener { pager.currentItem = index }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val line = LinePagerIndicator(context)
                line.setColors(Color.parseColor("#FE6F61"))
                line.lineHeight = 10f
                line.roundRadius = 6f
                // MODE_EXACTLY draws the line at the indicator's fixed line width instead of the
                // title's width.
                line.mode = LinePagerIndicator.MODE_EXACTLY
                return line
            }
        })
        indicator.setNavigator(navigator)
        // The binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, pager)
        pager.setCurrentItem(0, false)
        // ViewPager raises no selection callback when asked for the page it is already on, so the
        // indicator is told about page 0 directly.
        indicator.onPageSelected(0)
    }
}
