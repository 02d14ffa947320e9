// Stand-in for PlayerBase's OnVideoViewEventHandler: carries out what a BaseVideoView's
// covers ask for (pause, resume, retry). Subclasses may override onCoverRequest.
package com.kk.taurus.playerbase.assist;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class OnVideoViewEventHandler {

    public static final int REQUEST_PAUSE = 1;
    public static final int REQUEST_RESUME = 2;
    public static final int REQUEST_RETRY = 3;

    public void onCoverRequest(BaseVideoView videoView, int request) {
        switch (request) {
            case REQUEST_PAUSE:
                videoView.pause();
                break;
            case REQUEST_RESUME:
                videoView.resume();
                break;
            case REQUEST_RETRY:
                videoView.stopPlayback();
                videoView.start();
                break;
            default:
                break;
        }
    }
}
