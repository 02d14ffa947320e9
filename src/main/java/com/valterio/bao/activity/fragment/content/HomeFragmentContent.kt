/*
 * Shows one article category as a paged list inside a pull-to-refresh SpringView, loads its pages
 * over the network and opens an item's page when it is tapped. requestArtList turns a
 * NewArtListRequest into JSON and calls the API, and updateArtList then changes mArtListData,
 * which is the same list the ArtListAdapter draws. A refresh can start from lazy loading, a pull
 * down, an EventBus MessageEvent2 or the adapter's look-refresh callback; loading more starts from
 * a pull up or the adapter's auto-load. All these paths share mPage, mIsDataLoading and the
 * per-type last_req cache kept in MyApplication.
 */
package com.valterio.bao.activity.fragment.content

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.common.model.ArtTypeMarker
import app.common.lib.event.MessageEvent2
import app.common.lib.event.TipMessage
import app.core.common.listener.AutoLoadListener
import app.core.common.listener.OnLookRefreshListener
import app.core.common.listener.OnRecyclerViewClickListener
import app.device.AppConfig
import app.device.DeviceUtils
import app.device.Navigator
import app.device.NetworkUtil
import app.device.UserInfoHolder
import app.widget.refresh.view.DefaultHeaderView
import app.widget.refresh.view.LoadMoreFooter
import com.bumptech.glide.Glide
import com.valterio.bao.R
import com.valterio.bao.adapter.ArtListAdapter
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

class HomeFragmentContent : BaseFragment(), SpringView.OnFreshListener, OnRecyclerViewClickListener, OnLookRefreshListener {

    /**
     * Set only in onCreate from the arguments, so the fragment must be built with newInstance; if
     * arguments are missing, reading this later throws UninitializedPropertyAccessException.
     */
    private lateinit var mTypeId: String
    private lateinit var mTypeName: String
    /**
     * True from the start of requestArtList until the request succeeds, fails or completes; the
     * auto-load and load-more paths check it so they don't start a second page request.
     */
    private var mIsDataLoading = false
    /**
     * Set by onRefreshEvent and cleared by the next requestArtList, which then sends touch_action
     * "refresh" once instead of "down".
     */
    private var mIsUserTouchRefresh = false
    private lateinit var mDefaultHeaderView: DefaultHeaderView
    private var mPosition = 0
    /**
     * Number of top notices added by the last refresh that had any; it is never set back to zero,
     * so once notices have appeared, later refreshes always remove the old ones.
     */
    private var mTopNotifyCount = 0
    /**
     * The adapter holds this same list, so every change here must be followed by a notify call on
     * mAdapter.
     */
    private lateinit var mArtListData: MutableList<Any>
    private lateinit var mAdapter: ArtListAdapter
    private var mPage = 1
    private val mTag = "HomeFragmentContent"
    private var mTip = ""
    private val mOpenId: String by lazy { UserInfoHolder.getOpenId() }

