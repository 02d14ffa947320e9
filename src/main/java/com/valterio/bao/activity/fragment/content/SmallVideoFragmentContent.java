/*
 * Shows a two-column staggered grid of small videos for one art type, paging through a server
 * list. Pull-down refresh, pull-up load-more and the adapter's auto-load all go through
 * `requestVideoList`, which sends the page, touch direction and the per-type cached last request
 * as JSON. A good response goes to `updateVideoList`, which replaces or extends `smallVideoList`,
 * the list the adapter draws from. `page` and `isRequesting` are shared by all three paths and
 * reset in the response callbacks. The first load starts in `onLazyLoadData` by triggering the
 * spring view's refresh, while EventBus events scroll to the top and refresh, or scroll to a given
 * position, and taps hand the whole list to the player page through a sticky event.
 */
package com.valterio.bao.activity.fragment.content;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.main.common.event.ArtListEvent;
import app.common.lib.event.MessageEvent2;
import app.main.common.event.ScrollPositionEvent;
import app.core.common.listener.AutoLoadListener;
import app.core.common.listener.OnLookRefreshListener;
import app.core.common.listener.OnRecyclerViewClickListener;
import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Navigator;
import app.device.NetworkUtil;
import app.widget.refresh.view.DefaultHeaderView;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.valterio.bao.R;
import com.valterio.bao.adapter.SmallVideoAdapter;
import com.valterio.bao.base.BaseFragment;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.AppUrl;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.NewArtListRequest;
import com.valterio.bao.net.response.ArtVideoListResponse;
import com.google.gson.Gson;
import com.liaoinstan.springview.widget.SpringView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import app.widget.refresh.view.LoadMoreFooter;

public final class SmallVideoFragmentContent extends BaseFragment implements SpringView.OnFreshListener, OnLookRefreshListener, OnRecyclerViewClickListener {
    public static final Companion Companion = new Companion();
    /**
     * Set when a request starts and cleared in each callback; only the adapter's auto-load reads
     * it before raising the page.
     */
    public boolean isRequesting;
    /**
     * Created in `onCreate` and handed to the adapter, so it is changed in place and never
     * replaced, or the adapter would keep drawing the old list.
     */
    public List<ArtVideoListResponse.DatasBean> smallVideoList;
    public String typeId;
    public String typeName;
    /**
     * The page starts at 1. Load-more raises it before the request, and a failed or rejected
     * load-more lowers it again, never below 1.
     */
    public int page;
    public SmallVideoAdapter adapter;
    public DefaultHeaderView defaultHeader;
    public final String logTag = "SmallVideoFragmentContent";
    public String lastId;
    public String extra;
    // the open id is resolved once, on first use
    public final Lazy openIdProvider = LazyKt.lazy(OpenIdSupplier.INSTANCE);

    /**
     * Maps a view id to its view; filled by `_$_findCachedViewById` and emptied in
     * `onDestroyView`.
     */
    public HashMap cachedViews;
    public boolean needsRefresh = false;

    public SmallVideoFragmentContent() {
        this.page = 1;
        this.lastId = "0";
        this.extra = "";
    }

    public final String getOpenId() {
        return (String) this.openIdProvider.getValue();
    }

    /**
     * A refresh keeps the current page and asks with touch action "down". Without network the
     * spring view is finished at once, otherwise its header would stay pulled open.
     */
    @Override
    public void onRefresh() {
        if (NetworkUtil.isNetworkAvailable()) {
            this.requestVideoList(true);
        } else {
            DeviceUtils.showNetworkErrorToast();

            SpringView springView = (SpringView) this._$_findCachedViewById(R.id.small_video_content_spring_view);
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
        }

    }

    /**
     * Unlike the adapter's auto-load, this path raises the page without checking `isRequesting`.
     */
    @Override
    public void onLoadmore() {
        if (NetworkUtil.isNetworkAvailable()) {
            ++this.page;
            this.requestVideoList(false);
        } else {
            DeviceUtils.showNetworkErrorToast();

            SpringView springView = (SpringView) this._$_findCachedViewById(R.id.small_video_content_spring_view);
            if (springView != null) {
                springView.onFinishFreshAndLoad();
            }
        }

    }

    @Override
    public void onRecyclerViewClick(View v, int position) {
        // Positions past the end of the list, a detached activity and a finishing activity are all
        // ignored.
        if (position < this.smallVideoList.size() && this.getActivity() != null) {
            Activity currentActivity = this.getActivity();
            if (!currentActivity.isFinishing()) {
                // EventBus keeps a sticky event, so the small video page still receives the type,
                // page, full list and tapped position when it subscribes after it starts.
                EventBus.getDefault().postSticky(new ArtListEvent(this.typeId, this.page, this.smallVideoList, position));

                Navigator.INSTANCE.openSmallVideoPage(this.getActivity());
            }
        }

    }

