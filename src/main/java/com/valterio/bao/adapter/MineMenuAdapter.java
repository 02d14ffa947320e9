/*
 * Binds each bottom menu entry to a row with an icon loaded by Glide, a title, a red dot shown
 * when the entry's flag is 1, and a tap that reports the row's position to clickListener. The
 * LayoutInflater is built lazily on the first onCreateViewHolder call, through a Kotlin Lazy
 * backed by LayoutInflaterProvider.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.bumptech.glide.Glide;
import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.ItemMineBottomMenuHolder;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.response.MineInfoResponse;

import java.util.List;

public final class MineMenuAdapter extends RecyclerView.Adapter<ItemMineBottomMenuHolder> {

    public final Context context;

    public final List<MineInfoResponse.DatasBean.MenuBean.BottomBean> bottomItems;

    /**
     * Built on the first getInflater call; LazyKt.lazy with no mode is synchronized, so concurrent
     * first calls still build one inflater.
     */
    public final Lazy<LayoutInflater> inflaterLazy;

    public OnRecyclerViewClickListener clickListener;

    public final Context getContext() {
        return context;
    }

    public final LayoutInflater getInflater() {
        return this.inflaterLazy.getValue();
    }

    public MineMenuAdapter(Context context, List<MineInfoResponse.DatasBean.MenuBean.BottomBean> list) {
        this.context = context;
        this.bottomItems = list;
        this.inflaterLazy = LazyKt.lazy(new LayoutInflaterProvider());
    }


    public final void setOnItemClickListener(OnRecyclerViewClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.bottomItems.size();
    }

    @Override
    public void onBindViewHolder(ItemMineBottomMenuHolder holder, int position) {
        MineInfoResponse.DatasBean.MenuBean.BottomBean bean = bottomItems.get(position);
        String image = "" + bean.getPicUrl();
        Glide.with(MyApplication.Companion.getMappContext()).load(image).into(holder.getMMineMenuImage());
        String title = "" + bean.getTitle();
        holder.getMMineMenuText().setText(title);
        // A null flag becomes the text null and hides the dot. Visibility is set both ways so a
        // recycled row drops an earlier dot.
        String redFlag = "" + bean.getRedDotSign();
        if ("1".equals(redFlag)) {
            holder.getMMineMenuRedDot().setVisibility(View.VISIBLE);
        } else {
            holder.getMMineMenuRedDot().setVisibility(View.GONE);
        }
        holder.getMMineMenuLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The position is captured at bind time, while the listener is read when the tap
                // happens.
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(v, position);
                }
            }
        });
    }

    @Override
    public ItemMineBottomMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_mine_bottom_menu_layout, parent, false);
        return new ItemMineBottomMenuHolder(view);
    }

    /**
     * A Kotlin lambda of arity 0, as super(0) declares, whose invoke builds the inflater from the
     * adapter's context.
     */
    private final class LayoutInflaterProvider extends Lambda<LayoutInflater> implements Function0<LayoutInflater> {
        @Override
        public final LayoutInflater invoke() {
            return LayoutInflater.from(MineMenuAdapter.this.getContext());
        }

        LayoutInflaterProvider() {
            super(0);
        }
    }
}
