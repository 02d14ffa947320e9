/*
 * Binds each short-video entry to a full-page row with a player, title, description, share labels
 * and a like control. The like count and share labels come from query parameters of the video
 * source URL, falling back to fixed labels and zero. Like state is read from the local
 * LikeDbHelper store for the current user when a row binds. Toggling the like view writes that
 * store on a background thread and sends a like or dislike request through postSmallVideoLike.
 * Taps on the two share areas go to clickListener, and the like layout's gestures pause or resume
 * playback and can trigger a like.
 */
package com.valterio.bao.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.db.LikeDbHelper;
import app.db.entity.LikeRecord;
import app.core.common.listener.OnRecyclerViewClickListener;
import app.device.AppConfig;
import app.device.UserInfoHolder;

import com.valterio.bao.R;
import com.valterio.bao.base.BaseRequest;
import com.valterio.bao.net.client.ApiHttpClient;
import com.valterio.bao.net.client.ApiResponse;
import com.valterio.bao.net.client.NetworkScheduler;
import com.valterio.bao.net.request.SmallVideoLikeRequest;
import com.valterio.bao.net.response.ArtVideoListResponse;
import com.valterio.bao.net.response.BaseResponse;
import com.valterio.bao.widget.LikeView;
import com.valterio.bao.widget.like.LikeLayout;
import com.valterio.bao.widget.like.OnLikeListener;
import com.valterio.bao.widget.video.exo.view.FullScreenPlayerView;
import com.google.gson.Gson;

import java.util.List;

public class ExoSmallVideoDetailAdapter extends RecyclerView.Adapter<ExoSmallVideoDetailAdapter.ExoSmallVideoDetailHolder> {
    /**
     * The constructor stores the caller's list itself and the item count reads it live, so changes
     * need the usual adapter notifications.
     */
    public List<ArtVideoListResponse.DatasBean> datas;

    public LayoutInflater inflater;

    public OnRecyclerViewClickListener clickListener;

