/*
 * Shows a tab bar of video categories above a ViewPager that has one page per category. Once the
 * view exists, onViewCreated swaps the toolbars and requests the category list from the server. A
 * good reply is cached as JSON and replaces videoTypes, while a failed request falls back to the
 * cached list. setupTabs then builds the pager adapter and the indicator from videoTypes, so it
 * must run only after videoTypes is set and the view is created. Views are found through a
 * per-view cache that onDestroyView empties.
 */
package com.valterio.bao.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.SpUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.valterio.bao.R;
import com.valterio.bao.adapter.TabFragmentPageAdapter;
import com.valterio.bao.base.BaseFragment;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.ArticleVideoTypeRequest;
import com.valterio.bao.net.response.ArticleVideoTypeResponse;
import com.valterio.bao.widget.ScaleTransitionPagerTitleView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public final class SmallVideoFragment extends BaseFragment {

    /**
     * Maps view ids to found views. It is created on the first lookup and emptied when the view is
     * destroyed, because the cached views belong to the old hierarchy.
     */
    public HashMap cachedViews;
    public final String tag = "SmallVideoFragment";

    /**
     * Each lazy calls its provider on first access and keeps that string for the life of this
     * fragment instance, so later changes to the stored values are not seen here.
     */
    public final Lazy<String> userIdLazy = LazyKt.lazy(UserIdProvider.INSTANCE);
    public final Lazy<String> savedTypeIdLazy = LazyKt.lazy(SavedTypeIdProvider.INSTANCE);
    
    /**
     * Starts empty and is replaced, not changed in place, by the server reply or the cached list.
     * The tab title adapter reads this field on every call.
     */
    public List<ArticleVideoTypeResponse.DatasBean> videoTypes = new ArrayList<>();


    public final void initData() {
        requestVideoTypes();
    }

    /**
     * Returns the list stored by the last successful request, or an empty list when nothing is
     * cached or the JSON fails to parse. A null parse result fails the not-null check, which is
     * also caught, so it gives the empty list too.
     */
    public final List<ArticleVideoTypeResponse.DatasBean> loadCachedVideoTypes() {
        List<ArticleVideoTypeResponse.DatasBean> videoList = new ArrayList<>();
        try {
            Context applicationContext = MyApplication.Companion.getMappContext();
            String cachedVideoStr = SpUtils.getString(applicationContext, AppConfig.Companion.getVideoTypeCacheKey(), "");

            // The empty string is the default for a missing key, so that case skips parsing.
            if (!Intrinsics.areEqual(cachedVideoStr, "")) {
                Gson gson = new Gson();
                List<ArticleVideoTypeResponse.DatasBean> cachedTypes = gson.fromJson(cachedVideoStr, new VideoTypeListToken().getType());
                Intrinsics.checkExpressionValueIsNotNull(cachedTypes, "Gson().fromJson<List<Art\u2026 }.type\n                )");
                return cachedTypes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoList;
    }


    /**
     * Builds the pager adapter and the title bar from videoTypes and selects the first tab. Any
     * view lookup may return null once the view is gone, so each use is guarded. Any other
     * exception is printed and swallowed, which leaves the tabs as they were.
     */
    public final void setupTabs() {
        try {
            // The reply can arrive after the fragment is detached, and getChildFragmentManager
            // throws when the fragment is not added, so the whole setup is skipped then.
            if (isAdded()) {
                FragmentManager mFragmentManager = getChildFragmentManager();

                // The adapter gets the list object held at this moment. If videoTypes is
                // reassigned later, setupTabs must run again for the pager to see it.
                TabFragmentPageAdapter mTabFragmentAdapter = new TabFragmentPageAdapter(mFragmentManager, videoTypes, 2);
                ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                if (viewPager != null) {
                    viewPager.setAdapter(mTabFragmentAdapter);
                }
                CommonNavigator commonNavigator = new CommonNavigator(getContext());
                commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Read live from the field, so an empty list draws no titles.
                        return videoTypes.size();
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        LinePagerIndicator indicator = new LinePagerIndicator(context);
                        indicator.setColors(Color.parseColor("#FE6F61"));
                        indicator.setLineHeight(10);
                        indicator.setRoundRadius(6);
                        // MODE_EXACTLY draws the line at a fixed width rather than at the title's
                        // width.
                        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                        return indicator;
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, int index) {
                        ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(getContext());
                        simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                        simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                        simplePagerTitleView.setText(videoTypes.get(index).getArt_typename());
                        simplePagerTitleView.setPadding(25, 0, 25, 0);
                        simplePagerTitleView.setTextSize(18.0F);
                        // The listener captures index, so tapping the third title (index 2) moves
                        // the pager to page 2.
                        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
                                ViewPager contentPager = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                                if (contentPager != null) {
                                    contentPager.setCurrentItem(index);
                                }
                            }
                        });
                        return simplePagerTitleView;
                    }
                });
                MagicIndicator indicatorView = (MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type);
                if (indicatorView != null) {
                    indicatorView.setNavigator(commonNavigator);
                }
                // bind forwards the pager's scroll and page-select events to the indicator, so the
                // underline follows swipes.
                ViewPagerHelper.bind((MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type),
                        (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content));

                ViewPager pager = (ViewPager) _$_findCachedViewById(R.id.small_video_vp_content);
                if (pager != null) {
                    pager.setCurrentItem(0, true);
                }
                // The pager may already be at page 0, and then no page-change event may reach the
                // indicator. The indicator is therefore told directly that page 0 is selected.
                indicatorView = (MagicIndicator) _$_findCachedViewById(R.id.video_mi_art_type);
                if (indicatorView != null) {
                    indicatorView.onPageSelected(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the user id and the "video" category kind to the video type URL, wrapped in
     * BaseRequest and sent as a JSON string. The callbacks then fill videoTypes and rebuild the
     * tabs.
     */
    public final void requestVideoTypes() {
        ArticleVideoTypeRequest request = new ArticleVideoTypeRequest(getUserId(), "video");

        BaseRequest baseRequest = new BaseRequest<>(request);

        Gson gson = new Gson();
        String requestBody = gson.toJson(baseRequest);

        ApiHttpClient client = ApiHttpClient.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(client, "ApiHttpClient.getInstance()");
        String videoTypeUrl = AppConfig.Companion.getVideoTypeUrl();

        client.getApiService().getArticleVideoTitleTypeData(videoTypeUrl, requestBody)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<ArticleVideoTypeResponse>() {
                    @Override
                    public void onReqSuccess(ArticleVideoTypeResponse result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        // Only ret "ok" with non-null datas changes anything. An "ok" reply with
                        // null datas leaves the tabs and the cache untouched and shows no message.
                        if (Intrinsics.areEqual(result.getRet(), "ok")) {
                            if (result.getDatas() != null) {
                                String mSaveToLocalData = new Gson().toJson(result.getDatas());
                                mPrint(SmallVideoFragment.this, tag, "测试本地保存[存进]视频标题::[mSaveToLocalData=" + mSaveToLocalData + "]");
                                Context applicationContext = MyApplication.Companion.getMappContext();
                                // Records the saved type id under the last-type key. When nothing
                                // was saved, this stores the default "-1".
                                SpUtils.put(applicationContext, AppConfig.Companion.lastVideoTypeIdKey(), getSavedTypeId());
                                applicationContext = MyApplication.Companion.getMappContext();
                                // The cache is written before setupTabs, so a later failed request
                                // can rebuild these same tabs from it.
                                SpUtils.put(applicationContext, AppConfig.Companion.getVideoTypeCacheKey(), mSaveToLocalData);
                                videoTypes = result.getDatas();
                                setupTabs();
                            }
                        } else {
                            // String.valueOf turns a missing message into the text "null" instead
                            // of throwing.
                            DeviceUtils.showToast(String.valueOf(result.getReturn_msg()));
                        }

                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        mPrint(SmallVideoFragment.this, tag, "onRequestVideoTypeData::onReqFailed::[errMsg = " + errMsg + "]");
                        // Fall back to the locally cached video types
                        videoTypes = loadCachedVideoTypes();
                        // With neither a reply nor a cache, the user only gets a toast with the
                        // error, and the tabs stay empty.
                        if (videoTypes.size() > 0) {
                            setupTabs();
                        } else {
                            DeviceUtils.showToast("获取视频标题失败: " + errMsg);
                        }
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_small_video, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setStatusBar(_$_findCachedViewById(R.id.small_video_fill_statue_bar_view));
        LinearLayout toolBar = (LinearLayout)_$_findCachedViewById(R.id.tool_bar_search_home);
        if (toolBar != null) {
            // The search toolbar is hidden and the video toolbar shown.
            toolBar.setVisibility(View.GONE);
        }

        toolBar = (LinearLayout)_$_findCachedViewById(R.id.tool_bar_video_home);
        if (toolBar != null) {
            toolBar.setVisibility(View.VISIBLE);
        }

        // Requested here, after the view exists, because setupTabs needs the pager and indicator
        // views.
        initData();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }

    }

    // Looks up views by id, caching each result
    @Override
    public View _$_findCachedViewById(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }

        // Keys are boxed ids. A null stored for an id missing from the layout reads back as a
        // miss, so that id is searched again on every call.
        View view = (View)this.cachedViews.get(id);
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is destroyed there is nothing to search, so
            // null is returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.cachedViews.put(id, view);
        }

        return view;
    }

    /**
     * The first call runs UserIdProvider, and later calls return the same string.
     */
    public final String getUserId() {
        return this.userIdLazy.getValue();
    }


    public final String getSavedTypeId() {
        return this.savedTypeIdLazy.getValue();
    }
}
