/*
 * Builds the standard control layer on top of BaseIjkVideoView. initView finds the views and wires
 * their clicks, changeUIWithState maps each player state to one setViewsVisible call, and a single
 * posted Runnable hides the controls after a delay. Full screen either moves the view into the
 * activity's content view, remembering its old parent, index and layout params, or is left to the
 * base class. The tiny window starts with a sticky SHOW on EventBus. While isTinyWindow is set,
 * both bars stay hidden and the full-screen buttons post FULL_SCREEN or BACK_TO_TINY instead of
 * acting locally. The network helper lives from attach to detach; orientation listening starts on
 * each playing state and stops on release(true).
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zt.player.ijk.widget.media.IjkPlayerSettings;

import de.greenrobot.event.EventBus;

/**
 * The player with its controls: top and bottom bars (back, play, time, seek bar, full screen),
 * loading, failure and replay layers, a lock, and the tiny (floating) window. Controls hide 2.5 s
 * after playing starts; on a mobile network playing pauses unless getAllowPlayState() is 1.
 */
public class StandardIjkVideoView extends BaseIjkVideoView {
    /**
     * Milliseconds from the last startControlTimer call until controlTask runs timerControlView.
     */
    private static final int CONTROL_HIDE_DELAY = 2500;

    protected View topLayout;
    protected View bottomLayout;
    protected View listBtn;
    protected View hd_layout;
    protected View videoLock;
    protected View failedLayout;
    protected ProgressBar loadingView;
    protected ProgressBar bottomProgressbar;
    protected SeekBar seekBar;
    protected TextView currentTimeView;
    protected TextView totalTimeView;

    protected View tinyWindowBtn;
    protected View tinyTopLayout;
    protected View tinyCloseBtnRight;
    protected View tinyWindowBtnInFullScreen;
    protected View tinyStartBtn;
    protected int tinyVideoWidth;
    protected int tinyVideoHeight;
    /**
     * Set by changeToTinyWindow and cleared by FloatVideoService.destroyTinyView. While set,
     * setViewsVisible forces both bars GONE and the full-screen buttons post to the service.
     */
    protected boolean isTinyWindow;

    /**
     * Toggled by the lock button. While set, taps on the surface no longer show or hide the normal
     * controls.
     */
    protected boolean isLocked;
    /**
     * When set, timerControlView returns at once and every control stays as it is.
     */
    protected boolean isKeepBottomShow;
    /**
     * Shown in the cover while paused, when set.
     */
    protected Bitmap mFullPauseBitmap;
    protected NetworkChangeHelper networkChangeHelper;
    protected OrientationHelper orientationHelper;

    /**
     * Where startWindowFullscreen took the view from. exitWindowFullscreen re-adds it there and
     * then clears normalParent, so a second exit does not add it again.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    /**
     * One shared instance, so removeCallbacks(controlTask) cancels a pending hide whether it was
     * posted by the timer or before a manual change.
     */
    private final Runnable controlTask = new Runnable() {
        @Override
        public void run() {
            timerControlView();
        }
    };

    public StandardIjkVideoView(@NonNull Context context) {
        super(context);
    }

