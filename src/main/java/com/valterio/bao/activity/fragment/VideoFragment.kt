/*
 * Loads the video category list for this tab and turns it into a ViewPager of child pages with a
 * scrolling title bar (MagicIndicator) above it, plus a grid popup for jumping straight to a
 * category. Control runs from onViewCreated through initData to requestVideoTypes. A successful
 * response is cached in SharedPreferences and shown. A failed request falls back to the cached
 * copy. setupTabs then rebuilds the pager adapter and navigator. All of these read the shared
 * datasList, so the pager, the titles and the popup grid always index the same list.
 */
package com.valterio.bao.activity.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.SpUtils
import app.device.UserInfoHolder
import app.core.common.listener.OnRecyclerViewClickListener
import com.valterio.bao.R
import com.valterio.bao.adapter.ArtTypeMorePopAdapter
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import java.util.ArrayList

class VideoFragment : BaseFragment() {

    private val TAG = "VideoFragment"
    /**
     * Lazy, so the holder is read on the first access of userId and that value is reused for the
     * fragment's lifetime.
     */
    private val userIdProvider = lazy { UserInfoHolder.getUserId() }
    /**
     * Read once from SharedPreferences, defaulting to "-1" when the key is absent. It is only
     * copied to the last-id key after a successful fetch.
     */
    private val savedTypeIdProvider =
        lazy { SpUtils.getString(MyApplication.mappContext, AppConfig.Companion.getSavedTypeIdKey(), "-1") }

    private val userId: String
        get() = userIdProvider.value

    private val savedTypeId: String
        get() = savedTypeIdProvider.value

    /**
     * State shared by the request callbacks, the navigator adapter and the popup. It starts empty,
     * so opening the popup before data arrives shows the failure toast.
     */
    private var datasList: List<ArticleVideoTypeResponse.DatasBean> = ArrayList()

