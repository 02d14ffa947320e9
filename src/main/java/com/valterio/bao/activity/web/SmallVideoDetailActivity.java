/*
 * Shows a pager of short videos received through a sticky ArtListEvent, plays the selected page's
 * video and lets the user share the current item. The sticky event must set dataList,
 * selectPosition and typeId before onInitView builds the adapter, because the adapter is created
 * from whatever dataList holds at that moment. Each page change updates the share caption, tells
 * the adapter and other EventBus subscribers the new position, pauses the neighbouring players and
 * starts or resumes the current one. The share button opens a two-target dialog. The chosen tag
 * drives a server request whose encrypted payload is decrypted, parsed and dispatched by content
 * type to WeChat or to the system share sheet. currentPosition is the shared state that links
 * paging, sharing and the pause and resume lifecycle.
 */
package com.valterio.bao.activity.web;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.core.common.listener.ShareCallback;
import app.main.common.event.ArtListEvent;
import app.base.common.model.PageSelectedEvent;
import app.core.common.model.ShareItem;
import bao.base.app.share.SystemShare;
import bao.base.app.share.WeChatShare;
import app.device.AppConfig;
import app.device.DeviceUtils;
import app.device.Cipher;
import app.device.ShareDialog;
import app.device.UrlUtils;

import com.kk.taurus.playerbase.entity.DataSource;

import kotlin.LazyKt;

