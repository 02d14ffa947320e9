/*
 * Plays small videos in a RecyclerView, one SmallVideoDetailHolder per
 * ArtVideoListResponse.DatasBean, each showing a cover, title, description and a BaseVideoView.
 * Each bind gives the holder's video view a fresh ReceiverGroup of loading, controller and error
 * covers plus a DataSource from video_source. Playback starts only when the bound position equals
 * currentPosition. The videoViews map links positions to the views set up for them, so
 * getVideoView and pauseVideo can reach a position's view from outside, and stopAll stops and
 * forgets every view. Binding the second-to-last item of a list longer than six calls the
 * load-more listener.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.AutoLoadListener;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bumptech.glide.Glide;
import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.SmallVideoDetailHolder;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.response.ArtVideoListResponse;
import com.valterio.bao.widget.video.ControllerCover;
import com.valterio.bao.widget.video.ErrorCover;
import com.valterio.bao.widget.video.LoadingCover;
import com.kk.taurus.playerbase.widget.BaseVideoView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频详情适配器
 */
public final class SmallVideoDetailAdapter extends RecyclerView.Adapter<SmallVideoDetailHolder> {
    /**
     * The position whose video should play, 0 by default. It is compared only during binding, so
     * setCurrentPosition starts nothing until that position is bound again.
     */
    public int currentPosition;
    public AutoLoadListener loadMoreListener;
    public Context context;
    public List<ArtVideoListResponse.DatasBean> videoList;
    /**
     * Set to the same context as context; the three covers are built from it.
     */
    public Context appContext;
    public List<ArtVideoListResponse.DatasBean> items;
    /**
     * The first getInflater call builds the inflater from context through
     * SmallVideoDetailInflater, and later calls reuse it.
     */
    public final Lazy<LayoutInflater> inflaterLazy;
    /**
     * Keyed by adapter position in insertion order. Entries stay until stopAll. Because holders
     * are recycled, a view is stored under the last position its holder was bound to.
     */
    public Map<Integer, BaseVideoView> videoViews;

    public final Context getContext() {
        return this.context;
    }

    public final LayoutInflater getInflater() {
        return this.inflaterLazy.getValue();
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Returns null when no view is stored for that position, for example before its first bind or
     * after stopAll.
     */
    public final BaseVideoView getVideoView(int position) {
        if (this.videoViews != null) {
            return this.videoViews.get(position);
        }
        return null;
    }

    public SmallVideoDetailAdapter(Context context, List<ArtVideoListResponse.DatasBean> videoList) {
        super();
        this.context = context;
        this.videoList = videoList;
        this.appContext = context;
        this.items = videoList;
        final class SmallVideoDetailInflater extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
            public SmallVideoDetailInflater() {
                super(0);
            }

            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(SmallVideoDetailAdapter.this.getContext());
            }
        }
        this.inflaterLazy = LazyKt.lazy(new SmallVideoDetailInflater());
        this.videoViews = new LinkedHashMap<>();

    }

    @Override
    public SmallVideoDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.getInflater().inflate(R.layout.item_small_video_detail_layout, parent, false);
        return new SmallVideoDetailHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(SmallVideoDetailHolder holder, final int position) {
        // Ask for more items once the second-to-last one is bound
        if (this.items.size() > 6 && position == this.items.size() - 2) {
            if (this.loadMoreListener != null) {
                this.loadMoreListener.onAutoLoad();
            }
        }

        ArtVideoListResponse.DatasBean bean = this.items.get(position);
        if (bean != null) {
            String videoSource = String.valueOf(bean.getVideo_source());
            // Without a picture the cover view is left as it was, showing whatever the recycled
            // holder last had.
            if (bean.getArt_pic() != null && bean.getArt_pic().size() > 0) {
                String coverUrl = String.valueOf(bean.getArt_pic().get(0));
                Glide.with(MyApplication.Companion.getMappContext())
                        .asBitmap()
                        .load(coverUrl)
                        .into(holder.getCoverView());
            }

            holder.getTitleView().setText(String.valueOf(bean.getArt_title()));
            holder.getDescView().setText(String.valueOf(bean.getRead_desc()));
            // A new group with three covers is made on every bind, and both branches below attach
            // it, replacing the view's previous group.
            ReceiverGroup receiverGroup = new ReceiverGroup();
            receiverGroup.addReceiver("loading_cover", new LoadingCover(this.appContext));
            receiverGroup.addReceiver("controller_cover", new ControllerCover(this.appContext));
            receiverGroup.addReceiver("error_cover", new ErrorCover(this.appContext));
            if (this.videoViews != null) {
                BaseVideoView videoView = this.videoViews.get(position);
                // First bind at this position, or another (recycled) holder bound to it: set up
                // the holder's own view and remember it
                if (videoView != holder.getVideoView()) {
                    holder.getVideoView().setReceiverGroup(receiverGroup);
                    holder.getVideoView().setReceiverGroup(receiverGroup);
                    holder.getVideoView().setEventHandler(new PrimaryEventHandler());
                    DataSource dataSource = new DataSource(videoSource);
                    holder.getVideoView().setDataSource(dataSource);
                    // the view no longer shows the position it was stored under before
                    this.videoViews.values().remove(holder.getVideoView());
                    // Removing the view first keeps it under at most one key, since
                    // values().remove drops only one matching entry.
                    this.videoViews.put(position, holder.getVideoView());
                    videoView = holder.getVideoView();
                } else {
                    videoView.setReceiverGroup(receiverGroup);
                    videoView.setEventHandler(new SecondaryEventHandler());
                    videoView.setDataSource(new DataSource(videoSource));
                }

                // Only the current position plays. For example, with currentPosition 3, binding
                // positions 2 and 4 sets their sources without starting them.
                if (position == this.currentPosition && videoView != null) {
                    videoView.start();
                }

                Log.i("TAG", "?? baseVideoView = " + videoView + " , state = " + videoView.getState() + " ,mCurrentShowPosition = " + this.currentPosition);
            }
        }

    }

    /**
     * Does nothing for a position with no stored view, such as one not yet bound, or any position
     * after stopAll.
     */
    public final void pauseVideo(int position) {
        if (this.videoViews != null) {
            BaseVideoView videoView = this.videoViews.get(position);
            if (videoView != null) {
                videoView.pause();
            }

        }
    }

    /**
     * Stops every stored view, then empties the map. Afterwards getVideoView returns null, and
     * each position's next bind takes the first-bind path again.
     */
    public final void stopAll() {
        if (this.videoViews != null) {
            Iterator<Map.Entry<Integer, BaseVideoView>> iterator = this.videoViews.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, BaseVideoView> entry = iterator.next();
                // Every stored value is a holder's video view put in during binding.
                entry.getValue().stopPlayback();
            }

            if (this.videoViews != null) {
                this.videoViews.clear();
            }

        }
    }

}
