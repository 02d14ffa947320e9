/*
 * Shows a full-screen, one-item-per-page vertical list of small videos, autoplays the visible one
 * and shares items to WeChat or the system share sheet. The list, start position and type id
 * arrive as a sticky ArtListEvent; because registration happens at the top of onInitView on the
 * main thread, the event is delivered during register and fills those fields before the adapter is
 * built. Adapter attach and detach callbacks feed player views to PageListPlayDetector, which also
 * receives the activity's pause and resume. Share buttons in a row call requestShare, which
 * fetches an encrypted package, decrypts and parses it, and hands it to shareContent to pick the
 * channel.
 */
package com.valterio.bao.activity.web;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.main.common.event.ArtListEvent;
import app.core.common.listener.OnRecyclerViewClickListener;
import bao.base.app.share.SystemShare;
import bao.base.app.share.WeChatShare;
import app.device.AppConfig;
import app.device.Cipher;
import app.device.UrlUtils;

import com.valterio.bao.R;
import com.valterio.bao.adapter.ExoSmallVideoDetailAdapter;
import com.valterio.bao.base.BaseActivity;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.SmallVideoShareInfoRequest;
import com.valterio.bao.net.response.ArtVideoListResponse;
import com.valterio.bao.net.response.SmallVideoSharePkgResponse;
import com.valterio.bao.net.response.SmallVideoShareResponse;
import com.valterio.bao.widget.video.exo.PageListPlayDetector;
import com.valterio.bao.widget.video.exo.PageListPlayManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 小视频的详情页面
 */
public class ExoSmallVideoDetailActivity extends BaseActivity implements View.OnClickListener {
    public ImageView mBackButton;
    public RecyclerView mRecommendListView;
    public ExoSmallVideoDetailAdapter mAdapter;
    /**
     * Replaced by the event's list; if no sticky event was delivered, onInitView creates an empty
     * list instead.
     */
    public List<ArtVideoListResponse.DatasBean> mList;
    public PageListPlayDetector mPlayDetector;


