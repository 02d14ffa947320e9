// Stand-in for PlayerBase BaseVideoView: plays its DataSource through android.media.MediaPlayer on a TextureView,
// with the covers of its ReceiverGroup shown above the video.
package com.kk.taurus.playerbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.assist.OnVideoViewEventHandler;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.io.IOException;

public class BaseVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_PLAYBACK_COMPLETE = 6;

    private final TextureView textureView;
    private final FrameLayout coverContainer;
    private final OnVideoViewEventHandler defaultEventHandler = new OnVideoViewEventHandler();
    private MediaPlayer player;
    private Surface surface;
    private DataSource dataSource;
    private ReceiverGroup receiverGroup;
    private OnVideoViewEventHandler eventHandler;
    private int state = STATE_IDLE;
    private boolean preparing;
    private boolean startWhenPrepared;
    private int videoWidth;
    private int videoHeight;

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        // This stub always renders on a TextureView, while the real BaseVideoView can switch to a
        // SurfaceView through setRenderType.
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }
                surface.release();
                surface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverContainer = new FrameLayout(context);
        addView(coverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the data source (state 1, or -1 if it cannot be opened); start() plays it. */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        open();
    }

    /** Shows the group's covers above the video, in place of the previous group's. */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        if (this.receiverGroup != null) {
            for (BaseCover cover : this.receiverGroup.getReceivers()) {
                coverContainer.removeView(cover.getView());
                cover.setVideoView(null);
            }
        }
        this.receiverGroup = receiverGroup;
        if (receiverGroup != null) {
            for (BaseCover cover : receiverGroup.getReceivers()) {
                coverContainer.addView(cover.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                cover.setVideoView(this);
                cover.onPlayerEvent(state);
            }
        }
    }

    /** The handler that carries out the covers' requests; a plain OnVideoViewEventHandler when none is set. */
    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Called by a cover: one of the OnVideoViewEventHandler.REQUEST_* values. */
    public void onCoverRequest(int request) {
        (eventHandler != null ? eventHandler : defaultEventHandler).onCoverRequest(this, request);
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_STARTED && player.isPlaying();
    }

    /** Plays: prepares first if needed, and opens the data source again after a stop or an error. */
    public void start() {
        switch (state) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETE:
                player.start();
                setState(STATE_STARTED);
                break;
            case STATE_INITIALIZED:
                prepareAndStart();
                break;
            case STATE_IDLE:
            case STATE_STOPPED:
            case STATE_ERROR:
                if (dataSource != null) {
                    open();
                    if (state == STATE_INITIALIZED) {
                        prepareAndStart();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (state == STATE_STARTED) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            player.start();
            setState(STATE_STARTED);
        }
    }

    /** Stops and releases the player (state 5); start() opens the data source again. */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        if (state == STATE_STARTED || state == STATE_PAUSED || state == STATE_PREPARED || state == STATE_PLAYBACK_COMPLETE) {
            player.stop();
        }
        releasePlayer();
        setState(STATE_STOPPED);
    }

    private void open() {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                setState(STATE_PREPARED);
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_PLAYBACK_COMPLETE);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                preparing = false;
                startWhenPrepared = false;
                setState(STATE_ERROR);
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        });
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(dataSource.getData()));
            setState(STATE_INITIALIZED);
        } catch (IOException e) {
            setState(STATE_ERROR);
        }
    }

    private void prepareAndStart() {
        startWhenPrepared = true;
        if (!preparing) {
            preparing = true;
            player.prepareAsync();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
        startWhenPrepared = false;
    }

    private void setState(int state) {
        this.state = state;
        if (receiverGroup != null) {
            for (BaseCover cover : receiverGroup.getReceivers()) {
                cover.onPlayerEvent(state);
            }
        }
    }

    /** Fits the video inside the view, keeping its aspect ratio. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            // Fitting inside the view is the only mode here, while the real BaseVideoView offers
            // other aspect ratios through setAspectRatio.
            float scale = Math.min((float) width / videoWidth, (float) height / videoHeight);
            textureView.measure(MeasureSpec.makeMeasureSpec((int) (videoWidth * scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec((int) (videoHeight * scale), MeasureSpec.EXACTLY));
        }
    }
}
