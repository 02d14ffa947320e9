// Stand-in for PlayerBase BaseCover: a view that a BaseVideoView shows above the video and tells of every
// player state change. Subclasses build their view in onCreateCoverView, update it in onPlayerEvent, and may
// ask the player to pause, resume or retry.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;
import android.view.View;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.widget.BaseVideoView;

public abstract class BaseCover {

    private final Context context;
    private View view;
    private BaseVideoView videoView;

    public BaseCover(Context context) {
        this.context = context;
    }

    /** Builds the cover's view; called once, on the first getView(). */
    protected abstract View onCreateCoverView(Context context);

    public View getView() {
        if (view == null) {
            view = onCreateCoverView(context);
        }
        return view;
    }

    /**
     * Called on each state change of the player, and once when the cover is added.
     * state is one of BaseVideoView.STATE_* (-1 error, 0 idle, 1 initialized, 2 prepared, 3 started,
     * 4 paused, 5 stopped, 6 completed).
     */
    public void onPlayerEvent(int state) {
    }

    /** Called by BaseVideoView: the player this cover is shown on, null when it is taken off. */
    public void setVideoView(BaseVideoView videoView) {
        this.videoView = videoView;
    }

    protected final void requestPause() {
        request(OnVideoViewEventHandler.REQUEST_PAUSE);
    }

    protected final void requestResume() {
        request(OnVideoViewEventHandler.REQUEST_RESUME);
    }

    /** Plays the data source again from the start, e.g. after an error. */
    protected final void requestRetry() {
        request(OnVideoViewEventHandler.REQUEST_RETRY);
    }

    private void request(int request) {
        if (videoView != null) {
            videoView.onCoverRequest(request);
        }
    }
}
