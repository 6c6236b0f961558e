/*
 * Video player view that builds its controls from a subclass layout, plays one URL through an
 * IjkMediaPlayer and turns each player event into a state passed to changeUIWithState, which
 * subclasses extend to update their controls. The play button drives handleStartBtnClick, which
 * either builds a new player and render view through prepareVideo or starts, pauses or rewinds the
 * existing one, depending on currentState. The render view's surface callbacks hand their surface
 * to the player once it exists. Release or onDestroy tears down the player and render view, so the
 * next play starts from scratch.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Player view: inflates the subclass's layout (ids from the get*Id hooks, the cover in
 * R.id.thumbView), renders into the surface container and drives one IjkMediaPlayer through the
 * states below, handing each to changeUIWithState.
 */
public abstract class BaseIjkVideoView extends FrameLayout implements View.OnClickListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnVideoSizeChangedListener {

    /**
     * The states kept in currentState and passed to changeUIWithState. STATE_BUFFERING_END is only
     * ever passed in: changeUIWithState stores it as STATE_PLAYING, so currentState never holds
     * it.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_PREPARED = 4;
    public static final int STATE_COMPLETE = 5;
    public static final int STATE_BUFFERING_START = 6;
    public static final int STATE_BUFFERING_END = 7;

    public interface FullScreenListener {
        void beforeStartFullWindow();

        void afterStartFullWindow();

        void beforeExitFullWindow();

        void afterExitFullWindow();
    }

    protected String videoUrl;
    protected IMediaPlayer mediaPlayer;
    /**
     * Changed only by changeUIWithState; handleStartBtnClick, start, pause and the getters all
     * decide what to do from it.
     */
    protected int currentState = STATE_NORMAL;
    protected boolean isFullScreen;
    protected ViewGroup surfaceContainer;
    protected ImageView thumbView;
    protected View startButton;
    protected View fullScreenBtn;
    protected View backBtn;
    protected View replayView;
    protected View renderView;
    /**
     * The size to go back to from full screen; match_parent until a subclass sets it.
     */
    protected int originWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int originHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Decides whether onPrepared starts playback or stops at STATE_PREPARED; prepareVideo and
     * start set it, and a pause while preparing clears it.
     */
    private boolean startWhenPrepared;
    /**
     * Kept so each player that prepareVideo creates gets a loop setting made before that player
     * existed.
     */
    private boolean looping;
    private int bufferedPercentage;
    /**
     * Filled by the render view's callbacks; release clears all three, so a new TextureView is not
     * handed the old texture.
     */
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;
    private FullScreenListener fullScreenListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;

