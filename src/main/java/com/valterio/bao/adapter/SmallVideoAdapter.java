/*
 * Shows small-video entries as rows of a cover picture, a description and a play count, one
 * ItemSmallVideoHolder per ArtVideoListResponse.DatasBean. The LayoutInflater is created lazily on
 * the first onCreateViewHolder. Binding loads the first art_pic picture through Glide and sets the
 * image height by position. Near the end of a list longer than six items, binding calls the
 * load-more listener so the caller can append entries. Taps on the image go to the click listener
 * with the bound position.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.AutoLoadListener;
import app.core.common.listener.OnLookRefreshListener;
import app.core.common.listener.OnRecyclerViewClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.ItemSmallVideoHolder;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.response.ArtVideoListResponse;

import java.util.List;

/**
 * 小視頻适配器
 *
 */
public final class SmallVideoAdapter extends RecyclerView.Adapter<ItemSmallVideoHolder> {
    public Context context;
    public List<ArtVideoListResponse.DatasBean> videoList;
    public List<ArtVideoListResponse.DatasBean> items;
    public OnRecyclerViewClickListener clickListener;
    public AutoLoadListener loadMoreListener;
    /**
     * Kotlin lazy value. The first getInflater call runs SmallVideoAdapterInflater to build the
     * inflater from context, and later calls return that same instance.
     */
    public final Lazy<LayoutInflater> inflaterLazy;

    public final Context getContext() {
        return this.context;
    }

    public final LayoutInflater getInflater() {
        return this.inflaterLazy.getValue();
    }

    public final void setLoadMoreListener(AutoLoadListener listener) {
        this.loadMoreListener = listener;
    }

    public SmallVideoAdapter(Context context, List<ArtVideoListResponse.DatasBean> videoList) {
        super();
        this.context = context;
        this.videoList = videoList;
        // Both fields point at the caller's list, and items is the one that is counted and bound.
        this.items = videoList;
        final class SmallVideoAdapterInflater extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
            public SmallVideoAdapterInflater() {
                super(0);
            }

            @Override
            public final LayoutInflater invoke() {
                return LayoutInflater.from(SmallVideoAdapter.this.getContext());
            }
        }
        this.inflaterLazy = LazyKt.lazy(new SmallVideoAdapterInflater());
    }

    @Override
    public ItemSmallVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.getInflater().inflate(R.layout.item_small_video_layout, parent, false);
        return new ItemSmallVideoHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(ItemSmallVideoHolder holder, final int position) {
        ArtVideoListResponse.DatasBean bean = this.items.get(position);
        if (bean != null) {
            // Without at least one picture the image view is not touched, so a recycled holder
            // keeps its previous picture and height.
            if (bean.getArt_pic() != null && bean.getArt_pic().size() > 0) {
                String imageUrl = bean.getArt_pic().get(0);
                RequestOptions options = new RequestOptions();
                ViewGroup.LayoutParams params = holder.getImageView().getLayoutParams();
                // The first item gets a lower image than the others
                if (position == 0) {
                    // Heights are in pixels and replace whatever the layout set: position 0 gets
                    // 720 and every later position gets 800.
                    params.height = 720;
                } else {
                    params.height = 800;
                }

                holder.getImageView().setLayoutParams(params);
                // These options become the RequestManager's defaults for this load: the loading
                // image while it loads, loading_failed on error.
                options.error(R.mipmap.loading_failed).placeholder(R.mipmap.loading);
                Glide.with(MyApplication.Companion.getMappContext()).applyDefaultRequestOptions(options).load(imageUrl).into(holder.getImageView());
            }

            String readDesc = String.valueOf(bean.getRead_desc());
            // The count is followed by "次播放", so a read_cnt of 120 shows as "120次播放".
            String readCnt = bean.getRead_cnt() + "次播放";
            holder.getDescView().setText(readDesc);
            holder.getCountView().setText(readCnt);
            // Ask for more items once the second-to-last one is bound
            if (this.items.size() > 6 && position == this.items.size() - 2) {
                if (this.loadMoreListener != null) {
                    this.loadMoreListener.onAutoLoad();
                }
            }

            // Only the image view takes taps, not the whole row.
            holder.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onRecyclerViewClick(view, position);
                    }
                }
            });
        }

    }

    // The listener is accepted but not kept.
    public final void setLookRefreshListener(OnLookRefreshListener mLookRefreshListener) {
    }

    public final void setClickListener(OnRecyclerViewClickListener listener) {
        this.clickListener = listener;
    }

}