    /**
     * Called from onViewCreated after the views exist, because setupTabs looks them up via view.
     */
    fun initData() {
        requestVideoTypes()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    /**
     * Hides the search toolbar and shows the video toolbar. The null checks tolerate a layout that
     * lacks either one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置状态栏
        setStatusBar(requireView().findViewById<View>(R.id.video_fill_statue_bar_view))
        // 设置工具栏默认属性
        val toolBarSearchHome = requireView().findViewById<LinearLayout>(R.id.tool_bar_search_home)
        if (toolBarSearchHome != null) {
            toolBarSearchHome.visibility = View.GONE
        }
        val toolBarVideoHome = requireView().findViewById<LinearLayout?>(R.id.tool_bar_video_home)
        if (toolBarVideoHome != null) {
            toolBarVideoHome.visibility = View.VISIBLE
        }

        val videoImageArtTypeMore = requireView().findViewById<ImageView?>(R.id.video_image_art_type_more)
        if (videoImageArtTypeMore != null) {
            // The popup is built on each click from whatever datasList holds at that moment.
            videoImageArtTypeMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // 弹出
                    showArtTypeMorePopup()
                }
            })
        }
        // 加载数据
        initData()
    }

    // 额外的业务逻辑
    // 动态获取文章分类
    private fun requestVideoTypes() {
        // The body is the user id and "video", wrapped in BaseRequest and serialized to a JSON
        // string sent along with the URL.
        val request = ArticleVideoTypeRequest(userId, "video")
        val baseRequest = BaseRequest(request)
        val jsonReq = Gson().toJson(baseRequest)
        val apiService = ApiHttpClient.getInstance().apiService
        apiService.getArticleVideoTitleTypeData(AppConfig.Companion.getVideoTypeUrl(), jsonReq)
            .compose(NetworkScheduler.compose())
            .subscribe(object : ApiResponse<ArticleVideoTypeResponse>() {
                override fun onReqSuccess(result: ArticleVideoTypeResponse) {
                    // Only a ret of "ok" counts as success. Any other value shows the server's
                    // return_msg and leaves the current tabs and cache untouched.
                    if (result.getRet() == "ok") {
                        if (result.getDatas() != null) {
                            // Serialized with Gson so that loadCachedDatas can parse it back
                            // through ArtTypeListToken.
                            val mSaveToLocalData =
                                Gson().toJson(result.getDatas())
                            mPrint(
                                this@VideoFragment,
                                TAG,
                                "测试本地保存[存进]视频标题::[mSaveToLocalData=$mSaveToLocalData]"
                            )
                            // Both keys are written before datasList is replaced, so the cache is
                            // stored even if the fragment is no longer added and setupTabs skips
                            // the rebuild.
                            SpUtils.put(MyApplication.mappContext, AppConfig.Companion.lastVideoTypeIdKey(), savedTypeId)
                            SpUtils.put(
                                MyApplication.mappContext,
                                AppConfig.Companion.getVideoTypeCacheKey(),
                                mSaveToLocalData
                            )
                            // Replaces the whole list. setupTabs then builds a new adapter and
                            // navigator rather than updating the old ones.
                            datasList = result.getDatas()
                            // 加载
                            setupTabs()
                        }
                    } else {
                        DeviceUtils.showToast("${result.getReturn_msg()}")
                    }
                }

                override fun onReqFailed(errMsg: String?) {
                    mPrint(
                        this@VideoFragment,
                        TAG,
                        "onRequestVideoTypeData::onReqFailed::[errMsg = $errMsg]"
                    )
                    // Falls back to the last cached list. For example, if a previous run cached 5
                    // types, an offline launch still shows 5 tabs. The toast appears only when the
                    // cache is empty too.
                    datasList = loadCachedDatas()
                    if (datasList.isNotEmpty()) {
                        setupTabs()
                    } else {
                        DeviceUtils.showToast("获取视频标题失败: $errMsg")
                    }
                }

                override fun onReqComplete() {}
            })
    }

    /**
     * Returns an empty list both when the key is absent (default "") and when parsing throws, so
     * callers only need isNotEmpty.
     */
    private fun loadCachedDatas(): List<ArticleVideoTypeResponse.DatasBean> {
        return try {
            val savedJson = SpUtils.getString(MyApplication.mappContext, AppConfig.Companion.getVideoTypeCacheKey(), "")
            if (savedJson != "") {
                Gson().fromJson(savedJson, ArtTypeListToken().type)
            } else {
                ArrayList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    // 设置viewpager
    private fun setupTabs() {
        // Any exception is printed and swallowed, leaving whatever UI was already shown.
        try {
            // 加载动态的fragment
            if (isAdded) {
                // Built against the current datasList, so the pager pages line up with the title
                // indexes below.
                val pageAdapter = TabFragmentPageAdapter(
                    childFragmentManager,
                    datasList,
                    1
                )
                val viewpager = view?.findViewById<ViewPager?>(R.id.video_vp_content)
                if (viewpager != null) {
                    viewpager.adapter = pageAdapter
                }

                // 1.构造一个顶部tabbar导航
                val commonTabBar = CommonNavigator(getContext())
                commonTabBar.setAdapter(object : CommonNavigatorAdapter() {
                    // Read at call time from the field, so it reflects the list assigned just
                    // before setupTabs ran.
                    override fun getCount(): Int {
                        return datasList.size
                    }

                    // Each title shows art_typename for its index, and tapping it moves the pager
                    // to that same index.
                    override fun getTitleView(context: Context, index: Int): IPagerTitleView? {
                        val mScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(getContext())
                        mScaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"))
                        mScaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#000000"))
                        mScaleTransitionPagerTitleView.text = datasList[index].getArt_typename()
                        // The padding values are raw pixels, not dp.
                        mScaleTransitionPagerTitleView.setPadding(25, 0, 25, 0)
                        mScaleTransitionPagerTitleView.textSize = 18.0f
                        mScaleTransitionPagerTitleView.setOnClickListener {
                            val viewpager = view?.findViewById<ViewPager?>(R.id.video_vp_content)
                            if (viewpager != null) {
                                viewpager.currentItem = index
                            }
                        }
                        return mScaleTransitionPagerTitleView
                    }

                    override fun getIndicator(context: Context): IPagerIndicator? {
                        // A line indicator with MODE_EXACTLY, a 10-unit height and a 6-unit corner
                        // radius under the selected title.
                        val indicator = LinePagerIndicator(context)
                        indicator.setColors(Color.parseColor("#FE6F61"))
                        indicator.lineHeight = 10f
                        indicator.roundRadius = 6f
                        indicator.mode = LinePagerIndicator.MODE_EXACTLY
                        return indicator
                    }
                })

                val magicIndicator = view?.findViewById<MagicIndicator?>(R.id.video_mi_art_type)
                if (magicIndicator != null) {
                    magicIndicator.setNavigator(commonTabBar)
                }
                // Keeps the indicator in step with pager swipes. Both views are looked up again
                // here, so this relies on the same ids as above.
                ViewPagerHelper.bind(
                    view?.findViewById<MagicIndicator?>(R.id.video_mi_art_type),
                    view?.findViewById<ViewPager?>(R.id.video_vp_content)
                )
                // Every rebuild resets to the first page. The indicator is told separately that
                // page 0 is selected, so its highlight matches the pager.
                val videoViewpager = view?.findViewById<ViewPager?>(R.id.video_vp_content)
                if (videoViewpager != null) {
                    videoViewpager.setCurrentItem(0, true)
                }
                val videoMagicIndicator = view?.findViewById<MagicIndicator?>(R.id.video_mi_art_type)
                if (videoMagicIndicator != null) {
                    videoMagicIndicator.onPageSelected(0)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A subclass keeps the generic List element type available at runtime for Gson.fromJson.
     */
    private class ArtTypeListToken :
        TypeToken<List<ArticleVideoTypeResponse.DatasBean>>()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    // 定义弹出菜单栏
    private fun showArtTypeMorePopup() {
        // A fresh popup and inflated layout are created on each call, and nothing keeps a
        // reference once it is dismissed.
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(R.layout.layout_choose_type_more_pop, null)

        val rvTypeMore = popupView.findViewById<View>(R.id.rv_details_pop_content) as RecyclerView
        // Categories are laid out four per row.
        rvTypeMore.layoutManager = GridLayoutManager(context, 4)
        // 2.实例化PopupWindow对象
        val popupWindow = PopupWindow(context)
        popupWindow.contentView = popupView
        // Focusable lets the popup take key events such as back, which dismisses it.
        popupWindow.isFocusable = true
        // Uses a white background when a context is available, otherwise none.
        popupWindow.setBackgroundDrawable(
            if (context == null
                ||context!!.getResources() == null)
                null
            else
                context!!.getResources()!!.getDrawable(android.R.color.white)
        )
        popupWindow.width = LayoutParams.MATCH_PARENT
        popupWindow.height = LayoutParams.WRAP_CONTENT
        popupWindow.isTouchable = true

        // 4.连接--依附在哪个控件下面
        popupWindow.showAsDropDown(
            requireView().findViewById<MagicIndicator?>(R.id.video_mi_art_type),
            0,
            0
        )

        // 这里填一些item标题
        if (datasList.isNotEmpty()) {
            // The popup is already visible before its adapter is set. With an empty list it stays
            // empty and a toast is shown.
            val detailsMoreAdapter = ArtTypeMorePopAdapter(
                this@VideoFragment.context,
                datasList
            )
            detailsMoreAdapter.setListener(object:
                OnRecyclerViewClickListener {
                override fun onRecyclerViewClick(
                    view: View?,
                    position: Int
                ) {
                    // The grid position equals the tab index because both come from datasList.
                    // Tapping the third item, for example, gives position 2 and moves to tab 2.
                    // The indicator is set first (selected, then scrolled with zero offset), then
                    // the pager jumps without animation.
                    popupWindow.dismiss()
                    val magicIndicator = this@VideoFragment.view?.findViewById<MagicIndicator?>(R.id.video_mi_art_type)
                    if (magicIndicator != null) {
                        magicIndicator.onPageSelected(position)
                    }
                    val videoMagicIndicator = this@VideoFragment.view?.findViewById<MagicIndicator?>(R.id.video_mi_art_type)
                    if (videoMagicIndicator != null) {
                        videoMagicIndicator.onPageScrolled(position, 0f, 0)
                    }
                    val viewpager = this@VideoFragment.view?.findViewById<ViewPager?>(R.id.video_vp_content)
                    if (viewpager != null) {
                        viewpager.setCurrentItem(position, false)
                    }
                }
            })
            rvTypeMore.adapter = detailsMoreAdapter
        } else {
            DeviceUtils.showToast("获取文章分类失败")
        }
    }

}
