/*
 * Binds first-level comments into list rows: avatar, user name, content, time, like state, like
 * count and reply count. Taps on the reply area, like icon and like count all go to one listener
 * together with the row position. Avatars load asynchronously through Glide using the stored
 * context. The comments list may be null, which yields zero rows. Each holder view is null-checked
 * on its own, so a row layout that lacks one of them still binds the others.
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
import com.valterio.bao.adapter.holder.ItemCommentListOneHolder;
import com.valterio.bao.net.response.ArticalCommentOneResponse;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CommentListAdapter extends RecyclerView.Adapter<ItemCommentListOneHolder> {

    public final String tag = CommentListAdapter.class.getSimpleName();
    public Context context;
    public LayoutInflater inflater;
    public List<ArticalCommentOneResponse.DatasBean> comments;

    public CommentListAdapter(Context ctx, List<ArticalCommentOneResponse.DatasBean> comments) {
        this.context = ctx;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public void onBindViewHolder(ItemCommentListOneHolder itemCommentListOneHolder, final int position) {
        Intrinsics.checkNotNullParameter(itemCommentListOneHolder, "holder");
        // getItemCount is zero when comments is null, so a bound row normally has a comment. The
        // null branches below only keep each field from throwing.
        ArticalCommentOneResponse.DatasBean mComment = comments != null ? comments.get(position) : null;
        // Appending an empty string turns a missing head image value into the text "null" instead
        // of a null reference before it is handed to Glide.
        String headImg = (mComment != null ? mComment.getHeadImg() : null) + "";
        Glide.with(context)
                .asBitmap()
                .load(headImg)
                .into(itemCommentListOneHolder.getHeadImage());
        String userName = mComment != null ? mComment.getUserName() : null;
        // A missing user name shows as blank text rather than being passed to setText as null.
        if (userName == null) {
            userName = "";
        }
        TextView userNameView = itemCommentListOneHolder.getUserNameView();
        if (userNameView != null) {
            userNameView.setText(userName);
        }
        // 消息内容
        String content = mComment != null ? mComment.getContent() : null;
        if (content == null) {
            content = "";
        }
        TextView contentView = itemCommentListOneHolder.getContentView();
        if (contentView != null) {
            contentView.setText(content);
        }
        // 发布时间
        String pubDate = "" + (mComment != null ? mComment.getTime() : null);
        TextView timeView = itemCommentListOneHolder.getTimeView();
        if (timeView != null) {
            timeView.setText(pubDate);
        }
        // 点赞
        if (!(mComment != null && mComment.getIsZan() == 0)) {
            ImageView likeIcon = itemCommentListOneHolder.getLikeIcon();
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.comment_zan_select);
            }
            TextView likeCountView = itemCommentListOneHolder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setTextColor(Color.parseColor("#EC472D"));
            }
        } else {
            ImageView likeIcon = itemCommentListOneHolder.getLikeIcon();
            if (likeIcon != null) {
                likeIcon.setImageResource(R.drawable.comment_zan_normal);
            }
            TextView likeCountView = itemCommentListOneHolder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setTextColor(Color.parseColor("#ABABAB"));
            }
        }

        // A non-zero up count shows the number, so 12 shows "12". A count of zero shows the
        // literal "赞" instead of "0".
        if (!(mComment != null && mComment.getUpCount() == 0)) {
            TextView likeCountView = itemCommentListOneHolder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setText(String.valueOf(mComment != null ? Integer.valueOf(mComment.getUpCount()) : null));
            }
        } else {
            TextView likeCountView = itemCommentListOneHolder.getLikeCountView();
            if (likeCountView != null) {
                likeCountView.setText("赞");
            }
        }
        // 回复数
        if (!(mComment != null && mComment.getCommentCount() == 0)) {
            TextView replyCountView = itemCommentListOneHolder.getReplyCountView();
            if (replyCountView != null) {
                replyCountView.setText((mComment != null ? Integer.valueOf(mComment.getCommentCount()) : null) + "回复");
            }
        } else {
            TextView replyCountView = itemCommentListOneHolder.getReplyCountView();
            if (replyCountView != null) {
                replyCountView.setText("回复");
            }
        }

        // All three click targets report the same position, so the listener tells them apart by
        // the View it receives. Binding a recycled row replaces its earlier click listeners.
        LinearLayout replyLayout = itemCommentListOneHolder.getReplyLayout();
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

        ImageView likeIcon = itemCommentListOneHolder.getLikeIcon();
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
        TextView likeCountView = itemCommentListOneHolder.getLikeCountView();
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
    public ItemCommentListOneHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = inflater.inflate(R.layout.comment_list_one_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater!!.inflate(\n    \u2026           parent, false)");
        return new ItemCommentListOneHolder(view);
    }

    /**
     * The listener is read at click time, so setting it later also affects rows that are already
     * bound.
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
