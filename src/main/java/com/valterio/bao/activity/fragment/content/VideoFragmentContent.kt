/*
 * Shows a paged list of video articles for one type, loading pages from the server and merging
 * them into a single list shared with VideoListAdapter. Refreshes start from the SpringView
 * header, a delayed callFresh after lazy load, the adapter's look-refresh callback or a "video"
 * EventBus message. Load-more starts from the footer or the adapter's auto-load callback. All of
 * them go through requestVideoList, which sends the cached last_req for this type and the current
 * page, then hands results to appendVideos. Taps open a web page picked from the tapped item's
 * fields.
 */
package com.valterio.bao.activity.fragment.content

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.Navigator
import app.device.NetworkUtil
import app.device.UserInfoHolder
import app.core.common.model.ArtTypeMarker
import app.common.lib.event.MessageEvent2
import app.core.common.listener.AutoLoadListener
import app.core.common.listener.OnLookRefreshListener
import app.core.common.listener.OnRecyclerViewClickListener
import app.widget.refresh.view.LoadMoreFooter
import app.widget.refresh.view.DefaultHeaderView
import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.VideoListAdapter
import com.valterio.bao.base.BaseFragment
import com.valterio.bao.base.BaseRequest
import com.valterio.bao.base.MyApplication
import com.valterio.bao.net.AppUrl
import com.valterio.bao.net.client.ApiHttpClient
import com.valterio.bao.net.client.ApiResponse
import com.valterio.bao.net.client.NetworkScheduler
import com.valterio.bao.net.request.NewArtListRequest
import com.valterio.bao.net.response.ArtVideoListResponse
import com.valterio.bao.widget.MyDividerItemDecoration
import com.google.gson.Gson
import com.liaoinstan.springview.widget.SpringView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fragment_video_content.*

/** 视频列表 子页面 */
class VideoFragmentContent : BaseFragment(), SpringView.OnFreshListener, OnRecyclerViewClickListener, OnLookRefreshListener {
    private val TAG = "VideoFragmentContent"
    private lateinit var typeId: String
    private lateinit var typeName: String
    // Set true when a request starts and false on success, completion or failure; only the
    // adapter's auto-load checks it before raising the page.
    private var loading: Boolean = false
    private lateinit var defaultHeader: DefaultHeaderView
    // Mixes ArtVideoListResponse.DatasBean items with at most one ArtTypeMarker. It is handed to
    // the adapter in onViewCreated, and appendVideos edits it in place and then notifies the
    // adapter.
    private lateinit var videoListData: MutableList<Any>
    private lateinit var adapter: VideoListAdapter
    // Starts at 1 and goes back to 1 in onDestroyView.
    private var page: Int = 1
    private var lastFilterId = "0"
    // Keeps the last response's tip for the delayed header display.
    private var tip = ""
    // Read once per fragment instance. Renaming the generated getter keeps it from clashing on the
    // JVM with the getOpenId() method below.
    @get:JvmName("lazyOpenId") private val openId by lazy { UserInfoHolder.getOpenId() }
    private var lastReqTime = "0"