    public ExoSmallVideoDetailAdapter(Context context, List<ArtVideoListResponse.DatasBean> datas) {
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ExoSmallVideoDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExoSmallVideoDetailHolder(inflater.inflate(R.layout.item_exo_small_video_detail_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExoSmallVideoDetailHolder holder, int position) {
        ArtVideoListResponse.DatasBean bean = datas.get(position);
        // A null entry binds nothing, so a recycled holder keeps whatever the previous item
        // showed.
        if (bean != null) {
            // The first picture, if there is one, becomes the cover passed to the player; with no
            // picture list or an empty one, an empty string is passed.
            String imageUrl = "";
            if (bean.getArt_pic() != null) {
                if (bean.getArt_pic().size() > 0) {
                    imageUrl = "" + bean.getArt_pic().get(0);
                }
            }
            holder.player.bindData("list", 720, 1080, imageUrl, "" + bean.getVideo_source());
            holder.title.setText("" + bean.getArt_title());
            holder.description.setText("@" + bean.getRead_desc());
            // Query parameters are read from the same URL the player plays. Example: a source of
            // v.mp4?lc=12&sw=5 shows 12 likes, 5 as the first share label and the fixed second
            // label. getQueryParameter throws UnsupportedOperationException for a non-hierarchical
            // URI, such as one with a scheme not followed by a slash.
            Uri uri = Uri.parse("" + bean.getVideo_source());
            if (uri != null) {
                String lc = uri.getQueryParameter("lc");
                String sw = uri.getQueryParameter("sw");
                String swt = uri.getQueryParameter("swt");

                if (sw == null) {
                    holder.wechatText.setText("微信");
                } else {
                    holder.wechatText.setText(sw + "");
                }
                if (swt == null) {
                    holder.friendsText.setText("朋友圈");
                } else {
                    holder.friendsText.setText(swt + "");
                }
                if (lc == null) {
                    holder.likeCount.setText("0");
                } else {
                    holder.likeCount.setText("" + lc);
                }
            } else {
                holder.likeCount.setText("0");
            }

            //同步点赞操作
            LikeRecord likeRecord = LikeDbHelper.getInstance().query(bean.getArt_id(), UserInfoHolder.getUserId());
            Log.i("TAG", "首次查询:likeState = " + likeRecord);
            if (likeRecord == null) {
                //从来没有点击过
                holder.likeView.setLiked(false);
            } else {
                // Only a stored state of 1 counts as liked; any other stored value shows as not
                // liked.
                holder.likeView.setLiked("1".equals(likeRecord.getLikeState()));
            }

            holder.likeView.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeView likeButton) {
                    // The request is started on the calling thread before the database work,
                    // whereas unLiked starts it inside its worker thread.
                    ExoSmallVideoDetailAdapter.this.postSmallVideoLike(true, bean.getArt_id());
                    // Each toggle starts its own thread that queries and then inserts or updates;
                    // threads from quick successive toggles have no order between them.
                    new Thread(() -> {
                        LikeRecord like = LikeDbHelper.getInstance().query(bean.getArt_id(), UserInfoHolder.getUserId());
                        if (like == null) {
                            LikeRecord record = new LikeRecord();
                            // The record id is id_ followed by the current epoch milliseconds;
                            // lookups go by article id and user id, not by this id.
                            record.setId("id_" + System.currentTimeMillis());
                            record.setLikeState("1");
                            record.setUserId(UserInfoHolder.getUserId());
                            record.setArtId(bean.getArt_id());
                            LikeDbHelper.getInstance().insert(record);

                            Log.i("TAG", "首次 喜欢更新之后查询:likeState = " + LikeDbHelper.getInstance().query(bean.getArt_id(), UserInfoHolder.getUserId()));
                        } else {
                            like.setLikeState("1");
                            // The log prints what update returns, not a fresh query.
                            Log.i("TAG", "喜欢更新之后查询:likeState = " + LikeDbHelper.getInstance().update(like));
                        }
                    }).start();

                }

                @Override
                public void unLiked(LikeView likeButton) {
                    //表示不喜欢
                    new Thread(() -> {
                        ExoSmallVideoDetailAdapter.this.postSmallVideoLike(false, bean.getArt_id());
                        LikeRecord like = LikeDbHelper.getInstance().query(bean.getArt_id(), UserInfoHolder.getUserId());
                        if (like == null) {
                            LikeRecord record = new LikeRecord();
                            record.setId("id_" + System.currentTimeMillis());
                            record.setLikeState("0");
                            record.setUserId(UserInfoHolder.getUserId());
                            record.setArtId(bean.getArt_id());
                            LikeDbHelper.getInstance().insert(record);

                            Log.i("TAG", "首次 不喜欢更新之后查询:likeState = " + LikeDbHelper.getInstance().query(bean.getArt_id(), UserInfoHolder.getUserId()));
                        } else {
                            like.setLikeState("0");
                            Log.i("TAG", "不喜欢更新之后查询:likeState = " + LikeDbHelper.getInstance().update(like));
                        }
                    }).start();
                }
            });


            // The pause gesture toggles playback: a playing player goes inactive, and one that is
            // not playing is activated.
            holder.likeLayout.setOnPauseListener(() -> {
                if (holder.player.isPlaying()) {
                    holder.player.inActive();
                } else {
                    holder.player.onActive();
                }
                return null;
            });

            // This gesture only ever likes: it clicks the like view while it shows not liked and
            // leaves an already liked item alone.
            holder.likeLayout.setOnLikeListener(() -> {
                if (!holder.likeView.isLiked()) {
                    holder.likeView.performClick();
                }
                return null;
            });

            // Both share areas report the same position, so the listener must tell them apart by
            // the clicked view; position is the one captured at bind time.
            holder.wechatLayout.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(v, position);
                }
            });

            holder.friendsLayout.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onRecyclerViewClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Looks up each child view once per holder. The friends fields map to the
     * share_wechat_fiend_layout and share_wechat_friend_text ids.
     */
    public static class ExoSmallVideoDetailHolder extends RecyclerView.ViewHolder {

        public FullScreenPlayerView player;
        public LikeView likeView;
        public TextView likeCount;
        public LinearLayout wechatLayout;
        public LinearLayout friendsLayout;
        public TextView title;
        public TextView description;
        public TextView wechatText;
        public TextView friendsText;
        public LikeLayout likeLayout;

        public ExoSmallVideoDetailHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.player);
            likeView = itemView.findViewById(R.id.like);
            likeCount = itemView.findViewById(R.id.like_count);
            wechatLayout = itemView.findViewById(R.id.share_wechat_layout);
            friendsLayout = itemView.findViewById(R.id.share_wechat_fiend_layout);
            title = itemView.findViewById(R.id.description_title);
            description = itemView.findViewById(R.id.right_description);
            wechatText = itemView.findViewById(R.id.share_wechat_text);
            friendsText = itemView.findViewById(R.id.share_wechat_friend_text);

            likeLayout = itemView.findViewById(R.id.like_layout);
        }
    }

    //小视频点赞
    public final void postSmallVideoLike(boolean isLike, String artId) {
        // The action word is like or dislike. The request is wrapped in BaseRequest and serialised
        // by Gson into a JSON string, which is sent as the body to the URL from AppConfig.
        SmallVideoLikeRequest likeRequest = new SmallVideoLikeRequest(artId, isLike ? "like" : "dislike");
        BaseRequest<SmallVideoLikeRequest> baseRequest = new BaseRequest<>(likeRequest);

        String body = new Gson().toJson(baseRequest);
        // The listener writes the local like record whatever this call returns, so the stored
        // state follows the toggle even when the request fails.
        ApiHttpClient.getInstance().getApiService()
                .smallVideoLike(AppConfig.getSmallVideoLikeApi(), body)
                .compose(NetworkScheduler.compose())
                .subscribe(new ApiResponse<BaseResponse>() {
                    @Override
                    public void onReqSuccess(BaseResponse result) {

                    }

                    @Override
                    public void onReqComplete() {

                    }

                    @Override
                    public void onReqFailed(String msg) {

                    }
                });

    }


    /**
     * Read when a tap happens, so it can be set after rows are bound.
     */
    public void setOnItemClickListener(OnRecyclerViewClickListener listener) {
        clickListener = listener;
    }
}