    /**
     * Runs onProgressTick and posts itself again a second later, forming a chain on the view's
     * handler until cancelProgressTimer removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            onProgressTick();
            postDelayed(this, 1000);
        }
    };

    public BaseIjkVideoView(@NonNull Context context) {
        this(context, null);
    }

    public BaseIjkVideoView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseIjkVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor, so the abstract hooks reached through initView are called before
     * the subclass's own field initializers have run; they must not depend on those fields.
     */
    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        initView();
    }

    protected void initView() {
        surfaceContainer = findView(getSurfaceContainerId());
        thumbView = findView(R.id.thumbView);
        startButton = findView(getPlayBtnId());
        fullScreenBtn = findView(getFullScreenBtnId());
        backBtn = findView(getBackBtnId());
        replayView = findView(getReplayViewLayoutId());
        // The HD and replay buttons get click listeners here but no field; a hook returning 0
        // gives null through findView, and that view is skipped.
        for (View view : new View[]{surfaceContainer, startButton, fullScreenBtn, backBtn,
                findView(getHdBtnId()), findView(getReplayViewId())}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (backBtn != null) {
            setBackBtnIcon();
        }
        if (fullScreenBtn != null) {
            setFullScreenBtnZoomInIcon();
        }
        initHDPopupWindow();
    }

    /**
     * An id of 0 stands for a view the layout lacks and gives null, so callers must check the
     * result.
     */
    public <T extends View> T findView(int id) {
        return id == 0 ? null : (T) findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    protected abstract int getPlayBtnId();

    public abstract int getFullScreenBtnId();

    protected abstract int getHdBtnId();

    protected abstract int getBackBtnId();

    protected abstract int getVideoLockedBtnId();

    protected abstract int getReplayViewLayoutId();

    protected abstract int getReplayViewId();

    protected abstract IjkPlayerSettings getSettings();

    protected abstract void handleHDBtnClick();

    protected abstract void initHDPopupWindow();

    protected abstract void hideNormalControlView();

    protected abstract void hideTinyControlView();

    protected abstract void setBackBtnIcon();

    protected abstract void setFullScreenBtnZoomInIcon();

    protected abstract void setFullScreenBtnZoomOutIcon();

    protected abstract void setBufferProgress(int bufferProgress);

    protected abstract void setPlayingIcon();

    protected abstract void setPausedIcon();

    protected abstract void surfaceContainerClick();

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Ids are compared in this order, so if two hooks return the same id the earlier branch
        // handles the click; the replay view acts like the play button.
        int id = v.getId();
        if (id == getPlayBtnId()) {
            handleStartBtnClick();
        } else if (id == getFullScreenBtnId()) {
            handleFullScreenBtnClick();
        } else if (id == getBackBtnId()) {
            // The back button first leaves full screen via onBackPressed; only when not in full
            // screen does it pass the press to the hosting activity.
            if (!onBackPressed() && getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == getHdBtnId()) {
            handleHDBtnClick();
        } else if (id == getReplayViewId()) {
            handleStartBtnClick();
        } else if (id == getSurfaceContainerId()) {
            surfaceContainerClick();
        }
    }

    public void setVideoPath(String path) {
        videoUrl = path;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Play button: prepares and plays from the start (idle, error), plays again (complete), pauses
     * (playing) or goes on (paused).
     */
    public void handleStartBtnClick() {
        // With no URL the click does nothing, whatever the state.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        switch (currentState) {
            case STATE_NORMAL:
            case STATE_ERROR:
                prepareVideo();
                break;
            // After completion the same player is rewound and restarted, with no new prepare.
            case STATE_COMPLETE:
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                changeUIWithState(STATE_PLAYING);
                break;
            case STATE_PLAYING:
            // Buffering counts as playing, so a click during a stall pauses.
            case STATE_BUFFERING_START:
                pause();
                break;
            case STATE_PAUSE:
            case STATE_PREPARED:
                start();
                break;
            // Still loading: make sure onPrepared starts playback, undoing an earlier pause during
            // this prepare.
            case STATE_PREPARING:
                startWhenPrepared = true;
                break;
        }
    }

    /**
     * Each call tears down the previous player and render view, builds new ones and starts an
     * asynchronous prepare whose result arrives later through onPrepared or onError. The state
     * becomes STATE_PREPARING before prepareAsync, so clicks, start and pause during loading only
     * change startWhenPrepared.
     */
    protected void prepareVideo() {
        release(false);
        addRenderView();
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bufferedPercentage = 0;
        startWhenPrepared = true;
        changeUIWithState(STATE_PREPARING);
        try {
            mediaPlayer.setLooping(looping);
            // Attaches a surface only if one is already known; otherwise the render view's
            // callback attaches it when the surface is created, since mediaPlayer is set by then.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            } else if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, 1, 0);
        }
    }

    /**
     * Picks the render view from the settings. A TextureView is used when the TextureView flag is
     * on or the SurfaceView flag is off, so both off also gives a TextureView; a SurfaceView is
     * used only with SurfaceView on and TextureView off.
     */
    private void addRenderView() {
        if (renderView != null) {
            surfaceContainer.removeView(renderView);
        }
        IjkPlayerSettings settings = getSettings();
        if (settings.getEnableTextureView() || !settings.getEnableSurfaceView()) {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int width, int height) {
                    // Back from a move (full screen): the kept texture goes on showing the video.
                    if (surfaceTexture != null && surfaceTexture != st) {
                        textureView.setSurfaceTexture(surfaceTexture);
                        return;
                    }
                    // First texture for this render view: it is kept, wrapped in a Surface and
                    // given to the player if one exists yet.
                    surfaceTexture = st;
                    surface = new Surface(st);
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                    // False keeps the SurfaceTexture alive when the view goes away, which lets the
                    // kept texture be set back on the view above after a move.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
                }
            });
            renderView = textureView;
        } else {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder holder) {
                    surfaceHolder = holder;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(holder);
                    }
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                    // The holder is gone, so the player is detached from it.
                    surfaceHolder = null;
                    if (mediaPlayer != null) {
                        mediaPlayer.setDisplay(null);
                    }
                }
            });
            renderView = surfaceView;
        }
        // Index 0 places the render view behind the container's other children, so overlays stay
        // visible.
        surfaceContainer.addView(renderView, 0, getRenderViewLayoutParams());
    }

    protected FrameLayout.LayoutParams getRenderViewLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    }

    /**
     * True keeps the render view at getRenderViewLayoutParams; false fits it to the video's
     * aspect ratio inside the surface container.
     */
    protected boolean isForceVideoSize() {
        return false;
    }

    /**
     * Sets currentState (the end of buffering goes back to playing), the play icon and the
     * progress timer; subclasses add their views.
     */
    protected void changeUIWithState(int state) {
        // The switch reads the argument, not currentState. PREPARING and both buffering states
        // leave the icon and timer alone, so the timer started at PLAYING keeps ticking through a
        // stall.
        currentState = state == STATE_BUFFERING_END ? STATE_PLAYING : state;
        switch (state) {
            case STATE_PLAYING:
                setPlayingIcon();
                startProgressTimer();
                break;
            case STATE_NORMAL:
            case STATE_PAUSE:
            case STATE_PREPARED:
            case STATE_COMPLETE:
            case STATE_ERROR:
                setPausedIcon();
                cancelProgressTimer();
                break;
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Plays, or stops at PREPARED, depending on whether a pause arrived while loading.
        if (startWhenPrepared) {
            mp.start();
            changeUIWithState(STATE_PLAYING);
        } else {
            changeUIWithState(STATE_PREPARED);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // The state is set before the outside listener runs, so the listener already sees
        // STATE_COMPLETE.
        changeUIWithState(STATE_COMPLETE);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        changeUIWithState(STATE_ERROR);
        // The state becomes STATE_ERROR either way; the return value is the outside listener's, or
        // false when none is set.
        return onErrorListener != null && onErrorListener.onError(mp, what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Buffering start counts only while playing, and buffering end only after a recorded
        // start, so a stall while paused leaves the state alone. Always returns false.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START && isPlaying()) {
            changeUIWithState(STATE_BUFFERING_START);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END && currentState == STATE_BUFFERING_START) {
            changeUIWithState(STATE_BUFFERING_END);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // Kept for getBufferedPercentage and passed to the subclass's progress display.
        bufferedPercentage = percent;
        setBufferProgress(percent);
    }

    /**
     * Fits the render view to the video's aspect ratio inside the container: a video wider than
     * the container's ratio fills the width, otherwise the height. For example, 640x480 in
     * 1080x608: 640*608=389120 is not above 1080*480=518400, so the height is 608 and the width is
     * 608*640/480=810. Zero sizes, a forced size or no render view leave the layout unchanged.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        int containerWidth = surfaceContainer.getWidth();
        int containerHeight = surfaceContainer.getHeight();
        if (renderView == null || isForceVideoSize() || width == 0 || height == 0
                || containerWidth == 0 || containerHeight == 0) {
            return;
        }
        FrameLayout.LayoutParams params = getRenderViewLayoutParams();
        if (width * containerHeight > containerWidth * height) {
            params.width = containerWidth;
            params.height = containerWidth * height / width;
        } else {
            params.height = containerHeight;
            params.width = containerHeight * width / height;
        }
        renderView.setLayoutParams(params);
    }

    /**
     * Outside these states the player has no media ready, so seekTo does nothing and getDuration
     * and getCurrentPosition report 0.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_NORMAL && currentState != STATE_ERROR
                && currentState != STATE_PREPARING;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && (currentState == STATE_PLAYING || currentState == STATE_BUFFERING_START);
    }

    /**
     * Only a paused or prepared player starts here; during PREPARING the request is remembered for
     * onPrepared, and other states, such as COMPLETE, are ignored.
     */
    public void start() {
        if (currentState == STATE_PREPARING) {
            startWhenPrepared = true;
        } else if (mediaPlayer != null && (currentState == STATE_PAUSE || currentState == STATE_PREPARED)) {
            mediaPlayer.start();
            changeUIWithState(STATE_PLAYING);
        }
    }

    /**
     * A pause while preparing makes onPrepared stop at STATE_PREPARED instead of playing.
     */
    public void pause() {
        if (currentState == STATE_PREPARING) {
            startWhenPrepared = false;
        } else if (isPlaying()) {
            mediaPlayer.pause();
            changeUIWithState(STATE_PAUSE);
        }
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getDuration() {
        // The player's long value is narrowed to int; the result is 0 before the media is ready.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void setLoop(boolean loop) {
        looping = loop;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setFullScreenListener(FullScreenListener listener) {
        fullScreenListener = listener;
    }

    /**
     * Releases the player and its render view; true also lets go of what the view listens to.
     */
    public void release(boolean releaseAll) {
        // The field is cleared before release so the view reports no player from here on. The
        // render view is removed and the surface fields emptied, so the next prepareVideo starts
        // with a new render view and waits for its fresh surface.
        cancelProgressTimer();
        if (mediaPlayer != null) {
            IMediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        if (renderView != null) {
            surfaceContainer.removeView(renderView);
            renderView = null;
        }
        surface = null;
        surfaceHolder = null;
        surfaceTexture = null;
    }

    public void onDestroy() {
        onDestroy(false);
    }

    /**
     * Stops playing and goes back to the idle state; the view can play again.
     */
    public void onDestroy(boolean releaseAll) {
        // Back to STATE_NORMAL, so the next play click goes through prepareVideo again; this also
        // resets the icon and stops the timer.
        release(releaseAll);
        changeUIWithState(STATE_NORMAL);
    }

    /**
     * Leaves full screen; true when the press was used for that.
     */
    public boolean onBackPressed() {
        // Returns false outside full screen, so the caller handles the press itself.
        if (isFullScreen) {
            handleFullScreenBtnClick();
            return true;
        }
        return false;
    }

    public void handleFullScreenBtnClick() {
        // The listener's before and after hooks bracket each switch, in both directions.
        if (isFullScreen) {
            if (fullScreenListener != null) {
                fullScreenListener.beforeExitFullWindow();
            }
            changeToNormalScreen();
            if (fullScreenListener != null) {
                fullScreenListener.afterExitFullWindow();
            }
        } else {
            if (fullScreenListener != null) {
                fullScreenListener.beforeStartFullWindow();
            }
            changeToFullScreen();
            if (fullScreenListener != null) {
                fullScreenListener.afterStartFullWindow();
            }
        }
    }

    /**
     * Full screen in place: landscape, no status bar; the subclass resizes its views.
     */
    protected void changeToFullScreen() {
        // isFullScreen makes onBackPressed and the next button click leave full screen; without a
        // hosting activity, only the flag and icon change.
        isFullScreen = true;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (fullScreenBtn != null) {
            setFullScreenBtnZoomOutIcon();
        }
    }

    protected void changeToNormalScreen() {
        isFullScreen = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (fullScreenBtn != null) {
            setFullScreenBtnZoomInIcon();
        }
    }

    protected void startProgressTimer() {
        // Removing first keeps a single chain of ticks; post runs the first tick on the handler's
        // next pass, then every second after.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    protected void cancelProgressTimer() {
        removeCallbacks(progressTask);
    }

    /**
     * Called every second while playing.
     */
    protected void onProgressTick() {
    }

    /**
     * Puts the shown progress and time back to the start.
     */
    protected void resetProgressAndTime() {
    }

    public int getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(int originWidth) {
        this.originWidth = originWidth;
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(int originHeight) {
        this.originHeight = originHeight;
    }

    /**
     * Walks the chain of wrapped contexts, such as a theme wrapper around the activity, until it
     * reaches an Activity; a chain ending in a plain context gives null.
     */
    protected Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