    // Consumes clicks on the root view
    object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    companion object Factory {
        /**
         * The argument keys "typeId" and "typeName" must match the keys read back in onCreate.
         */
        fun newInstance(typeId: String, typeName: String): HomeFragmentContent {
            val fragment = HomeFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mArtListData = ArrayList()
        if (arguments != null) {
            // A missing key still yields a string, because calling toString on a null String?
            // gives "null".
            mTypeId = arguments!!.getString("typeId").toString()
            mTypeName = arguments!!.getString("typeName").toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            // Registration happens each time the view is created, but unregistration only happens
            // in onDestroy, so the isRegistered check stops a recreated view from registering
            // twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Fragment layout resource
        return inflater.inflate(R.layout.fragment_home_content, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the cached last_req for this type and resetting mPage means a view created
        // again starts from page 1 with no previous request state.
        MyApplication.removeCacheArtTypeById(mTypeId)
        mPage = 1
        setFirstLoadData(false)
        // Clears Glide's memory cache for the whole application, not only the images of this list.
        Glide.get(MyApplication.mappContext).clearMemory()
        val info = "当前文章已经销毁:: mTypeName = $mTypeName , mTypeId = $mTypeId"
        mPrint(this@HomeFragmentContent, mTag, info)
    }

    override fun onLazyLoadData() {
        super.onLazyLoadData()
        val journey1 = "可以懒加载....mTypeId = $mTypeId , mTypeName = $mTypeName"
        mPrint(this@HomeFragmentContent, mTag, journey1)
        // setFirstLoadData is defined in BaseFragment; onDestroyView calls it with false, which
        // pairs with this call.
        setFirstLoadData(true)
        view?.findViewById<ProgressBar>(R.id.home_content_progress_bar)?.visibility = View.GONE
        // The short delay lets the view settle before callFresh asks the SpringView to start a
        // refresh, which reaches onRefresh through the listener set in onViewCreated.
        Handler().postDelayed({
            view?.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
        }, 50)
    }

    override fun onRecyclerViewClick(view: View?, position: Int) {
        val clickInfo = "onRecyclerViewClick::当前点击了[position = $position]"
        mPrint(this@HomeFragmentContent, mTag, clickInfo)
        try {
            // Treats the adapter position as an index into mArtListData, which holds because the
            // adapter draws this list directly; a bad index is caught below.
            val data = mArtListData[position]
            if (data is ArtVideoListResponse.DatasBean) {
                // A null field becomes the text "null" through the string template, so the
                // comparisons below simply fail for it.
                val artUrl = "${data.art_url}"
                val artSource = "${data.art_source}"
                val artId = "${data.art_id}"
                val artClassify = "${data.art_classify}"
                mPosition = position
                // Marks the item as read only the first time and redraws just that row.
                if (!data.isReadOver) {
                    data.isReadOver = true
                    mAdapter.notifyItemChanged(mPosition)
                }
                // Classify "2" opens DoWebView; for other items, source "bd" opens the other
                // detail page with id and classify, and everything else opens the plain web
                // detail.
                if(artClassify == "2"){
                    activity?.apply {
                        if (!isFinishing) {
                            Navigator.openDoWebView(this, artUrl)
                        }
                    }
                }else{
                    activity?.apply {
                        if (!isFinishing) {
                            if (artSource == "bd") {
                                Navigator.openOtherWebDetail(this, artUrl ,artId, artClassify)
                                // apply is inline, so this return leaves onRecyclerViewClick
                                // itself and skips openWebDetail.
                                return
                            }
                            Navigator.openWebDetail(this, artUrl)
                        }
                    }
                }
            } else if (data is ArtVideoListResponse.TopNotifyBean) {
                val openType = data.open_type
                val topNotifyUrl = data.url
                val activity = activity
                // A top notice opens only when it has a non-empty url and the activity is still
                // alive; open_type "art" picks the article detail view.
                if (topNotifyUrl != null && topNotifyUrl != "" && activity != null && !activity.isFinishing) {
                    if (openType == "art") {
                        Navigator.openWebDetail(activity, topNotifyUrl)
                    } else {
                        Navigator.openDoWebView(activity, topNotifyUrl)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Subscribe
    fun onRefreshEvent(event: MessageEvent2) {
        // Acts only for the "article" tag, only while this page is the visible one, and only once
        // the list has data; the scroll to the top comes before the delayed refresh.
        if (event.tag == "article" && userVisibleHint) {
            if (mArtListData.size > 0) {
                mIsUserTouchRefresh = true
                view?.findViewById<RecyclerView>(R.id.home_content_recycler_view)?.scrollToPosition(0)
                view?.findViewById<SpringView>(R.id.home_content_spring_view)?.postDelayed({
                    view?.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
                }, 100)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.isClickable = true
        view.setOnClickListener(EmptyClickListener)
        // The progress bar shows until onLazyLoadData hides it.
        requireView().findViewById<ProgressBar>(R.id.home_content_progress_bar)?.visibility = View.VISIBLE
        mDefaultHeaderView = DefaultHeaderView(context)
        requireView().findViewById<SpringView>(R.id.home_content_spring_view)!!.apply {
            setFooter(LoadMoreFooter(context))
            setHeader(mDefaultHeaderView)
            // Both header and footer can be pulled, so onRefresh and onLoadmore both fire.
            setType(SpringView.Type.FOLLOW)
            setGive(SpringView.Give.BOTH)
            setListener(this@HomeFragmentContent)
        }
        requireView().findViewById<RecyclerView>(R.id.home_content_recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            mAdapter = ArtListAdapter(requireContext(), mArtListData)
            mAdapter.setLookRefreshListener(this@HomeFragmentContent)
            mAdapter.setRecyclerViewClickListener(this@HomeFragmentContent)
            mAdapter.setLoadMoreListener(object : AutoLoadListener {
                override fun onAutoLoad() {
                    mPrint(this@HomeFragmentContent, mTag, "自动加载啊")
                    // Moves to the next page only when no request is in flight, so scrolling
                    // quickly can't skip pages.
                    if (!mIsDataLoading) {
                        ++mPage
                        requestArtList(false)
                    }
                }
            })
            adapter = mAdapter
        }
    }

    override fun onLookRefresh(target: View, position: Int) {
        // Same sequence as a lazy load: scroll to the top, then start a refresh after 50 ms.
        view?.findViewById<RecyclerView>(R.id.home_content_recycler_view)?.scrollToPosition(0)
        Handler().postDelayed({
            view?.findViewById<SpringView>(R.id.home_content_spring_view)?.callFresh()
        }, 50)
    }

    // Pull-down refresh
    override fun onRefresh() {
        // A pull down also advances mPage before the request; with no network it only shows a
        // toast and closes the header.
        if (NetworkUtil.isNetworkAvailable()) {
            mPage++
            requestArtList(true)
        } else {
            DeviceUtils.showNetworkErrorToast()
            view?.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
        }
    }

    // Pull-up load more
    override fun onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            // As for auto-load, a request in flight is not joined by a second one; its answer
            // ends the pull.
            if (!mIsDataLoading) {
                mPage++
                requestArtList(false)
            }
        } else {
            DeviceUtils.showNetworkErrorToast()
            view?.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
        }
    }

    private fun updateArtList(isRefresh: Boolean, response: ArtVideoListResponse) {
        // On refresh the new items go on top: the loop removes old top notices (once any were
        // counted) and the first ArtTypeMarker, stopping there, and a marker is then put in front
        // of the old items. Example: with [T1, A, B, marker, C], one counted notice, datas [D, E]
        // and topNotify [T2], the list becomes [A, B, C], then [marker, A, B, C], then [D, E,
        // marker, A, B, C], then [T2, D, E, marker, A, B, C].
        if (isRefresh) {
            mPrint(this@HomeFragmentContent, "YUB", "mArtListData.count() = ${mArtListData.size}")
            // An empty list gets no marker, so the first load holds only the new items.
            if (mArtListData.size != 0) {
                val iterator = mArtListData.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (mTopNotifyCount != 0 && item is ArtVideoListResponse.TopNotifyBean) {
                        iterator.remove()
                        continue
                    }
                    if (item is ArtTypeMarker) {
                        iterator.remove()
                        break
                    }
                }
                mArtListData.add(0, ArtTypeMarker("art"))
            }
            val datas = response.datas
            mArtListData.addAll(0, datas)
            if (response.topNotify != null) {
                if (response.topNotify.size > 0) {
                    mTopNotifyCount = response.topNotify.size
                    mArtListData.addAll(0, response.topNotify)
                }
            }
        } else {
            // Loading more appends at the end and leaves notices and markers alone.
            mArtListData.addAll(response.datas)
        }
        mAdapter.notifyDataSetChanged()
    }

    private fun requestArtList(isRefresh: Boolean) {
        mIsDataLoading = true
        val request = NewArtListRequest()
        request.art_type = mTypeId
        request.openid = mOpenId
        request.page = mPage
        // The touch_action is "refresh" for an EventBus-triggered refresh, "down" for other
        // refreshes and "up" for loading more.
        if (mIsUserTouchRefresh) {
            mIsUserTouchRefresh = false
            request.touch_action = "refresh"
        } else {
            if (isRefresh) {
                request.touch_action = "down"
            } else {
                request.touch_action = "up"
            }
        }
        val cacheArtTypeById = MyApplication.getCacheArtTypeById(mTypeId)
        // Sends the filter_id and req_time saved from this type's last successful response; there
        // is none after onDestroyView removes it.
        request.last_req = cacheArtTypeById
        val requestJson = Gson().toJson(BaseRequest(request))
        // This URL is built only for the log line; the request itself goes through
        // getArticleListsData with the token and the same JSON.
        val mUrl = """
            ${AppUrl.APP_URL}?opttype=ART_LIST&jdata=$requestJson
        """.trimIndent()
        mPrint(this@HomeFragmentContent, mTag, "请求文章列表 url = $mUrl")
        val apiHttpClient = ApiHttpClient.getInstance()
        apiHttpClient.getApiService().getArticleListsData(AppConfig.getToken(), requestJson)
                .compose(NetworkScheduler.compose()).subscribe(object : ApiResponse<ArtVideoListResponse>() {
                    override fun onReqSuccess(result: ArtVideoListResponse) {
                        mIsDataLoading = false
                        val ret = result.ret
                        if (ret == "ok") {
                            // Only the first last_req entry is cached, and each answer that has
                            // one replaces the earlier entry for this type.
                            if (result.last_req != null) {
                                if (result.last_req.size > 0) {
                                    MyApplication.addCacheArtTypeById(mTypeId, "" + result.last_req[0].filter_id, "" + result.last_req[0].req_time)
                                }
                            }
                            if (result.tx != null) {
                                EventBus.getDefault().post(TipMessage(result.tx.tipMsg, result.tx.linkUrl, result.tx.tipBtn))
                            }
                            if (result.datas != null) {
                                updateArtList(isRefresh, result)
                            }
                            // A null tip becomes the text "null"; the header shows it 500 ms
                            // later.
                            mTip = "" + result.tip
                            Handler().postDelayed({
                                mDefaultHeaderView.showTip(mTip)
                            }, 500)
                        } else {
                            // A rejected page undoes its page increment, and the clamp keeps mPage
                            // at 1 or more, for example 3 becomes 2 and 1 becomes 0 and then 1
                            // again.
                            --mPage
                            if (mPage <= 1) {
                                mPage = 1
                            }
                            DeviceUtils.showToast("" + result.return_msg)
                        }
                        // Closes the header or footer for both ok and rejected answers, so the
                        // pull never stays open.
                        this@HomeFragmentContent.view?.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
                    }

                    override fun onReqFailed(errMsg: String?) {
                        mIsDataLoading = false
                        // A failed request rolls mPage back with the same clamp to 1 as a rejected
                        // answer.
                        --mPage
                        if (mPage <= 1) {
                            mPage = 1
                        }
                        mPrint(this@HomeFragmentContent, mTag, "onRequestArtListData::onReqFailed::[errMsg = $errMsg]")
                        this@HomeFragmentContent.view?.findViewById<SpringView>(R.id.home_content_spring_view)?.onFinishFreshAndLoad()
                        DeviceUtils.showToast("获取文章列表失败::[errMsg = $errMsg]")
                    }

                    override fun onReqComplete() {
                        // Clears the loading flag again at the end of the stream, after the
                        // success or failure callbacks.
                        mIsDataLoading = false
                    }

                })
    }
}
