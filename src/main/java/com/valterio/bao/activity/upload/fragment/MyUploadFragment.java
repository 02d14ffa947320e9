/*
 * Loads the signed-in user's uploaded articles into a vertical list and opens an article when its
 * row is tapped. onCreate creates the backing list, onViewCreated binds the progress bar and
 * RecyclerView, hands that list to the adapter and starts the first load, and onHiddenChanged
 * reloads whenever the fragment is shown again. loadMyUploads posts the user id as JSON, then
 * clears and refills the shared list in place and notifies the adapter. Row taps read the same
 * list by position, so they always see the latest loaded rows.
 */
package com.valterio.bao.activity.upload.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;
import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Navigator;
import app.device.UserInfoHolder;

import kotlin.jvm.internal.Intrinsics;

import com.valterio.bao.R;
import com.valterio.bao.adapter.MyUploadAdapter;
import com.valterio.bao.base.BaseFragment;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.MineInfoRequest;
import com.valterio.bao.net.response.MyUploadResponse;
import com.valterio.bao.widget.MyDividerItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的上传
 *
 */
public final class MyUploadFragment extends BaseFragment implements OnRecyclerViewClickListener {
    public RecyclerView mRecyclerView;
    public MyUploadAdapter mAdapter;
    /**
     * Created in onCreate and passed to the adapter in onViewCreated; refreshes clear and refill
     * this instance rather than assigning a new one, so the adapter it was built with sees the new
     * rows.
     */
    public List<MyUploadResponse.DatasBean> mListData;
    public ProgressBar mProgressBar;
    /**
     * Maps view id to view for _$_findCachedViewById; it is filled lazily and emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before onViewCreated runs, so the adapter always receives a non-null list.
        mListData = new ArrayList<MyUploadResponse.DatasBean>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.article_article_my_upload, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views of the destroyed hierarchy so a recreated view never returns stale
        // references.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mPrint(this, "TAG", "onHiddenChanged:" + hidden);
        // Only the transition to visible reloads, so a hide then show cycle issues one extra
        // request.
        if (!hidden) {
            loadMyUploads();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View progressBarView = view.findViewById(R.id.article_my_upload_process_bar);
        // Throws at once if the layout lacks this id, instead of failing later on first use.
        Intrinsics.checkNotNullExpressionValue(progressBarView, "view.findViewById(R.id.a…le_my_upload_process_bar)");
        this.mProgressBar = (ProgressBar) progressBarView;
        View mListView = view.findViewById(R.id.article_my_upload_list_view);
        Intrinsics.checkNotNullExpressionValue(mListView, "view.findViewById(R.id.a…icle_my_upload_list_view)");
        mRecyclerView = (RecyclerView) mListView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = this.mRecyclerView;
        Context context = getContext();
        // Draws dividers between the vertically stacked rows.
        recyclerView.addItemDecoration(new MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        Context context2 = getContext();
        // getContext() is null when the fragment is not attached; this path then throws a
        // NullPointerException instead of building the adapter.
        if (context2 == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkNotNullExpressionValue(context2, "context!!");
        List<MyUploadResponse.DatasBean> list = mListData;
        if (list == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mListData");
            throw null;
        }
        mAdapter = new MyUploadAdapter(context2, list);
        mAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Initial load; later loads come only from onHiddenChanged.
        loadMyUploads();
    }

    /**
     * 获取我上传的 数据
     */
    public final void loadMyUploads() {
        // Request body is the current user id wrapped in BaseRequest and serialised to JSON, sent
        // to the upload endpoint that AppConfig supplies.
        MineInfoRequest request = new MineInfoRequest(UserInfoHolder.INSTANCE.getUserId());
        String data = new Gson().toJson(new BaseRequest(request));
        ApiHttpClient.getInstance().getApiService().requestMyUpload(AppConfig.Companion.getMyUploadApi(), data)
                .compose(NetworkScheduler.compose()).subscribe(new ApiResponse<MyUploadResponse>() {
            @Override
            public void onReqSuccess(MyUploadResponse result) {
                // Hidden on both success and failure and never shown again here, so later reloads
                // run without a visible spinner.
                mProgressBar.setVisibility(View.GONE);
                if (result != null) {
                    // Rows are replaced only when ret is "ok" and datas is non-empty; an empty
                    // list or any other ret shows the "no uploads yet" toast and keeps the rows
                    // already shown, and a null result only hides the spinner.
                    if (Intrinsics.areEqual("ok", result.getRet())) {
                        if (result.getDatas() != null &&
                                result.getDatas().size() > 0) {
                            // Recreates the list if it was cleared out; the adapter keeps whatever
                            // list it was constructed with.
                            if (mListData == null) {
                                mListData = new ArrayList<>();
                            }
                            mListData.clear();
                            mListData.addAll(result.getDatas());
                            mAdapter.notifyDataSetChanged();
                        } else {
                            DeviceUtils.showToastCenter("还没有上传过文章");
                        }
                    } else {
                        DeviceUtils.showToastCenter("还没有上传过文章");
                    }
                }
            }

            @Override
            public void onReqFailed(String errMsg) {
                mProgressBar.setVisibility(View.GONE);
                DeviceUtils.showToastCenter("请求我的上传失败:" + errMsg);
            }

            @Override
            public void onReqComplete() {

            }
        });

    }

    @Override
    public void onRecyclerViewClick(View view, int position) {
        // Ignores positions at or past the end, for example a tap on a row removed by a refresh.
        if (mListData != null && mListData.size() > position) {
            MyUploadResponse.DatasBean bean = mListData.get(position);
            if (bean != null) {
                // Only the status string "审核通过" opens the article; any other status is shown to
                // the user as a toast, e.g. "您上传的文章:" followed by that status.
                if ("审核通过".equals(bean.getStt())) {
                    // 文章审查成功后可见
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        // String.valueOf turns a null url into the text "null" rather than passing
                        // null.
                        Navigator.INSTANCE.openWebDetail(getActivity(), String.valueOf(bean.getUrl()));
                    }
                } else {
                    DeviceUtils.showToastCenter("您上传的文章:" + bean.getStt());
                }
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // Cache is created on first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        // On a miss it searches the current root view and stores the result; with no root view it
        // returns null and caches nothing.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
