/*
 * Binds second-level comment replies into rows: avatar, name, content, time, like state and like
 * count. Taps on the reply area, like icon and like count go to one listener together with the
 * position. Unlike the first-level adapter, it sets no reply count text. A null comments list
 * gives zero rows, and each holder view is null-checked before use.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.common.listener.OnRecyclerViewClickListener;

import com.bumptech.glide.Glide;
import com.valterio.bao.R;
import com.valterio.bao.adapter.holder.ItemCommentListTwoHolder;
import com.valterio.bao.net.response.ArticalCommentTwoResponse;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CommentTwoListAdapter extends RecyclerView.Adapter<ItemCommentListTwoHolder> {

    public final String tag = CommentTwoListAdapter.class.getSimpleName();
    public Context context;
    public LayoutInflater inflater;
    public List<ArticalCommentTwoResponse.DatasBean> comments;

    public CommentTwoListAdapter(Context ctx, List<ArticalCommentTwoResponse.DatasBean> comments) {
        this.context = ctx;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ItemCommentListTwoHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A bound row normally has a comment, since getItemCount returns zero when comments is
        // null.
        ArticalCommentTwoResponse.DatasBean mComment = comments != null ? comments.get(position) : null;
        Glide.with(context)
                .asBitmap()
                .load(mComment != null ? mComment.getHeadImg() : null)
                .into(holder.getHeadImage());
        String mUserName = mComment != null ? mComment.getUserName() : null;
        if (mUserName == null) {
            mUserName = "";
        }
        TextView userNameView = holder.getUserNameView();
        if (userNameView != null) {
            userNameView.setText(mUserName);
        }
        String mContent = mComment != null ? mComment.getContent() : null;
        if (mContent == null) {
            mContent = "";
        }
        TextView contentView = holder.getContentView();
        if (contentView != null) {
            contentView.setText(mContent);
        }
        // 发布时间
        String pubDate = "" + (mComment != null ? mComment.getTime() : null);
        TextView timeView = holder.getTimeView();
        if (timeView != null) {
            timeView.setText(pubDate);
        }
        // 点赞
        if (!(mComment != null && mComment.getIsZan() == 0)) {
            ImageView likeIcon = holder.getLikeIcon();
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.comment_zan_select);
            }
            TextView likeCountView = holder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setTextColor(Color.parseColor("#EC472D"));
            }
        } else {
            ImageView likeIcon = holder.getLikeIcon();
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.comment_zan_normal);
            }
            TextView likeCountView = holder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setTextColor(Color.parseColor("#ABABAB"));
            }
        }

        // 点赞数
        if (!(mComment != null && mComment.getUpCount() == 0)) {
            TextView likeCountView = holder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setText(String.valueOf(mComment != null ? Integer.valueOf(mComment.getUpCount()) : null));
            }
        } else {
            TextView likeCountView = holder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setText("赞");
            }
        }

        // The three click targets share one position, and the listener distinguishes them by the
        // View it receives.
        LinearLayout replyLayout = holder.getReplyLayout();
        if (replyLayout != null) {
            replyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }

        ImageView likeIcon = holder.getLikeIcon();
        if (likeIcon != null) {
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
        TextView likeCountView = holder.getLikeCountView();
        if (likeCountView != null) {
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onRecyclerViewClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public ItemCommentListTwoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent gives layout params without attaching, because RecyclerView adds the row
        // itself.
        View view = inflater.inflate(R.layout.comment_list_two_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater!!.inflate(R.lay\u2026wo_layout, parent, false)");
        return new ItemCommentListTwoHolder(view);
    }

    /**
     * Handlers read this field when tapped, so a listener set later also reaches rows that are
     * already bound.
     */
    public final void setListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public OnRecyclerViewClickListener listener;

    @Override
    public int getItemCount() {
        return comments != null ? comments.size() : 0;
    }
}
