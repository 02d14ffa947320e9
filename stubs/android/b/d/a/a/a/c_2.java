// Stand-in for PlayerBase OnVideoViewEventHandler (scrambled b.d.a.a.a.c_2): carries out what a BaseVideoView's
// covers ask for (pause, resume, retry). Subclasses may override onCoverRequest.
package b.d.a.a.a;

import com.kk.taurus.playerbase.widget.BaseVideoView;

public class c_2 {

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
