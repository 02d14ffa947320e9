/*
 * Binds share options (icon, label and tag) into rows and reports taps on a row to a share-item
 * listener. The LayoutInflater is created lazily through LayoutInflaterProvider on the first
 * getInflater call, which onCreateViewHolder makes. Kotlin intrinsic checks reject a null context,
 * list, holder, parent or listener by throwing.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.model.ShareItem;
import app.base.common.listener.OnShareItemClickListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.BottomShareHolder;

import java.util.List;

public final class BottomShareAdapter extends RecyclerView.Adapter<BottomShareHolder> {


    public BottomShareAdapter(@NonNull Context context, @NonNull List<ShareItem> mutableList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mutableList, "mutableList");
        items = mutableList;
        inflaterLazy = LazyKt.lazy(new LayoutInflaterProvider(context));
    }

    public OnShareItemClickListener listener;
    /**
     * Checked non-null in the constructor, so getItemCount can call size on it without a null
     * guard.
     */
    public final List<ShareItem> items;

    @Override
    public void onBindViewHolder(BottomShareHolder bottomShareHolder, final int i) {
        Intrinsics.checkNotNullParameter(bottomShareHolder, "holder");
        // Storing the item's tag on the clickable layout means the view handed to the listener
        // carries that tag.
        bottomShareHolder.getMShareLayout().setTag(items.get(i).getTag());
        bottomShareHolder.getMShareTopImage().setImageResource(items.get(i).getTopImageRes());
        bottomShareHolder.getMShareText().setText(items.get(i).getBottomText());
        bottomShareHolder.getMShareLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Taps made before setListener is called do nothing. The index i is the position
                // captured at bind time.
                if (listener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    listener.onItemClick(view, i);
                }
            }
        });
    }

    @Override
    public BottomShareHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");
        View view = getInflater().inflate(R.layout.bottom_sharing_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "mInflater.inflate(R.layo\u2026g_layout,viewGroup,false)");
        return new BottomShareHolder(view);
    }

    public final void setListener(OnShareItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * Wraps LayoutInflaterProvider. The first getValue runs it, and later calls return the same
     * inflater.
     */
    public final Lazy<LayoutInflater> inflaterLazy;

    public final LayoutInflater getInflater() {
        return inflaterLazy.getValue();
    }
}
