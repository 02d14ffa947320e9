/*
 * Shows a list of article or video type names, one clickable text row per entry, and passes each
 * tap to an optional listener along with the bound position. The list is held by reference and
 * read each time a row is bound or counted.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;

import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.ArtTypeMoreViewHolder;
import com.valterio.bao.net.response.ArticleVideoTypeResponse;

import java.util.List;

public class ArtTypeMorePopAdapter  extends RecyclerView.Adapter<ArtTypeMoreViewHolder> {

    public LayoutInflater inflater;
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    public List<ArticleVideoTypeResponse.DatasBean> datas;

    public ArtTypeMorePopAdapter(Context ctx, List<ArticleVideoTypeResponse.DatasBean> results) {
        this.datas = results;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public ArtTypeMoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ArtTypeMoreViewHolder(inflater.inflate(R.layout.item_art_type_more_list,viewGroup,false));
    }

    public OnRecyclerViewClickListener listener;

    /**
     * Can be set before or after binding, because each click handler reads this field only when
     * the tap happens.
     */
    public void setListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ArtTypeMoreViewHolder myViewHolder, final int i) {
        myViewHolder.textView.setText(datas.get(i).getArt_typename());
        myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored. The position passed is the one
                // captured when the row was bound.
                if (listener != null) {
                    listener.onRecyclerViewClick(v, i);// 条目点击监听
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