    public StandardIjkVideoView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardIjkVideoView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        topLayout = findView(getTopLayoutId());
        bottomLayout = findView(R.id.layout_bottom);
        listBtn = findView(R.id.list_btn);
        hd_layout = findView(R.id.hd_layout);
        videoLock = findView(getVideoLockedBtnId());
        failedLayout = findView(R.id.failed_layout);
        loadingView = findView(R.id.loading);
        bottomProgressbar = findView(R.id.bottom_progressbar);
        seekBar = findView(R.id.progress);
        currentTimeView = findView(R.id.current);
        totalTimeView = findView(R.id.total);
        tinyStartBtn = findView(R.id.tiny_video_start);
        // The tiny play button, lock and failure layer are wired to this view's onClick, which
        // handles them after the base class.
        tinyStartBtn.setOnClickListener(this);
        videoLock.setOnClickListener(this);
        failedLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress runs 0..100, so it is scaled to the duration; e.g. progress 25 on a
                    // 200000 ms video seeks to 200000*25/100 = 50000 ms. Progress set by
                    // onProgressTick has fromUser false and does not seek.
                    seekTo(getDuration() * progress / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // The pending hide is cancelled while the thumb is held and restarted on release,
                // so the bar does not vanish under the finger.
                removeCallbacks(controlTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                startControlTimer();
            }
        });
        // The HD and list buttons show only when a subclass answers true to their hooks.
        hd_layout.setVisibility(isSupportHdBtn() ? VISIBLE : GONE);
        listBtn.setVisibility(isSupportListBtn() ? VISIBLE : GONE);
        // Created here, but listening starts only through orientationHelper.start() once playing
        // begins.
        orientationHelper = new OrientationHelper(getContext(), this);
        // initTinyWindowViews must run before the next two lines, since it finds both buttons.
        // changeUIWithNormal then gives the controls their idle look.
        initTinyWindowViews();
        tinyWindowBtn.setOnClickListener(this);
        tinyWindowBtnInFullScreen.setOnClickListener(this);
        changeUIWithNormal();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ijk_standard_video_layout;
    }

    @Override
    protected int getSurfaceContainerId() {
        return R.id.surface_container;
    }

    @Override
    protected int getPlayBtnId() {
        return R.id.start;
    }

    @Override
    public int getFullScreenBtnId() {
        return R.id.fullscreen;
    }

    @Override
    protected int getHdBtnId() {
        return R.id.hd_layout;
    }

    @Override
    protected int getBackBtnId() {
        return R.id.back;
    }

    @Override
    protected int getVideoLockedBtnId() {
        return R.id.lock;
    }

    @Override
    protected int getReplayViewLayoutId() {
        return R.id.video_replay_layout;
    }

    @Override
    protected int getReplayViewId() {
        return R.id.video_replay;
    }

    public int getTopLayoutId() {
        return R.id.layout_top;
    }

    @Override
    protected IjkPlayerSettings getSettings() {
        return new IjkPlayerSettings();
    }

    protected boolean isSupportHdBtn() {
        return false;
    }

    protected boolean isSupportListBtn() {
        return false;
    }

    /**
     * Subclass hook; false leaves the tiny-window button GONE.
     */
    protected boolean isSupportTinyWindow() {
        return false;
    }

    /**
     * True: full screen moves the player into the activity's content view; false: it stays
     * where it is (the subclass resizes it).
     */
    protected boolean usingDefaultFullScreenWay() {
        return false;
    }

    /**
     * True keeps the cover up while the video prepares.
     */
    protected boolean isKeepThumbShow() {
        return false;
    }

    /**
     * Which networks play: 0 Wi-Fi only (playing pauses on a mobile network), 1 any.
     */
    protected int getAllowPlayState() {
        return 0;
    }

    /**
     * Finds the tiny-window views; tinyVideoWidth/Height give the window size.
     */
    protected void initTinyWindowViews() {
        // The defaults of 200 x 112 dp apply only while a size is still 0, so a non-zero value is
        // kept; e.g. density 2.0 gives 400 x 224 px.
        tinyVideoWidth = tinyVideoWidth == 0 ? CTUtils.dip2px(getContext(), 200.0F) : tinyVideoWidth;
        tinyVideoHeight = tinyVideoHeight == 0 ? CTUtils.dip2px(getContext(), 112.0F) : tinyVideoHeight;
        tinyWindowBtn = findView(R.id.tiny_window);
        tinyWindowBtn.setVisibility(isSupportTinyWindow() ? VISIBLE : GONE);
        tinyTopLayout = findView(R.id.tiny_layout_top);
        tinyCloseBtnRight = findView(R.id.tiny_close_right);
        tinyCloseBtnRight.setOnClickListener(this);
        setTinyColseBtnRightIcon();
        tinyWindowBtnInFullScreen = findView(R.id.tiny_window_in_fullscreen);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // In the tiny window both full-screen buttons skip the base onClick and ask the service
        // instead. isFullScreen picks the direction, e.g. false posts FULL_SCREEN.
        if (isTinyWindow && (v == fullScreenBtn || v == tinyWindowBtnInFullScreen)) {
            EventBus.getDefault().post(new EBFloatVideoEntity(isFullScreen ? EBFloatVideoEntity.BACK_TO_TINY : EBFloatVideoEntity.FULL_SCREEN));
            return;
        }
        // The base class handles the click first; the branches below cover views wired in this
        // class.
        super.onClick(v);
        if (v == tinyStartBtn) {
            handleStartBtnClick();
        } else if (v == tinyCloseBtnRight) {
            EventBus.getDefault().post(new EBFloatVideoEntity(EBFloatVideoEntity.CLOSE));
        } else if (v == tinyWindowBtn) {
            // The service hook runs before the sticky SHOW is posted. A sticky post still reaches
            // a service that registers afterwards.
            startFloatVideoService();
            changeToTinyWindow();
        } else if (v == videoLock) {
            // The button's selected state mirrors isLocked.
            isLocked = !isLocked;
            videoLock.setSelected(isLocked);
        } else if (v == failedLayout) {
            // Tapping the failure layer retries through the same handler as the play button.
            handleStartBtnClick();
        }
    }

    @Override
    protected void surfaceContainerClick() {
        toggleControlView();
    }

    @Override
    protected void changeUIWithState(int state) {
        super.changeUIWithState(state);
        switch (state) {
            case STATE_NORMAL:
                changeUIWithNormal();
                break;
            case STATE_PREPARING:
                // Arguments are top, bottom, failed, loading, thumb, bottom progress, replay.
                // Preparing shows the loading view only, plus the cover when isKeepThumbShow().
                setViewsVisible(INVISIBLE, INVISIBLE, GONE, VISIBLE, isKeepThumbShow() ? VISIBLE : GONE, GONE, GONE);
                break;
            case STATE_PLAYING:
                // Playing shows both bars and keeps the thin progress bar INVISIBLE. It becomes
                // VISIBLE when the timer hides the bars.
                setViewsVisible(VISIBLE, VISIBLE, GONE, GONE, GONE, INVISIBLE, GONE);
                // The total is refreshed on each entry into playing; e.g. 3725000 ms reads
                // 01:02:05.
                totalTimeView.setText(CTUtils.stringForTime(getDuration()));
                changeMomentsStart();
                // Each entry into playing also turns on orientation listening and restarts the 2.5
                // s hide countdown.
                orientationHelper.start();
                startControlTimer();
                break;
            case STATE_PAUSE:
            // Prepared and paused share one look.
            case STATE_PREPARED:
                changeUIWithPause();
                break;
            case STATE_COMPLETE:
                changeUIWithComplete();
                break;
            case STATE_ERROR:
                // An error shows the top bar and the failure layer, which retries when tapped.
                setViewsVisible(VISIBLE, INVISIBLE, VISIBLE, GONE, GONE, GONE, GONE);
                break;
            case STATE_BUFFERING_START:
                // Buffering only toggles the loading view and leaves the rest as the last state
                // set it.
                loadingView.setVisibility(VISIBLE);
                break;
            case STATE_BUFFERING_END:
                loadingView.setVisibility(GONE);
                break;
        }
    }

    private void changeUIWithNormal() {
        // Cancels a pending hide so the idle controls stay up.
        removeCallbacks(controlTask);
        setViewsVisible(INVISIBLE, VISIBLE, GONE, GONE, VISIBLE, GONE, GONE);
        resetProgressAndTime();
    }

    @Override
    protected void resetProgressAndTime() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        bottomProgressbar.setProgress(0);
        currentTimeView.setText(CTUtils.stringForTime(0));
    }

    protected void changeUIWithPause() {
        removeCallbacks(controlTask);
        // On pause the cover stays hidden unless mFullPauseBitmap is set, and then it shows that
        // bitmap.
        setViewsVisible(VISIBLE, VISIBLE, GONE, GONE, mFullPauseBitmap != null ? VISIBLE : GONE, GONE, GONE);
        if (mFullPauseBitmap != null) {
            thumbView.setImageBitmap(mFullPauseBitmap);
        }
    }

    protected void changeUIWithComplete() {
        removeCallbacks(controlTask);
        // Completion shows the top bar, cover and replay layer, and fills both progress bars.
        setViewsVisible(VISIBLE, INVISIBLE, GONE, GONE, VISIBLE, GONE, VISIBLE);
        seekBar.setProgress(100);
        bottomProgressbar.setProgress(100);
    }

    /**
     * Called once playing starts.
     */
    protected void changeMomentsStart() {
    }

    protected void setViewsVisible(int topConVisi, int bottomConVisi, int failedLayoutVisi, int loadingProVisi,
                                   int thumbVisi, int bottomProVisi, int replayViewVisi) {
        // In the tiny window the bars are GONE whatever the caller asks, so no state change brings
        // them into the floating window.
        topLayout.setVisibility(isTinyWindow ? GONE : topConVisi);
        bottomLayout.setVisibility(isTinyWindow ? GONE : bottomConVisi);
        failedLayout.setVisibility(failedLayoutVisi);
        loadingView.setVisibility(loadingProVisi);
        thumbView.setVisibility(thumbVisi);
        bottomProgressbar.setVisibility(bottomProVisi);
        replayView.setVisibility(replayViewVisi);
    }

    @Override
    protected void onProgressTick() {
        int duration = getDuration();
        int position = getCurrentPosition();
        // The percentage is computed in long so that position*100 does not overflow int, and a
        // duration of 0 or less gives 0; e.g. 30000 of 120000 ms gives 25.
        int progress = duration > 0 ? (int) (100L * position / duration) : 0;
        seekBar.setProgress(progress);
        bottomProgressbar.setProgress(progress);
        currentTimeView.setText(CTUtils.stringForTime(position));
    }

    @Override
    protected void setBufferProgress(int bufferProgress) {
        // Buffered progress goes to both bars as their secondary progress.
        seekBar.setSecondaryProgress(bufferProgress);
        bottomProgressbar.setSecondaryProgress(bufferProgress);
    }

    protected void startControlTimer() {
        // Removing first keeps at most one hide pending, so each call restarts the 2.5 s
        // countdown.
        removeCallbacks(controlTask);
        postDelayed(controlTask, CONTROL_HIDE_DELAY);
    }

    /**
     * Runs when the controls have been up a while: hides them unless the bottom bar is kept.
     */
    protected void timerControlView() {
        // Nothing is hidden while the bottom bar is kept.
        if (isKeepBottomShow) {
            return;
        }
        if (isTinyWindow) {
            hideTinyControlView();
            return;
        }
        // In full screen the lock button hides with the bars, and the thin progress bar takes the
        // bottom bar's place.
        if (isFullScreen) {
            videoLock.setVisibility(GONE);
        }
        hideNormalControlView();
        bottomProgressbar.setVisibility(VISIBLE);
    }

    protected void toggleControlView() {
        // The tiny window toggles only its close button. When locked, taps on the normal view do
        // nothing.
        if (isTinyWindow) {
            toggleTinyControlView();
        } else if (!isLocked) {
            toggleNormalControlView();
        }
    }

    protected void toggleNormalControlView() {
        // The bottom bar's visibility is taken as the state of the whole control layer.
        if (bottomLayout.getVisibility() == VISIBLE) {
            removeCallbacks(controlTask);
            hideNormalControlView();
            // The thin bar replaces the hidden controls only while playing.
            if (isPlaying()) {
                bottomProgressbar.setVisibility(VISIBLE);
            }
        } else {
            topLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
            // Showing the controls hides the thin bar. The lock is offered only in full screen,
            // and the hide countdown starts only while playing, so controls shown while paused
            // stay up.
            bottomProgressbar.setVisibility(INVISIBLE);
            if (isFullScreen) {
                videoLock.setVisibility(VISIBLE);
            }
            if (isPlaying()) {
                startControlTimer();
            }
        }
    }

    protected void toggleTinyControlView() {
        // Each surface tap in the tiny window flips the close button between VISIBLE and GONE.
        tinyCloseBtnRight.setVisibility(tinyCloseBtnRight.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    protected void hideNormalControlView() {
        topLayout.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(INVISIBLE);
    }

    @Override
    protected void hideTinyControlView() {
        // Only the tiny top layout is hidden, leaving the close button as it is.
        tinyTopLayout.setVisibility(GONE);
    }

    @Override
    protected void handleHDBtnClick() {
    }

    @Override
    protected void initHDPopupWindow() {
    }

    @Override
    protected void setBackBtnIcon() {
        backBtn.setBackgroundResource(R.drawable.player_back);
    }

    @Override
    protected void setFullScreenBtnZoomInIcon() {
        fullScreenBtn.setBackgroundResource(R.drawable.player_enlarge);
    }

    @Override
    protected void setFullScreenBtnZoomOutIcon() {
        fullScreenBtn.setBackgroundResource(R.drawable.player_shrink);
    }

    @Override
    protected void setPlayingIcon() {
        ((ImageView) startButton).setImageResource(R.drawable.player_pause);
        // The tiny play button mirrors the main one only while in the tiny window; the same
        // applies on pause.
        if (isTinyWindow) {
            setTinyPlayingIcon();
        }
    }

    @Override
    protected void setPausedIcon() {
        ((ImageView) startButton).setImageResource(R.drawable.player_play);
        if (isTinyWindow) {
            setTinyPausedIcon();
        }
    }

    protected void setTinyPlayingIcon() {
        tinyStartBtn.setBackgroundResource(R.drawable.player_pause);
    }

    protected void setTinyPausedIcon() {
        tinyStartBtn.setBackgroundResource(R.drawable.player_play);
    }

    protected void setTinyColseBtnRightIcon() {
        tinyCloseBtnRight.setBackgroundResource(R.drawable.player_close);
    }

    public View getTinyCloseBtnRight() {
        return tinyCloseBtnRight;
    }

    @Override
    protected void changeToFullScreen() {
        if (usingDefaultFullScreenWay()) {
            // The view moves into the content view in landscape, with the action bar and status
            // bar hidden.
            startWindowFullscreen(false, false, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            super.changeToFullScreen();
        }
        // The button back to the tiny window shows in full screen only when the player is in the
        // tiny window.
        tinyWindowBtnInFullScreen.setVisibility(isTinyWindow ? VISIBLE : GONE);
    }

    @Override
    protected void changeToNormalScreen() {
        if (usingDefaultFullScreenWay()) {
            exitWindowFullscreen(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.changeToNormalScreen();
        }
        // Leaving full screen hides that button and the lock in both ways.
        tinyWindowBtnInFullScreen.setVisibility(GONE);
        videoLock.setVisibility(GONE);
    }

    /**
     * Moves the player from its parent into the activity's content view, filling it; the action
     * and status bars stay only when asked for.
     */
    public void startWindowFullscreen(boolean actionBar, boolean statusBar, int requestOrientation) {
        Activity activity = getActivity();
        // Nothing changes, not even isFullScreen, without an activity and a ViewGroup parent to
        // move out of.
        if (activity == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        // Parent, index and params are saved before removal, so exitWindowFullscreen can restore
        // the same slot and size.
        isFullScreen = true;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // MATCH_PARENT makes the view fill the content view.
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!actionBar && activity.getActionBar() != null) {
            activity.getActionBar().hide();
        }
        if (!statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(requestOrientation);
        setFullScreenBtnZoomOutIcon();
    }

    /**
     * Puts the player back where startWindowFullscreen took it from.
     */
    public void exitWindowFullscreen(int requestOrientation) {
        // isFullScreen is cleared first, even when the view cannot be put back.
        isFullScreen = false;
        Activity activity = getActivity();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (normalParent != null) {
            // The index is capped at the child count, since the old parent may now hold fewer
            // children; e.g. index 3 with 2 children adds at 2.
            normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalParams);
            normalParent = null;
        }
        if (activity != null) {
            // The action bar is shown and the fullscreen flag cleared whether or not
            // startWindowFullscreen changed them.
            if (activity.getActionBar() != null) {
                activity.getActionBar().show();
            }
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(requestOrientation);
        }
        setFullScreenBtnZoomInIcon();
    }

    public boolean isTinyWindow() {
        return isTinyWindow;
    }

    /**
     * Hands the player to the floating-window service, which takes it out of its parent.
     */
    public void changeToTinyWindow() {
        // A second call while already tiny returns, so SHOW is posted once per entry.
        if (isTinyWindow) {
            return;
        }
        isTinyWindow = true;
        // The pending hide is cancelled and the normal bars hidden before the tiny top layout
        // appears.
        removeCallbacks(controlTask);
        hideNormalControlView();
        tinyTopLayout.setVisibility(VISIBLE);
        // The sticky post reaches FloatVideoService even if it registers after this call, and the
        // service removes the event once handled.
        EventBus.getDefault().postSticky(new EBFloatVideoEntity(EBFloatVideoEntity.SHOW, this));
    }

    public void setTinyWindowTouchListener(OnTouchListener listener) {
        // The drag listener goes on the surface container, so dragging the video moves the
        // floating window.
        surfaceContainer.setOnTouchListener(listener);
    }

    /**
     * Subclass hooks with empty bodies here.
     */
    protected void startFloatVideoService() {
    }

    protected void stopFloatVideoService() {
    }

    /**
     * Asks the user for the overlay permission that the tiny window needs.
     */
    public void showOverlayWindow() {
        // Opens the system overlay-permission screen for this app's package. NEW_TASK lets it
        // start from a context that is not an activity.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getContext().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Plays another source in this view, at once when autoPlay.
     */
    public void changeVideoPath(String url, boolean autoPlay) {
        // The current playback goes through onDestroy before the new path is set. With autoPlay,
        // playing starts through the play button's handler.
        onDestroy();
        setVideoPath(url);
        if (autoPlay) {
            handleStartBtnClick();
        }
    }

    public void releaseOrientation() {
        orientationHelper.release();
    }

    @Override
    public void release(boolean releaseAll) {
        super.release(releaseAll);
        // Only a full release also stops orientation listening.
        if (releaseAll) {
            releaseOrientation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new helper is made on each attach and destroyed on detach, so it reports only while
        // the view is in a window.
        networkChangeHelper = new NetworkChangeHelper(getContext(), new NetworkChangeHelper.Callback() {
            @Override
            public void onNetworkChange(int state) {
                // Pauses only when Wi-Fi-only is chosen and the player is playing, and tells the
                // user with a short toast.
                if (state == NetworkChangeHelper.STATE_NETWORK_MOBILE && getAllowPlayState() == 0 && isPlaying()) {
                    pause();
                    Toast.makeText(getContext(), R.string.player_mobile_network_paused, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also cancels the pending hide, so controlTask does not run on a detached view.
        networkChangeHelper.onDestroy();
        removeCallbacks(controlTask);
    }
}
