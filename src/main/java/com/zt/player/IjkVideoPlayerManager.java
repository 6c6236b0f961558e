/*
 * Keeps one shared inline player per kind and moves it between list rows and a floating overlay
 * player. Inline playback in a ListView or RecyclerView row reuses one ListIjkVideoView, or one
 * MomentsListVideoView for the moments feed. The player is detached from its old parent and added
 * to the row's container. Starting inline playback closes any float player first, and starting the
 * float player destroys and detaches the inline players. Players are held through weak references,
 * so a getter returns null once the view is collected or its reference is cleared. release,
 * onPause and destory tear players down at the matching lifecycle points.
 */
package com.zt.player;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class IjkVideoPlayerManager {

    /**
     * Created lazily on the first getInstance call without locking, so callers must share one
     * thread to be sure of getting the same instance.
     */
    private static IjkVideoPlayerManager instance = null;

    private WeakReference<ListIjkVideoView> videoViewWeakReference;//非全屏的resuse view
    private WeakReference<MomentsListVideoView> momentsVideoViewWeakReference;//非全屏的resuse view
    private WeakReference<NewsItemFloatVideo> floatVideoViewWeakReference;//tiny window 的resuse view
    private WeakReference<ListView> listViewWeakReference;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    /**
     * Set only by the moments path and cleared by destory; the list path keeps its RecyclerView in
     * recyclerViewWeakReference instead.
     */
    public RecyclerView recyclerView;
    private int containerId;
    private NewsItemFloatVideo floatVideo;//这个只是缓存，主要数据还是存储在floatVideoViewWeakReference中
    /**
     * Adapter position of the row that holds the inline player, or -1 before any row was found. It
     * is written only when the row's container exists.
     */
    public int currPos = -1;

    public static IjkVideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new IjkVideoPlayerManager();
        }
        return instance;
    }

    public int getCurrPos() {
        return currPos;
    }

    public ListIjkVideoView getCurrentVideoPlayer() {
        return videoViewWeakReference == null ? null : videoViewWeakReference.get();
    }

    private NewsItemFloatVideo getCurrentFloatVideoView() {
        return floatVideoViewWeakReference == null ? null : floatVideoViewWeakReference.get();
    }

    /**
     * Before the float player is set up, any inline player is destroyed, releases its orientation
     * and is detached, so only one player plays at a time.
     */
    public void tinyVideoPlayer(String url, Context context) {

        if (getCurrentVideoPlayer() != null) {
            getCurrentVideoPlayer().onDestroy();
            getCurrentVideoPlayer().releaseOrientation();
            removePlayerFromParent();
        }
        if (getCurrentMomentsVideoPlayer() != null) {
            getCurrentMomentsVideoPlayer().onDestroy();
            getCurrentMomentsVideoPlayer().releaseOrientation();
            removeMomentsPlayerFromParent();
        }

        // An existing float view is reused. Only a newly created one gets the visible close button
        // here.
        floatVideo = getCurrentFloatVideoView();
        if (floatVideo == null) {
            floatVideo = new NewsItemFloatVideo(context);
            floatVideoViewWeakReference = new WeakReference<>(floatVideo);
            floatVideo.getTinyCloseBtnRight().setVisibility(View.VISIBLE);
        }

        // A float view already in tiny-window mode only swaps its source when the URL differs, so
        // the same URL keeps playing undisturbed.
        if (floatVideo.isTinyWindow()) {
            if (!TextUtils.equals(url, floatVideo.getVideoUrl())) {//如果tiny window的路径变了，才更新路径，否则不处理
                floatVideo.changeVideoPath(url, true);
            }
        } else {
            floatVideo.setVideoPath(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission the tiny window is not opened at all;
                // showOverlayWindow is called instead.
                if (Settings.canDrawOverlays(floatVideo.getContext())) {
                    // new Handler() binds to the calling thread's looper, so this method must run
                    // on a looper thread. The tiny window opens 300 ms later, unless onPause or an
                    // inline start has dismissed the float player by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (floatVideo == null) return;
                            floatVideo.changeToTinyWindow();
                            floatVideo.handleStartBtnClick();
                        }
                    }, 300);
                } else {//申请权限
                    floatVideo.showOverlayWindow();
                }
            } else {
                // Below Android M there is no runtime overlay check, so the tiny window opens
                // after the same 300 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (floatVideo == null) return;
                        floatVideo.changeToTinyWindow();
                        floatVideo.handleStartBtnClick();
                    }
                }, 300);
            }
        }

    }

    public void listVideoPlayer(ListView listView, int containerId, int currPos, String url, String videoTitle, String coverUrl, ImageLoader imageLoader, boolean isKeepThumbShow) {
        videoPlayer(listView, null, containerId, currPos, url, videoTitle, coverUrl, imageLoader, isKeepThumbShow);
    }

    public void recyclerViewVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String url, String videoTitle, String coverUrl, ImageLoader imageLoader, boolean isKeepThumbShow) {
        videoPlayer(null, recyclerView, containerId, currPos, url, videoTitle, coverUrl, imageLoader, isKeepThumbShow);
    }

    /**
     * If both lists are given, getChildViewAt returns null and nothing is attached, but the
     * references below are still updated.
     */
    public void videoPlayer(ListView listView, RecyclerView recyclerView, int containerId, int currPos, String url, String videoTitle, String coverUrl, ImageLoader imageLoader, boolean isKeepThumbShow) {
        if (listView == null && recyclerView == null) {
            return;
        }
        removeTinyVideo();
        ListIjkVideoView videoView = getCurrentVideoPlayer();

        // A surviving player is stopped with onDestroy and reused; a new one takes its context
        // from whichever list was passed.
        if (videoView == null) {
            videoView = new ListIjkVideoView(getContext(listView, recyclerView));
            videoViewWeakReference = new WeakReference<>(videoView);
        } else {
            videoView.onDestroy();
        }

        videoView.setKeepThumbShow(isKeepThumbShow);

        View view = getChildViewAt(listView, recyclerView, currPos);
        ViewGroup viewParent = null;
        if (view != null) {
            viewParent = view.findViewById(containerId);
        }

        // When the row is not laid out, for example scrolled off screen, nothing is attached and
        // currPos keeps its old value.
        if (viewParent != null) {
            this.currPos = currPos;
            // The player must leave its previous row first, since Android throws when adding a
            // view that still has a parent. removeAllViews then clears whatever else sat in the
            // container.
            if (videoView.getParent() != null) ((ViewGroup) videoView.getParent()).removeView(videoView);
            viewParent.removeAllViews();

            viewParent.addView(videoView);
            videoView.setVideoPath(url);
            videoView.invalidate();
            // The cover loads only for a non-empty URL; imageLoader must be non-null in that case.
            if (coverUrl != null && coverUrl.length() > 0) {
                imageLoader.displayImage(coverUrl, videoView.thumbView);
            }

            videoView.handleStartBtnClick();
        }

        // Stored even when no container was found; one of the two references then wraps null.
        listViewWeakReference = new WeakReference<>(listView);
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        this.containerId = containerId;
    }

    /**
     * Posts CLOSE for whoever owns the overlay, then drops both references. A pending 300 ms
     * runnable from tinyVideoPlayer then sees null and does nothing.
     */
    private void removeTinyVideo() {
        if (getCurrentFloatVideoView() != null) {
            EventBus.getDefault().post(new EBFloatVideoEntity(EBFloatVideoEntity.CLOSE));
            releaseTinyVideo();
        }
    }

    public void releaseTinyVideo() {
        floatVideo = null;
        floatVideoViewWeakReference = null;
    }

    /**
     * The reference is cleared only when the player had a parent; a detached player stays
     * referenced and is reused by the next videoPlayer call.
     */
    public void removePlayerFromParent() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            videoViewWeakReference = null;
        }
    }

    private Context getContext(ListView listView, RecyclerView recyclerView) {
        return listView == null ? recyclerView.getContext() : listView.getContext();
    }

    /**
     * For a ListView, getChildAt indexes visible children only, so the adapter position is
     * shifted. Example: currPos 5, 1 header, first visible 3 gives child 5 + 1 - 3 = 3. For a
     * RecyclerView, findViewByPosition returns null for a position that is not laid out, and a
     * layout manager must be set.
     */
    private View getChildViewAt(ListView listView, RecyclerView recyclerView, int currPos) {
        if (listView == null && recyclerView != null) {
            return recyclerView.getLayoutManager().findViewByPosition(currPos);//判断RecyclerView中是否存在指定的位置
        } else if (listView != null && recyclerView == null) {
            return listView.getChildAt(currPos + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
        } else {
            return null;
        }
    }

    public ListView getListView() {
        return listViewWeakReference == null ? null : listViewWeakReference.get();
    }

    public RecyclerView getRecyclerView() {
        return recyclerViewWeakReference == null ? null : recyclerViewWeakReference.get();
    }

    /**
     * Weak references are nulled here even when release kept them because the player had no
     * parent.
     */
    public void destory() {
        release();
        removeTinyVideo();
        recyclerView = null;
        videoViewWeakReference = null;
        momentsVideoViewWeakReference = null;
        floatVideoViewWeakReference = null;
    }

    /**
     * Each player is stopped and releases its orientation before it is detached.
     */
    public void release() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        if (videoView != null) {
            videoView.onDestroy();
            videoView.releaseOrientation();
        }
        removePlayerFromParent();

        MomentsListVideoView momentsVideoView = getCurrentMomentsVideoPlayer();
        if (momentsVideoView != null) {
            momentsVideoView.onDestroy();
            momentsVideoView.releaseOrientation();
        }
        removeMomentsPlayerFromParent();

    }

    /**
     * Inline players are only paused and stay in their rows, but a float player is closed
     * outright.
     */
    public void onPause() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        if (videoView != null) {
            videoView.pause();
        }
        MomentsListVideoView momentsVideoView = getCurrentMomentsVideoPlayer();
        if (momentsVideoView != null) {
            momentsVideoView.pause();
        }

        if (getCurrentFloatVideoView() != null) {
            removeTinyVideo();
        }
    }

    /**
     * Reads only the list player; a moments player is not consulted, and 0 is returned when there
     * is no player.
     */
    public int getCurrentPosition() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        return videoView != null ? videoView.getCurrentPosition() : 0;

    }

    public boolean isFullScreen() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        return videoView != null ? videoView.isFullScreen : false;
    }

    /**
     * In full screen, the full-screen button toggles back and true consumes the key; false lets
     * the caller handle back normally.
     */
    public boolean onBackKeyPressed() {
        ListIjkVideoView videoView = getCurrentVideoPlayer();
        if (videoView != null && videoView.isFullScreen) {
            videoView.handleFullScreenBtnClick();
            return true;
        }
        return false;
    }

    /**
     * Same flow as videoPlayer, but only for a RecyclerView. news_item_pic is handed to the player
     * so it can hide the image once playback starts, and the list is kept as a strong reference.
     */
    public void recyclerViewMomentsVideoPlayer(RecyclerView recyclerView, int containerId, int currPos, String url, String videoTitle, String coverUrl, ImageLoader imageLoader, boolean isKeepThumbShow, ImageView news_item_pic) {
        if (recyclerView == null)
            return;
        removeTinyVideo();
        MomentsListVideoView videoView = getCurrentMomentsVideoPlayer();

        if (videoView == null) {
            videoView = new MomentsListVideoView(getContext(null, recyclerView));
            momentsVideoViewWeakReference = new WeakReference<>(videoView);
        } else {
            videoView.onDestroy();
        }

        videoView.setNews_item_pic(news_item_pic);
        videoView.setKeepThumbShow(isKeepThumbShow);

        View view = getChildViewAt(null, recyclerView, currPos);
        ViewGroup viewParent = null;
        if (view != null) {
            viewParent = view.findViewById(containerId);
        }

        if (viewParent != null) {
            this.currPos = currPos;
            if (videoView.getParent() != null) ((ViewGroup) videoView.getParent()).removeView(videoView);
            viewParent.removeAllViews();

            viewParent.addView(videoView);
            videoView.setVideoPath(url);
            videoView.invalidate();
            if (coverUrl != null && coverUrl.length() > 0) {
                imageLoader.displayImage(coverUrl, videoView.thumbView);
            }

            videoView.handleStartBtnClick();
        }

        this.recyclerView = recyclerView;
        this.containerId = containerId;
    }

    public MomentsListVideoView getCurrentMomentsVideoPlayer() {
        return momentsVideoViewWeakReference == null ? null : momentsVideoViewWeakReference.get();
    }

    /**
     * As with removePlayerFromParent, the reference is dropped only if the player was attached.
     */
    public void removeMomentsPlayerFromParent() {
        MomentsListVideoView videoView = getCurrentMomentsVideoPlayer();
        if (videoView != null && videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
            momentsVideoViewWeakReference = null;
        }
    }
}