    companion object {
        /**
         * Stores the two arguments under the keys onCreate reads back.
         */
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val f = VideoFragmentContent()
            val args = Bundle()
            args.putString("typeId", typeId)
            args.putString("typeName", typeName)
            f.arguments = args
            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        videoListData = mutableListOf()
        if (arguments != null) {
            // A missing key gives the string "null", since toString on a null String? returns that
            // text.
            typeId = arguments?.getString("typeId").toString()
            typeName = arguments?.getString("typeName").toString()
        }
        try {
            // The isRegistered check avoids registering twice. Registration lasts from onCreate to
            // onDestroy, longer than the view, so the subscriber touches views only through safe
            // calls.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_content, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops this type's cached last_req and resets paging, so a recreated view starts again
        // from page 1 with no cursor.
        MyApplication.removeCacheArtTypeById(typeId)
        page = 1
        setFirstLoadData(false)
        // Clears Glide's memory cache for the whole app, not only this list's images.
        Glide.get(MyApplication.mappContext).clearMemory()
        mPrint(TAG, "当前文章已经销毁:: mTypeName = $typeName , mTypeId = $typeId")
    }

    override fun onLazyLoadData() {
        super.onLazyLoadData()
        setFirstLoadData(true)
        video_content_progress_bar?.visibility = View.GONE
        // The short delay lets the SpringView finish setting up. callFresh starts a header
        // refresh, which reaches onRefresh through the listener set in onViewCreated.
        Handler().postDelayed({ video_content_spring_view?.callFresh() }, 50)
    }

    override fun onRecyclerViewClick(view: View?, position: Int) {
        when (view?.id) {
            R.id.layoutVideoBig -> try {
                // The list also holds ArtTypeMarker entries, so only DatasBean rows open a page.
                // Concatenating with "" turns null fields into "null".
                if (videoListData[position] is ArtVideoListResponse.DatasBean) {
                    val obj = videoListData[position] as ArtVideoListResponse.DatasBean
                    val artUrl = "" + obj.art_url  //文章链接
                    val artSource = "" + obj.art_source
                    val artId = "" + obj.art_id
                    val artClassify = "" + obj.art_classify
                    if (activity != null) {
                        if (!activity!!.isFinishing) {
                            // Routing: classify "2" opens openDoWebView. Otherwise source "bd"
                            // opens openOtherWebDetail with id and classify, and anything else
                            // opens openWebDetail with only the URL.
                            if ("2" == artClassify) {
                                Navigator.openDoWebView(activity!!, artUrl)
                            } else {
                                if (artSource == "bd") {
                                    Navigator.openOtherWebDetail(activity!!, artUrl, artId, artClassify)
                                } else {
                                    Navigator.openWebDetail(activity!!, artUrl)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception while reading the row or opening the page, such as a stale
                // position, ends the click silently.
                return
            }
            else -> {
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept in a field so the success callback can show the tip on this same header.
        defaultHeader = DefaultHeaderView(context)
        video_content_progress_bar?.visibility = View.VISIBLE
        video_content_spring_view.apply {
            footer = LoadMoreFooter(context)
            header = defaultHeader
            setType(SpringView.Type.FOLLOW)
            // Give.BOTH lets both the header and the footer be pulled, so both onRefresh and
            // onLoadmore can fire.
            setGive(SpringView.Give.BOTH)
            setListener(this@VideoFragmentContent)
        }
        video_content_recycler_view.layoutManager = LinearLayoutManager(context)
        video_content_recycler_view.addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        adapter = VideoListAdapter(context!!, videoListData)
        adapter.setOnLookRefreshListener(this)
        adapter.setOnItemClickListener(this)
        adapter.setOnLoadMoreListener(object : AutoLoadListener {
            override fun onAutoLoad() {
                // Skipping while a request is in flight stops repeated auto-load callbacks from
                // raising the page more than once.
                if (!loading) {
                    page++
                    requestVideoList(false)
                }
            }
        })
        video_content_recycler_view.adapter = adapter
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Offline, the spring view is still finished so the header does not stay open.
        if (NetworkUtil.isNetworkAvailable()) {
            requestVideoList(true)
        } else {
            DeviceUtils.showNetworkErrorToast()
            video_content_spring_view?.onFinishFreshAndLoad()
        }
    }

    /**
     * 上拉加载事件
     */
    override fun onLoadmore() {
        // The page is raised only when a request will really go out, so an offline pull leaves it
        // unchanged.
        if (NetworkUtil.isNetworkAvailable()) {
            page++
            requestVideoList(false)
        } else {
            DeviceUtils.showNetworkErrorToast()
            video_content_spring_view?.onFinishFreshAndLoad()
        }
    }

    override fun onLookRefresh(view: View?, position: Int) {
        // Scrolls to the top first so the header is in place before the delayed callFresh pulls
        // it.
        video_content_recycler_view?.scrollToPosition(0)  // 滚动到最顶部
        Handler().postDelayed({
            video_content_spring_view.callFresh()
        }, 50)
    }

    @Subscribe
    fun onRefreshEvent(event: MessageEvent2) {
        // Reacts only to "video" messages while this page is visible to the user and already has
        // items. An empty list is left to the lazy load.
        if (event.getTag() == "video" && userVisibleHint) {
            if (videoListData.size > 0) {
                video_content_recycler_view?.scrollToPosition(0)  // 滚动到最顶部
                video_content_spring_view?.postDelayed(Runnable { video_content_spring_view?.callFresh() }, 100)
            }
        }
    }

    /**
     * 刷新或者加载更多，添加分类标志
     *
     * @param refresh      刷新或加载更多
     * @param runResult    返回结果处理
     */
    fun appendVideos(refresh: Boolean, runResult: ArtVideoListResponse) {
        // Example: the list [A, B, marker, C] and a refresh returning [E, F]. The old marker is
        // removed, giving [A, B, C], a new one goes in front, giving [marker, A, B, C], and the
        // new items go above it, giving [E, F, marker, A, B, C].
        if (refresh) {
            if (videoListData.size != 0) {
                val il = videoListData.iterator()
                while (il.hasNext()) {
                    val next = il.next()
                    if (next is ArtTypeMarker) {
                        il.remove()
                        break
                    }
                }
                // No marker is added on the first fill, when the list is empty, since there are no
                // older items to separate.
                videoListData.add(0, ArtTypeMarker("art"))
            }
            val datas = runResult.datas
            videoListData.addAll(0, datas)

        } else {
            val datas = runResult.datas
            // Load-more results go at the end with no marker.
            videoListData.addAll(datas)
        }
        // Markers shift positions at the top, so the whole list is rebound rather than a range.
        adapter.notifyDataSetChanged()
    }

    // Callers raise page before a load-more call. Its failure paths lower it again, never below 1,
    // so the next attempt asks for the same page.
    fun requestVideoList(refresh: Boolean) {
        // Cleared again by all three callbacks below.
        loading = true
        val data = NewArtListRequest().apply {
            art_type = typeId
            openid = getOpenId()
            page = this@VideoFragmentContent.page
            if (refresh) {
                // "down" marks a refresh request and "up" a load-more request.
                touch_action = "down"
            } else {
                touch_action = "up"
            }
            // Sends the cursor that the last successful response cached for this type.
            // onDestroyView removes it.
            last_req = MyApplication.getCacheArtTypeById(typeId)
        }
        val request: BaseRequest<NewArtListRequest> = BaseRequest(data)
        val json = Gson().toJson(request)
        mPrint(TAG, "请求视频列表 url = " + AppUrl.APP_URL + "?opttype=VIDEO_LIST&jdata=" + json)

        // The opttype actually sent comes from AppConfig, not the VIDEO_LIST value shown in the
        // log line above.
        val opttype = AppConfig.getVideoListParam()
        ApiHttpClient.getInstance().apiService.getVideoListsData(opttype, json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        loading = false
                        if (result.ret == "ok") {
                            if (result.last_req != null) {
                                if (result.last_req.size > 0) {
                                    // Only the first last_req entry is cached, as filter_id and
                                    // req_time, and the next request for this type sends it.
                                    MyApplication.addCacheArtTypeById(typeId, result.last_req[0].filter_id.toString(), result.last_req[0].req_time.toString())
                                }
                            }
                            // A response with null datas still updates the cursor and the tip but
                            // leaves the list unchanged.
                            if (result.datas != null) {
                                appendVideos(refresh, result)
                            }
                            tip = "" + result.tip
                            // Shown after a delay on the header kept from onViewCreated.
                            Handler().postDelayed(Runnable { defaultHeader.showTip(tip) }, 500)
                        } else {
                            // Only a load-more raised the page. Clamping keeps a failed first-page
                            // request from leaving page at 0 or below.
                            if (!refresh) {
                                page--;
                                if (page <= 1) {
                                    page = 1;
                                }
                            }
                            DeviceUtils.showToast(result.return_msg.toString())
                        }
                        video_content_spring_view?.onFinishFreshAndLoad()
                    }

                    // Also clears loading and finishes the spring view, so a success may finish it
                    // twice.
                    override fun onReqComplete() {
                        loading = false
                        video_content_spring_view?.onFinishFreshAndLoad()
                    }

                    override fun onReqFailed(errMsg: String?) {
                        loading = false
                        if (!refresh) {
                            // Example: page 1 becomes 2 on a load-more, this call fails, and page
                            // drops back to 1.
                            page--;
                            if (page <= 1) {
                                page = 1;
                            }
                        }
                        video_content_spring_view?.onFinishFreshAndLoad()
                        mPrint(TAG, "onRequestVideoListData::onReqFailed::[errMsg = $errMsg]")
                        // Shows the raw error message to the user.
                        DeviceUtils.showToast("获取视频列表失败::[errMsg = $errMsg]")
                    }
                })
    }

    // Returns the lazily read value, so a change in UserInfoHolder after the first call is not
    // seen.
    fun getOpenId(): String {
        return openId
    }
}
