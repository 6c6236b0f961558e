/*
 * Keeps a player view in a window added through the system WindowManager, driven by the
 * EBFloatVideoEntity events that reach onFloatVideoEvent. A SHOW replaces any other player already
 * held and hands the new one to the subclass's createTinyView. FULL_SCREEN and BACK_TO_TINY go to
 * the subclass only from the opposite isTinyFullScreen state. onTouch does nothing until videoView
 * and wmParams are both set. destroyTinyView, reached from CLOSE and from onDestroy, clears
 * videoView before anything else, so a repeated call returns at once.
 */
package com.zt.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

/**
 * Holds a player in a floating window over the screen. The player hands itself over with the
 * sticky EBFloatVideoEntity SHOW (the service may start after it), its buttons post FULL_SCREEN
 * and BACK_TO_TINY, and CLOSE takes the window away. Subclasses build the window; dragging it
 * moves it.
 */
public abstract class FloatVideoService extends Service implements View.OnTouchListener {
    /**
     * The player now in the floating window, or null when none is held; every event path and
     * onTouch check it before acting.
     */
    protected StandardIjkVideoView videoView;
    protected ViewParent parent;
    /**
     * Layout of the floating window. onTouch rewrites its x and y and pushes them with
     * updateViewLayout, and while it is null dragging stays off.
     */
    protected WindowManager.LayoutParams wmParams;
    protected WindowManager mWindowManager;
    /**
     * Whether the floating window fills the screen. It also turns dragging off in onTouch.
     */
    protected boolean isTinyFullScreen;
    protected int originWmX;
    protected int originWmY;
    /**
     * Finger position on screen and window position at touch-down. Each move places the window at
     * the down position plus the whole travel so far, so rounding does not add up over many moves.
     */
    private float downRawX;
    private float downRawY;
    private int downWmX;
    private int downWmY;
    /**
     * Set once the finger passes the slop. From then on the rest of the gesture is consumed, so
     * the player does not also take it as a tap.
     */
    private boolean dragging;

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Registering by method name routes each posted EBFloatVideoEntity to onFloatVideoEvent.
        // The sticky form also delivers the last sticky SHOW at once.
        EventBus.getDefault().registerSticky(this, "onFloatVideoEvent", EBFloatVideoEntity.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used started, not bound, so no binder is offered.
        return null;
    }

    public void onFloatVideoEvent(EBFloatVideoEntity entity) {
        switch (entity.type) {
            case EBFloatVideoEntity.SHOW:
                // The sticky SHOW is removed once handled, so a later registration does not
                // receive the same player again.
                EventBus.getDefault().removeStickyEvent(entity);
                // A different player already in the window is torn down first. The same player
                // arriving again is not destroyed, only passed to createTinyView again.
                if (videoView != null && videoView != entity.videoView) {
                    destroyTinyView();
                }
                // Start position is 10 dp by 80 dp in pixels for this display; e.g. at density 3.0
                // that is 10*3+0.5 = 30 and 80*3+0.5 = 240 px after truncation.
                createTinyView(entity.videoView, CTUtils.dip2px(this, 10), CTUtils.dip2px(this, 80));
                break;
            case EBFloatVideoEntity.FULL_SCREEN:
                if (videoView != null && !isTinyFullScreen) {
                    changeToTinyFullScreen();
                }
                break;
            case EBFloatVideoEntity.BACK_TO_TINY:
                if (videoView != null && isTinyFullScreen) {
                    backToNormalTinyView();
                }
                break;
            case EBFloatVideoEntity.CLOSE:
                // No check is needed here, since destroyTinyView returns by itself when no player
                // is held.
                destroyTinyView();
                break;
        }
    }

    protected abstract void createTinyView(StandardIjkVideoView ijkVideoView, int x, int y);

    protected abstract void changeToTinyFullScreen();

    protected abstract void backToNormalTinyView();

    /**
     * Takes the window away, stops the player and this service.
     */
    protected void destroyTinyView() {
        if (videoView == null) {
            return;
        }
        // Clearing the field before the teardown steps means a second call arriving later sees no
        // player, e.g. onDestroy after a CLOSE does nothing.
        StandardIjkVideoView view = videoView;
        videoView = null;
        // A parent means the view is still attached to the floating window. removeViewImmediate
        // detaches it synchronously, before the player's state is changed below.
        if (view.getParent() != null) {
            mWindowManager.removeViewImmediate(view);
        }
        // A player left in full screen goes back through the same handler its full-screen button
        // uses, before it is destroyed.
        if (view.isFullScreen) {
            view.handleFullScreenBtnClick();
        }
        // Both flags are reset so the view's controls behave as outside the window again. Then the
        // player's own onDestroy and stopFloatVideoService hooks run.
        isTinyFullScreen = false;
        view.isTinyWindow = false;
        view.onDestroy();
        view.stopFloatVideoService();
    }

    /**
     * Detaches a view from an ordinary view parent. A view with no parent, or a parent that is not
     * a ViewGroup, is left as is.
     */
    protected void removeFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Drags the window; a touch that does not move stays a tap for the player.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a window, or while it fills the screen, false is returned so the player handles
        // the touch itself.
        if (videoView == null || wmParams == null || isTinyFullScreen) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downWmX = wmParams.x;
                downWmY = wmParams.y;
                dragging = false;
                // Down is never consumed, so the player's click handling still sees the gesture
                // start.
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Summed x and y travel under 8 dp still counts as a tap; e.g. at density 1 the
                // threshold is 8 px, so dx 3 and dy 4 (sum 7) do not start a drag.
                if (!dragging && Math.abs(dx) + Math.abs(dy) < CTUtils.dip2px(this, 8)) {
                    return false;
                }
                dragging = true;
                // The window hangs from the top-right corner, so moving right makes x smaller.
                wmParams.x = downWmX - (int) dx;
                // y follows the finger in the same direction, measured from the down position;
                // e.g. from y 240 a 50 px drag downward gives 290.
                wmParams.y = downWmY + (int) dy;
                mWindowManager.updateViewLayout(videoView, wmParams);
                return true;
            default:
                // Up, cancel and other actions are consumed only after a drag, so moving the
                // window does not also count as a tap on the player.
                return dragging;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the service while it tears the window
        // down.
        EventBus.getDefault().unregister(this);
        destroyTinyView();
        super.onDestroy();
    }
}