    /**
     * Defaults used when no ArtListEvent arrives: start at the first item with type id "0".
     */
    public int selectPosition = 0;
    public String typeId = "0";


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.small_video_detail_back_button == viewId) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player kept under "list" before the rest of teardown runs.
        PageListPlayManager.release("list");
        super.onDestroy();
        try {
            // Unregistering is guarded so a missing registration or an EventBus error is only
            // logged and destroy continues.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onInflaterLayout() {
        return R.layout.web_activity_big_video_detail_list_view;
    }

    @Override
    public void onInitView() {
        // Transparent status bar so the video can fill the screen.
        initStatsBar(android.R.color.transparent, false);
        try {
            // Must come before the mList check and adapter creation: the sticky event is delivered
            // inside this register call and sets mList, selectPosition and typeId.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mList == null) {
            mList = new ArrayList<>();
        }


        mBackButton = findViewById(R.id.small_video_detail_back_button);
        mBackButton.setOnClickListener(this);
        mRecommendListView = findViewById(R.id.web_big_video_detail_list_view);
        mRecommendListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // No item animator, so data changes are applied without change animations.
        mRecommendListView.setItemAnimator(null);

        // Holders report their player view as they enter and leave the window; this relies on
        // mPlayDetector, assigned at the end of onInitView, existing before the first layout
        // attaches a holder.
        mAdapter = new ExoSmallVideoDetailAdapter(this, mList) {
            @Override
            public void onViewAttachedToWindow(@NonNull ExoSmallVideoDetailHolder holder) {
                super.onViewAttachedToWindow(holder);
                mPlayDetector.addTarget(holder.player);
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull ExoSmallVideoDetailHolder holder) {
                super.onViewDetachedFromWindow(holder);
                mPlayDetector.removeTarget(holder.player);
            }
        };
        mAdapter.setOnItemClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onRecyclerViewClick(View view, int position) {
                // Bounds check against the current list; the article id becomes a string by
                // concatenation, and the tapped view's id chooses "weixin" (chat) or
                // "weixintmline" (timeline), any other view doing nothing.
                if (mList != null && mList.size() > position) {
                    String nid = "" + mList.get(position).getArt_id();
                    if (R.id.share_wechat_layout == view.getId()) {
                        requestShare(nid, "weixin");
                    } else if (R.id.share_wechat_fiend_layout == view.getId()) {
                        requestShare(nid, "weixintmline");
                    }
                }
            }
        });
        mRecommendListView.setAdapter(mAdapter);
        // Opens at the item the sender selected instead of the first one.
        mRecommendListView.scrollToPosition(selectPosition);
        // 加个item的滑动辅助
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // Snaps each fling to exactly one item, giving page-by-page paging.
        snapHelper.attachToRecyclerView(mRecommendListView);
        // 实例化列表播放帮助类


        mPlayDetector = new PageListPlayDetector(this, mRecommendListView, "" + typeId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so playback follows the activity lifecycle.
        mPlayDetector.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayDetector.onResume();
    }

    @Override
    public void onInitData() {

    }

    /**
     * Sticky so an event posted before this activity existed is still delivered on registration;
     * each delivery overwrites list, position and type id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveIntentData(ArtListEvent event) {
        if (event != null) {
            Log.i("TAG", "收到了粘性intent消息:" + event.getList().size() + " , typeId = " + event.getTypeId() + ",selectPosition = " + event.getSelectPosition());
            mList = event.getList();
            selectPosition = event.getSelectPosition();
            typeId = event.getTypeId();
        }
    }

    /**
     * Sends the article id and channel as JSON; the reply's datas is an encrypted string that is
     * decrypted with Cipher.DEFAULT_KEY and parsed into a share package, and failures end silently
     * with nothing shown to the user.
     */
    public final void requestShare(String artID, String shareType) {   // 请求服务器获取本次分享的数据包
        SmallVideoShareInfoRequest shareInfoRequest = new SmallVideoShareInfoRequest(artID, shareType);

        BaseRequest baseRequest = new BaseRequest(shareInfoRequest);

        String data = new Gson().toJson(baseRequest);

        ApiHttpClient.getInstance().getApiService().smallVideoShare(AppConfig.Companion.getSmallVideoShareApi(), data)
                .compose(NetworkScheduler.compose()).
                subscribe(new ApiResponse<SmallVideoShareResponse>() {
                    @Override
                    public void onReqSuccess(SmallVideoShareResponse result) {
                        if (result != null) {

                            // Proceeds only when ret is "ok" and datas is present; otherwise
                            // nothing is shared.
                            if ("ok".equals(result.getRet())) {
                                //返回的数据
                                if (result.getDatas() != null) {
                                    //获取分享数据包
                                    String encryptedData = result.getDatas();
                                    String shareInfo = Cipher.getInstance(Cipher.DEFAULT_KEY).decrypt(encryptedData);

                                    // Gson returns null for empty decrypted text, and that null
                                    // stops the share.
                                    SmallVideoSharePkgResponse response = new Gson().fromJson(shareInfo, SmallVideoSharePkgResponse.class);
                                    if (response != null) {
                                        shareContent(shareType, response);
                                    }


                                }
                            }
                        }
                    }

                    @Override
                    public void onReqFailed(String errMsg) {

                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }


    /**
     * 根据数据包执行分享操作
     *
     * @param shareType 分享渠道（微信好友或朋友圈）
     * @param pkg       分享数据
     */
    public final void shareContent(String shareType, SmallVideoSharePkgResponse pkg) {
        // Maps the package's type tag to a code: "text" 0, "pic" 1, "imageText" 2, "video" 3; any
        // other tag becomes -1, which matches no case below, so nothing is shared.
        int shareTypeCode = 0;
        String shareTypeTag = pkg.getShareType();
        switch (shareTypeTag) {
            case "text":    // 纯文本
                shareTypeCode = 0;
                break;
            case "pic":     // 图片
                shareTypeCode = 1;
                break;
            case "imageText":   // 图文
                shareTypeCode = 2;
                break;
            case "video":   // 视频
                shareTypeCode = 3;
                break;
            default:
                shareTypeCode = -1;
                break;
        }
        // Each case applies the same rule: with an empty package name or WeChat app id it clears
        // the share target and opens the system share sheet; otherwise it records both values and
        // shares through WeChat by channel. Example: tag "pic" with an empty app id gives code 1,
        // then setShareApp("", "") and SystemShare.shareImage.
        switch (shareTypeCode) {
            case 0:
                // 纯文字分享
                if (TextUtils.isEmpty(pkg.getPackageName()) || TextUtils.isEmpty(pkg.getWxAppID())) {
                    UrlUtils.setShareApp("", "");
                    // Concatenating with "" turns a null share context into the text "null".
                    SystemShare.INSTANCE.shareText(this, "" + pkg.getShareContext());
                } else {
                    UrlUtils.setShareApp("" + pkg.getPackageName(), "" + pkg.getWxAppID());

                    // A channel other than "weixin" or "weixintmline" records the share target but
                    // shares nothing.
                    if ("weixin".equals(shareType)) {
                        // 好友分享
                        WeChatShare.INSTANCE.shareTextToSession(pkg.getShareContext());
                    } else if ("weixintmline".equals(shareType)) {
                        // 朋友圈分享
                        WeChatShare.INSTANCE.shareTextToTimeline(pkg.getShareContext());
                    }
                }
                break;
            case 1:
                if (TextUtils.isEmpty(pkg.getPackageName()) || TextUtils.isEmpty(pkg.getWxAppID())) {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareImage(this, "" + pkg.getShareContext());
                } else {
                    UrlUtils.setShareApp("" + pkg.getPackageName(), "" + pkg.getWxAppID());

                    if ("weixin".equals(shareType)) {
                        // 好友分享
                        WeChatShare.INSTANCE.shareImageToSession(pkg.getShareContext());
                    } else if ("weixintmline".equals(shareType)) {
                        // 朋友圈分享
                        WeChatShare.INSTANCE.shareImageToTimeline(pkg.getShareContext());
                    }
                }
                break;
            case 2:
                if (TextUtils.isEmpty(pkg.getPackageName()) || TextUtils.isEmpty(pkg.getWxAppID())) {
                    UrlUtils.setShareApp("", "");
                    // Without WeChat details, an "imageText" package falls back to a plain text
                    // share of its content; "video" does the same in case 3.
                    SystemShare.INSTANCE.shareText(this, "" + pkg.getShareContext());
                } else {
                    UrlUtils.setShareApp("" + pkg.getPackageName(), "" + pkg.getWxAppID());

                    if ("weixin".equals(shareType)) {
                        // 好友分享
                        WeChatShare.INSTANCE.shareWebToSession(pkg.getShareContext(),
                                pkg.getShareTitle(),
                                pkg.getShareText(),
                                pkg.getShareImg());
                    } else if ("weixintmline".equals(shareType)) {
                        // 朋友圈分享
                        WeChatShare.INSTANCE.shareWebToTimeline(pkg.getShareContext(),
                                pkg.getShareTitle(),
                                pkg.getShareText(),
                                pkg.getShareImg());
                    }
                }
                break;
            case 3:
                if (TextUtils.isEmpty(pkg.getPackageName()) || TextUtils.isEmpty(pkg.getWxAppID())) {
                    UrlUtils.setShareApp("", "");
                    SystemShare.INSTANCE.shareText(this, "" + pkg.getShareContext());
                } else {
                    UrlUtils.setShareApp("" + pkg.getPackageName(), "" + pkg.getWxAppID());

                    if ("weixin".equals(shareType)) {
                        // 好友分享
                        WeChatShare.INSTANCE.shareVideoToSession(pkg.getShareContext(),
                                pkg.getShareTitle(),
                                pkg.getShareText(),
                                pkg.getShareImg());
                    } else if ("weixintmline".equals(shareType)) {
                        // 朋友圈分享
                        WeChatShare.INSTANCE.shareVideoToTimeline(pkg.getShareContext(),
                                pkg.getShareTitle(),
                                pkg.getShareText(),
                                pkg.getShareImg());
                    }
                }
                break;
        }
    }
}