import com.valterio.bao.R;
import com.valterio.bao.adapter.SmallVideoDetailAdapter;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.SmallVideoShareInfoRequest;
import com.valterio.bao.net.response.ArtVideoListResponse;
import com.valterio.bao.net.response.SmallVideoSharePkgResponse;
import com.valterio.bao.net.response.SmallVideoShareResponse;
import com.google.gson.Gson;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public final class SmallVideoDetailActivity extends BaseActivity {
    /**
     * Map from view id to looked-up View, created lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;
    public final String logTag = "SmallVideoDetail";
    public List<ArtVideoListResponse.DatasBean> dataList;
    public SmallVideoDetailAdapter mAdapter;
    public LinearLayout mShareLayout;
    public ImageView mNavBackView;
    public TextView mShareText;
    public ViewPager2 mViewPager2;
    /**
     * Index of the page last selected in the pager; the share button, onPause and onResume use it
     * to find the active item.
     */
    public int currentPosition;
    /**
     * Page to show first, taken from the sticky event and applied once at the end of onInitView.
     */
    public int selectPosition;
    /**
     * Category id from the event, sent along with each PageSelectedEvent; it stays empty until an
     * event arrives.
     */
    public String typeId = "";

    public SmallVideoDetailActivity() {
        // The lazy user info delegate is created but its value is never read.
        LazyKt.lazy(InfoSupplier.INSTANCE);
    }

    /**
     * Wraps artId and the chosen share tag in a BaseRequest, sends it as JSON to the configured
     * share endpoint and handles the reply on the schedulers set by NetworkScheduler.compose. Only
     * a non-null response whose ret is "ok" leads to sharing: datas is turned into a string,
     * decrypted, logged and parsed into SmallVideoSharePkgResponse, then passed to handleShareData
     * with the same shareType.
     */
    public final void requestShareInfo(String artId, String shareType) {
        SmallVideoShareInfoRequest shareInfoRequest = new SmallVideoShareInfoRequest(artId, shareType);
        BaseRequest baseRequest = new BaseRequest(shareInfoRequest);
        String json = (new Gson()).toJson(baseRequest);
        ApiHttpClient.getInstance().getApiService().smallVideoShare(AppConfig.Companion.getSmallVideoShareApi(), json).compose(NetworkScheduler.compose()).subscribe(new ApiResponse<SmallVideoShareResponse>() {
            @Override
            public void onReqSuccess(SmallVideoShareResponse response) {
                if (response != null) {
                    // Any ret other than "ok" shows the server's return_msg in a centered toast
                    // instead of sharing.
                    if ("ok".equals(response.getRet())) {
                        String decrypted = Cipher.getInstance(Cipher.DEFAULT_KEY).decrypt(String.valueOf(response.getDatas()));
                        SmallVideoDetailActivity.this.mPrint(SmallVideoDetailActivity.this, "TAG", "解密数据: " + decrypted);
                        // Gson returns null for null or empty JSON text, so the check below skips
                        // sharing when decryption yields nothing.
                        SmallVideoSharePkgResponse pkgResponse = new Gson().fromJson(decrypted, SmallVideoSharePkgResponse.class);
                        if (pkgResponse != null) {
                            SmallVideoDetailActivity.this.handleShareData(shareType, pkgResponse);
                        }
                    } else {
                        DeviceUtils.showToastCenter("获取分享数据失败:" + response.getReturn_msg());
                    }

                    // Returning here keeps the null-response toast below from also showing.
                    return;
                }

                DeviceUtils.showToastCenter("解析分析数据失败");
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Transport or server failures only show a toast with the error message; nothing
                // is retried.
                DeviceUtils.showToastCenter("请求分享数据失败:" + errorMsg);
            }

            @Override
            public void onReqComplete() {
            }
        });
    }

    /**
     * Builds two share targets tagged "weixin" and "weixintmline" and shows them in a ShareDialog.
     * The tapped item's tag becomes the shareType of requestShareInfo, so these tags must match
     * the strings handleShareData compares against. Exceptions raised while building or showing
     * the dialog are swallowed.
     */
    public final void showShareDialog(String artId) {
        try {
            List<ShareItem> items = new ArrayList<>();
            ShareItem weChatItem = new ShareItem("weixin", R.drawable.svg_we_chat_share_icon, "微信");
            ShareItem timelineItem = new ShareItem("weixintmline", R.drawable.svg_wechat_small_icon, "朋友圈");
            items.add(weChatItem);
            items.add(timelineItem);
            new ShareDialog(this, items, new ShareCallback() {
                @Override
                public void onItemClick(Dialog dialog, String tag) {
                    SmallVideoDetailActivity.this.requestShareInfo(artId, tag);
                }
            }).show();
        } catch (Exception e) {
        }
    }

    /**
     * Picks the sharing method by the server's content type from getShareType, and uses the user's
     * tag only to choose the WeChat destination. For each known type, a non-empty package name and
     * WeChat app id registers that app through UrlUtils.setShareApp and sends through WeChatShare,
     * to a chat for "weixin" or to the timeline for "weixintmline". Otherwise the share app is
     * reset to empty strings and the system share sheet is used. A null or unknown content type
     * shares nothing.
     */
    public final void handleShareData(String shareType, SmallVideoSharePkgResponse dataJson) {
        String contentType = dataJson.getShareType();
        if (contentType == null) {
            return;
        }
        switch (contentType) {
            case "imageText":
            // "imageText" and "text" take the same path, sending shareContext as plain text.
            case "text":
                if (!TextUtils.isEmpty(dataJson.getPackageName()) && !TextUtils.isEmpty(dataJson.getWxAppID())) {
                    UrlUtils.setShareApp(String.valueOf(dataJson.getPackageName()), String.valueOf(dataJson.getWxAppID()));
                    // With both ids present but a tag other than the two known ones, the app is
                    // still registered yet nothing is shared.
                    if ("weixin".equals(shareType)) {
                        WeChatShare.INSTANCE.shareTextToSession(dataJson.getShareContext());
                    } else if ("weixintmline".equals(shareType)) {
                        WeChatShare.INSTANCE.shareTextToTimeline(dataJson.getShareContext());
                    }
                } else {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareText(this, String.valueOf(dataJson.getShareContext()));
                }
                break;
            // "pic" sends shareContext as an image both through WeChat and through the system
            // sheet.
            case "pic":
                if (!TextUtils.isEmpty(dataJson.getPackageName()) && !TextUtils.isEmpty(dataJson.getWxAppID())) {
                    UrlUtils.setShareApp(String.valueOf(dataJson.getPackageName()), String.valueOf(dataJson.getWxAppID()));
                    if ("weixin".equals(shareType)) {
                        WeChatShare.INSTANCE.shareImageToSession(dataJson.getShareContext());
                    } else if ("weixintmline".equals(shareType)) {
                        WeChatShare.INSTANCE.shareImageToTimeline(dataJson.getShareContext());
                    }
                } else {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareImage(this, String.valueOf(dataJson.getShareContext()));
                }
                break;
            // For "url", WeChat gets shareContext with title, text and image, but the system
            // fallback sends shareContext alone as text. Example: ids set and tag "weixin" calls
            // shareWebToSession with all four values.
            case "url":
                if (!TextUtils.isEmpty(dataJson.getPackageName()) && !TextUtils.isEmpty(dataJson.getWxAppID())) {
                    UrlUtils.setShareApp(String.valueOf(dataJson.getPackageName()), String.valueOf(dataJson.getWxAppID()));
                    if ("weixin".equals(shareType)) {
                        WeChatShare.INSTANCE.shareWebToSession(dataJson.getShareContext(), dataJson.getShareTitle(), dataJson.getShareText(), dataJson.getShareImg());
                    } else if ("weixintmline".equals(shareType)) {
                        WeChatShare.INSTANCE.shareWebToTimeline(dataJson.getShareContext(), dataJson.getShareTitle(), dataJson.getShareText(), dataJson.getShareImg());
                    }
                } else {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareText(this, String.valueOf(dataJson.getShareContext()));
                }
                break;
            // "video" mirrors "url": WeChat receives the four fields, and the fallback shares
            // shareContext as text.
            case "video":
                if (!TextUtils.isEmpty(dataJson.getPackageName()) && !TextUtils.isEmpty(dataJson.getWxAppID())) {
                    UrlUtils.setShareApp(String.valueOf(dataJson.getPackageName()), String.valueOf(dataJson.getWxAppID()));
                    if ("weixin".equals(shareType)) {
                        WeChatShare.INSTANCE.shareVideoToSession(dataJson.getShareContext(), dataJson.getShareTitle(), dataJson.getShareText(), dataJson.getShareImg());
                    } else if ("weixintmline".equals(shareType)) {
                        WeChatShare.INSTANCE.shareVideoToTimeline(dataJson.getShareContext(), dataJson.getShareTitle(), dataJson.getShareText(), dataJson.getShareImg());
                    }
                } else {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareText(this, String.valueOf(dataJson.getShareContext()));
                }
                break;
            // Unrecognized content types fall through without sharing.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Players are stopped through the adapter before the superclass tears the activity down;
        // unregistering happens only if this activity is still registered.
        this.mAdapter.stopAll();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onInitData() {
    }

    /**
     * Order matters here: register for the sticky event first, then build the adapter from the
     * received list, wire the views and callbacks, and jump to the starting page last.
     */
    @Override
    public void onInitView() {
        this.initStatsBar(android.R.color.transparent, false);
        this.mPrint(this, "TAG", "onInitView----->");
        // When this runs on the main thread, registering delivers any pending sticky ArtListEvent
        // to receiveIntentData immediately, so dataList, selectPosition and typeId are set before
        // the adapter is built below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // If no event arrived, an empty list keeps the adapter and the size checks below from
        // seeing null.
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        this.mAdapter = new SmallVideoDetailAdapter(this, this.dataList);

        this.mNavBackView = this.findViewById(R.id.small_video_detail_back_view);
        this.mViewPager2 = this.findViewById(R.id.small_video_detail_view_pager);
        this.mShareLayout = this.findViewById(R.id.small_video_detail_share_layout);
        // The share image is looked up but not used further.
        ImageView shareImageView = this.findViewById(R.id.small_video_detail_share_image);
        this.mShareText = this.findViewById(R.id.small_video_detail_share_text);

        this.mNavBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        this.mShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The size check guards against currentPosition being past the end; with an empty
                // list a tap does nothing. The item's art_id is sent as a string.
                if (dataList != null && dataList.size() > currentPosition) {
                    SmallVideoDetailActivity.this.showShareDialog(String.valueOf(dataList.get(currentPosition).getArt_id()));
                }
            }
        });

        // -1 is ViewPager2's default offscreen page limit
        this.mViewPager2.setOffscreenPageLimit(ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT);
        this.mViewPager2.setAdapter(this.mAdapter);
        this.mViewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                SmallVideoDetailActivity.this.mPrint(SmallVideoDetailActivity.this, "TAG", "当前选中的是: " + position);
                System.gc();
                // The caption shows the item's read_desc and is skipped when the position is out
                // of range.
                if (dataList != null && dataList.size() > position) {
                    mShareText.setText(String.valueOf(dataList.get(position).getRead_desc()));
                }

                mAdapter.setCurrentPosition(position);
                SmallVideoDetailActivity.this.mPrint(SmallVideoDetailActivity.this, "TAG",
                        "详情:收到了列表自动加载更多的消息前: " + (dataList != null ? dataList.size() : null));
                // Posts the position together with typeId to any other EventBus subscribers.
                EventBus.getDefault().post(new PageSelectedEvent(position, SmallVideoDetailActivity.this.typeId));

                try {
                    // currentPosition is updated before the neighbours are looked up, so onPause,
                    // onResume and the share button follow the new page. Example: selecting page 3
                    // pauses players 2 and 4 if the adapter has them, then handles player 3.
                    SmallVideoDetailActivity.this.currentPosition = position;
                    int lastIndex = SmallVideoDetailActivity.this.currentPosition - 1;
                    int nextIndex = SmallVideoDetailActivity.this.currentPosition + 1;
                    BaseVideoView lastVideoView = mAdapter.getVideoView(lastIndex);
                    BaseVideoView nextVideoView = mAdapter.getVideoView(nextIndex);
                    BaseVideoView currentVideoView = mAdapter.getVideoView(SmallVideoDetailActivity.this.currentPosition);
                    if (lastVideoView != null) {
                        lastVideoView.pause();
                    }

                    if (nextVideoView != null) {
                        nextVideoView.pause();
                    }

                    // If the adapter has no player for this page yet, nothing is started.
                    if (currentVideoView == null) {
                        return;
                    }
                    SmallVideoDetailActivity.this.mPrint(SmallVideoDetailActivity.this, "TAG",
                            "curVideoPlayer.state = " + currentVideoView.getState());

                    // A player that is in error or already playing is left alone.
                    if (currentVideoView.getState() == BaseVideoView.STATE_ERROR || currentVideoView.isPlaying()) {
                        return;
                    }

                    // Initialized or prepared players start, paused ones resume, idle ones first
                    // load the item's video_source; any other state is left unchanged.
                    int state = currentVideoView.getState();
                    if (state != BaseVideoView.STATE_IDLE) {
                        if (state != BaseVideoView.STATE_INITIALIZED && state != BaseVideoView.STATE_PREPARED) {
                            if (state == BaseVideoView.STATE_PAUSED) {
                                currentVideoView.resume();
                            }
                        } else {
                            currentVideoView.start();
                        }
                    } else {
                        // Nothing loaded yet: set the source of the selected item, then play
                        String videoPath = String.valueOf(dataList.get(position).getVideo_source());
                        currentVideoView.setDataSource(new DataSource(videoPath));
                        currentVideoView.start();
                    }
                } catch (Error | Exception e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });

        // Shows the page chosen in the sticky event without a scroll animation, after the adapter
        // and callback are in place.
        this.mViewPager2.setCurrentItem(this.selectPosition, false);
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.small_video_detail_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses only the player at currentPosition, through the adapter.
        this.mAdapter.pauseVideo(this.currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the current player only if it was left paused; idle or errored players stay as
        // they are, and a missing player is ignored.
        BaseVideoView videoView = this.mAdapter.getVideoView(this.currentPosition);
        if (videoView != null && videoView.getState() == BaseVideoView.STATE_PAUSED && !videoView.isPlaying()) {
            videoView.resume();
        }
    }

    /**
     * Sticky main-thread subscriber: it runs on registration with the last ArtListEvent posted
     * before, and again for each later post while registered. It replaces dataList outright and
     * records the starting page and typeId.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN,
        sticky = true
    )
    public final void receiveIntentData(ArtListEvent event) {
        this.mPrint(this, logTag, "收到了粘性消息--> typeId:" + event.getTypeId() + ",pageIndex:" + event.getPageIndex()
                + ",smallList:" + event.getList().size() + ",position:" + event.getSelectPosition());
        dataList = event.getList();
        this.selectPosition = event.getSelectPosition();
        typeId = event.getTypeId();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // Empties the view cache so later lookups call findViewById again.
        HashMap cache = this._$_findViewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Returns the view for viewId, calling findViewById only when the cache has no entry. A null
     * result is stored but looked up again next time, since a null from the map reads as a miss.
     */
    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
