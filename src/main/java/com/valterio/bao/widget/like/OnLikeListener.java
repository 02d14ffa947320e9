package com.valterio.bao.widget.like;

import com.valterio.bao.widget.LikeView;

/** LikeView was switched on or off by the user. */
public interface OnLikeListener {
    void liked(LikeView likeView);

    void unLiked(LikeView likeView);
}