    @Override
    public void onLookRefresh(View v, int position) {
    }

    /**
     * Acts only on the "video" tag and only while this page is the visible one. An empty list is
     * left alone.
     */
    @Subscribe
    public final void onRefreshEvent(MessageEvent2 event) {
        if ("video".equals(event.getTag()) && this.getUserVisibleHint()) {
            if (this.smallVideoList.size() > 0) {
                RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.small_video_content_recycler_view);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }

                SpringView springView = (SpringView) this._$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null) {
                    // The refresh runs 100 ms after the jump to the top, and looks the spring view
                    // up again at that time because the view may be gone by then.
                    springView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            SpringView springView = (SpringView) SmallVideoFragmentContent.this._$_findCachedViewById(R.id.small_video_content_spring_view);
                            if (springView != null) {
                                springView.callFresh();
                            }

                        }
                    }, 100L);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.needsRefresh) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_small_video_content, container, false);
    }

    /**
     * The list must exist before `onViewCreated` builds the adapter on it. A missing argument
     * becomes the string "null" through `String.valueOf`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.smallVideoList = new ArrayList<>();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            Bundle args = this.getArguments();
            this.typeId = String.valueOf(args != null ? args.getString("typeId") : null);
            args = this.getArguments();
            this.typeName = String.valueOf(args != null ? args.getString("typeName") : null);
        }

        // Registration is skipped when this fragment is already registered. A failure is only
        // printed, and the fragment then gets no events.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Events stay subscribed from `onCreate` to here, past the view's lifetime, which is why
        // the handlers check views for null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.defaultHeader = new DefaultHeaderView(this.getContext());
        // The progress bar shows until `onLazyLoadData` hides it.
        ProgressBar progressBar = (ProgressBar) this._$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        SpringView springView = (SpringView) this._$_findCachedViewById(R.id.small_video_content_spring_view);
        if (springView != null) {
            LoadMoreFooter footer = new LoadMoreFooter(springView.getContext());
            springView.setFooter(footer);
            springView.setHeader(this.defaultHeader);
            springView.setType(SpringView.Type.FOLLOW);
            // `Give.BOTH` enables both pull-down and pull-up, and both report back to this
            // fragment's `onRefresh` and `onLoadmore`.
            springView.setGive(SpringView.Give.BOTH);
            springView.setListener(this);
        }

        // Two spans, vertical.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        ((RecyclerView) this._$_findCachedViewById(R.id.small_video_content_recycler_view)).setLayoutManager(gridLayoutManager);
        Context context = this.getContext();

        SmallVideoAdapter adapter = new SmallVideoAdapter(context, this.smallVideoList);
        this.adapter = adapter;
        adapter.setLookRefreshListener(this);
        adapter.setClickListener(this);
        // The adapter's own load trigger. The `isRequesting` check stops repeated triggers during
        // one request from raising the page more than once.
        adapter.setLoadMoreListener(new AutoLoadListener() {
            @Override
            public void onAutoLoad() {
                if (!isRequesting) {
                    ++page;
                    requestVideoList(false);
                }

            }
        });
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.small_video_content_recycler_view);
        recyclerView.setAdapter(adapter);
    }

    /**
     * `isTouchDown` true means a refresh, sent as "down", that replaces the list on success. False
     * means a load-more, sent as "up", that appends to it.
     */
    public final void requestVideoList(final boolean isTouchDown) {
        this.isRequesting = true;
        NewArtListRequest data = new NewArtListRequest();
        data.setArt_type(this.typeId);
        data.setOpenid(getOpenId());
        data.setPage(this.page);
        if (isTouchDown) {
            data.setTouch_action("down");
        } else {
            data.setTouch_action("up");
        }

        // Sends back the filter id and request time that the previous successful response for this
        // `typeId` stored in the application.
        data.setLast_req(MyApplication.Companion.getCacheArtTypeById(this.typeId));
        BaseRequest baseRequest = new BaseRequest<>(data);
        Gson gson = new Gson();
        String json = gson.toJson(baseRequest);
        mPrint(this, this.logTag, "请求视频列表v2 url = " + AppUrl.APP_URL + "?opttype=VIDEO_LIST_V2&jdata=" + json);
        ApiHttpClient client = ApiHttpClient.getInstance();

        client.getApiService().getVideoListsData(AppConfig.Companion.getRequestToken(), json).compose(NetworkScheduler.compose()).subscribe(new ApiResponse<ArtVideoListResponse>() {
            @Override
            public void onReqSuccess(ArtVideoListResponse result) {
                isRequesting = false;
                if ("ok".equals(result.getRet())) {
                    // Only the first `last_req` entry is cached, keyed by this fragment's
                    // `typeId`, and it is read by the next request of the same type.
                    if (result.getLast_req() != null) {
                        List<ArtVideoListResponse.LastReqBean> lastReq = result.getLast_req();
                        if (lastReq.size() > 0) {
                            String filterId = String.valueOf(lastReq.get(0).getFilter_id());
                            String reqTime = String.valueOf(lastReq.get(0).getReq_time());
                            MyApplication.Companion.addCacheArtTypeById(typeId, filterId, reqTime);
                        }
                    }

                    // A null `datas` leaves the list unchanged, but the spring view below is still
                    // finished.
                    if (result.getDatas() != null) {
                        updateVideoList(isTouchDown, result);
                    }
                } else {
                    // This undoes the load-more's page increment. For example, a load-more from
                    // page 2 asks for 3, fails, and goes back to 2. A refresh never raised the
                    // page, so its failure keeps it.
                    if (!isTouchDown) {
                        --page;
                        if (page <= 1) {
                            page = 1;
                        }
                    }
                    String msg = String.valueOf(result.getReturn_msg());
                    DeviceUtils.showToast(msg);
                }

                SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null) {
                    springView.onFinishFreshAndLoad();
                }

            }

            @Override
            public void onReqFailed(String errMsg) {
                isRequesting = false;
                // Same page rollback as the rejected case. A network failure on a load-more from
                // page 2 returns the page to 2.
                if (!isTouchDown) {
                    --page;
                    if (page <= 1) {
                        page = 1;
                    }
                }

                SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null) {
                    springView.onFinishFreshAndLoad();
                }

                mPrint(SmallVideoFragmentContent.this, logTag, "onRequestVideoListData::onReqFailed::[errMsg = " + errMsg + ']');

                DeviceUtils.showToast("获取视频列表失败::[errMsg = " + errMsg + ']');
            }

            @Override
            public void onReqComplete() {
                // Clears the flag and finishes the spring view once more, after success or failure
                // have already done so.
                isRequesting = false;
                SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null) {
                    springView.onFinishFreshAndLoad();
                }

            }
        });
    }

    /**
     * On refresh the list is cleared and then filled at index 0, which on an empty list is the
     * same as appending. On load-more, items go at the end in server order. Either way the whole
     * grid redraws.
     */
    public final void updateVideoList(boolean isTouchDown, ArtVideoListResponse response) {
        if (isTouchDown) {
            this.smallVideoList.clear();

            List<ArtVideoListResponse.DatasBean> newDatas = response.getDatas();
            this.smallVideoList.addAll(0, newDatas);
        } else {
            List<ArtVideoListResponse.DatasBean> newDatas = response.getDatas();
            this.smallVideoList.addAll(newDatas);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the first visible load. It hides the progress bar and, 50 ms later, calls the spring
     * view's refresh, which comes back through `onRefresh` into `requestVideoList(true)`.
     */
    @Override
    public void onLazyLoadData() {
        super.onLazyLoadData();
        this.setFirstLoadData(true);
        mPrint(this, "TAG", "lazy data ===>");
        ProgressBar loadPb = (ProgressBar) this._$_findCachedViewById(R.id.small_video_content_progress_bar);
        if (loadPb != null) {
            loadPb.setVisibility(View.GONE);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                SpringView springView = (SpringView) _$_findCachedViewById(R.id.small_video_content_spring_view);
                if (springView != null) {
                    springView.callFresh();
                }

            }
        }, 50L);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void scrollSmallVideoPosition(ScrollPositionEvent event) {
        // Each fragment compares the event's type with its own, so among several of these
        // fragments only the matching one scrolls.
        if (this.typeId.equals(event.getTypeId())) {
            mPrint(this, "TAG", "收到了消息--> type = " + this.typeId + " , pos = " + event.getPosition());
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.small_video_content_recycler_view);
            int position = event.getPosition();
            // the subscription outlives the view, which may be gone
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(position);
            }
        }

    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    // views found by id are cached until the fragment's view is destroyed
    @Override
    public View _$_findCachedViewById(int viewId) {
        // The map is created on first lookup, so it is also rebuilt after the view has been
        // recreated.
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap<>();
        }
        View view = (View) this.cachedViews.get(viewId);
        // On a miss the id is looked up under the root view and the result is stored. A null
        // result is stored too, but it reads as a miss and is looked up again next time.
        if (view == null) {
            View root = getView();
            // Before the view exists, or after it is destroyed, there is no root, so this returns
            // null and caches nothing.
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            this.cachedViews.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops the views of the destroyed layout, so a recreated layout is not served
        // stale ones.
        _$_clearFindViewByIdCache();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Puts `typeId` and `typeName` into the arguments bundle under the keys that `onCreate`
         * reads back.
         */
        public final SmallVideoFragmentContent newInstance(String typeId, String typeName) {
            SmallVideoFragmentContent content = new SmallVideoFragmentContent();
            Bundle bundle = new Bundle();
            bundle.putString("typeId", typeId);
            bundle.putString("typeName", typeName);
            content.setArguments(bundle);
            return content;
        }
    }
}
