/*
 * Lists a user's uploads in a RecyclerView, one row per MyUploadResponse.DatasBean, inflated from
 * share_upload_layout. onCreateViewHolder builds a MyUploadHolder that finds the row's layout,
 * image, title and status views once. onBindViewHolder fills those views from the bean at the
 * position. It loads the picture through Glide with one shared set of request options and colours
 * the status text. Taps on the row layout go to the listener from setClickListener, which is read
 * at tap time, so it may be set before or after rows are bound.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valterio.bao.R;
import com.valterio.bao.base.MyApplication;
import com.valterio.bao.net.response.MyUploadResponse;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public final class MyUploadAdapter extends RecyclerView.Adapter<MyUploadAdapter.MyUploadHolder> {
    public Context context;
    /**
     * uploadList and items hold the very list reference the caller passed in, not a copy. Only
     * items is read, so changes the caller makes to that list are what getItemCount counts and
     * onBindViewHolder binds.
     */
    public List<MyUploadResponse.DatasBean> uploadList;
    public List<MyUploadResponse.DatasBean> items;
    public LayoutInflater inflater;
    public OnRecyclerViewClickListener clickListener;
    /**
     * Built once and reused by every bind. The loading image stands in both while a picture loads
     * and when it fails, and override makes Glide decode it at 320 by 180 pixels rather than the
     * view's size.
     */
    public final RequestOptions requestOptions;

    public MyUploadAdapter(Context context, List<MyUploadResponse.DatasBean> list) {
        super();
        this.context = context;
        this.uploadList = list;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.loading)
                .override(320, 180);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public MyUploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.share_upload_layout, parent, false);
        return new MyUploadAdapter.MyUploadHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyUploadAdapter.MyUploadHolder holder, int position) {
        // A null entry skips all binding, so a recycled holder keeps the title, image, status
        // colour and click listener of the row it showed before.
        MyUploadResponse.DatasBean bean = this.items.get(position);
        if (bean != null) {
            // String.valueOf turns a null title into the text "null" instead of failing.
            holder.getTitle().setText(String.valueOf(bean.getTitle()));
            Glide.with(MyApplication.Companion.getMappContext())
                    .asBitmap()
                    .load(String.valueOf(bean.getImg()))
                    .apply(requestOptions)
                    .into(holder.getImage());
            holder.getStt().setText(String.valueOf(bean.getStt()));
            // Colour the status text by review state
            String stt = bean.getStt();
            // Only these four status values set a colour. Any other value, or null, leaves
            // whatever colour the recycled holder had last.
            if (stt != null) {
                switch (stt) {
                    case "审核通过":
                        holder.getStt().setTextColor(Color.parseColor("#00FF66"));
                        break;
                    case "待审核":
                        holder.getStt().setTextColor(Color.parseColor("#FF0000"));
                        break;
                    case "下架":
                        holder.getStt().setTextColor(Color.parseColor("#808080"));
                        break;
                    case "不通过":
                        holder.getStt().setTextColor(Color.parseColor("#C4C43C"));
                        break;
                    default:
                        break;
                }
            }

            holder.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (clickListener != null) {
                        // Reports the position this row had when it was bound, as captured by this
                        // listener.
                        clickListener.onRecyclerViewClick(view, position);
                    }
                }
            });
        }

    }

    public final void setClickListener(OnRecyclerViewClickListener listener) {
        this.clickListener = listener;
    }

    public final class MyUploadHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;

        public final ConstraintLayout getLayout() {
            return this.layout;
        }

        public RoundedImageView image;
        public TextView title;
        public TextView stt;

        /**
         * Looks each child view up once per holder, so binds don't search the view tree again.
         */
        public MyUploadHolder(View view) {
            super(view);
            this.layout = view.findViewById(R.id.item_upload_small_right_layout);
            this.image = view.findViewById(R.id.item_upload_small_right_image);
            this.title = view.findViewById(R.id.item_upload_small_right_title);
            this.stt = view.findViewById(R.id.item_my_upload_small_right_stt);
        }

        public final TextView getStt() {
            return this.stt;
        }

        public final RoundedImageView getImage() {
            return this.image;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }
}
