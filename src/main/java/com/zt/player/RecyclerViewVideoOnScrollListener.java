/*
 * Connects one RecyclerView to the image loader and to the shared player manager. Scroll-state
 * changes pause or resume image loading. Each scroll step checks whether the manager's current
 * player belongs to this list and, when its row is no longer laid out, releases it. A player in
 * full screen is left alone, since its row may leave the list while it plays.
 */
package com.zt.player;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Scroll listener for lists with inline players: image loading pauses while scrolling and/or
 * flinging (as UIL's PauseOnScrollListener), and the manager's inline player of this list is
 * released once its row has scrolled out of the layout.
 */
public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.recyclerView = recyclerView;
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
        // Without an image loader no pausing happens, but onScrolled still runs.
        if (imageLoader == null) {
            return;
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Idle resumes whatever the two flags are, undoing a pause from either gesture.
            imageLoader.resume();
        } else if ((newState == RecyclerView.SCROLL_STATE_DRAGGING && pauseOnScroll)
                || (newState == RecyclerView.SCROLL_STATE_SETTLING && pauseOnFling)) {
            imageLoader.pause();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
        IjkVideoPlayerManager manager = IjkVideoPlayerManager.getInstance();
        // A player counts as this list's only when the manager holds one and refers to this same
        // RecyclerView. The two kinds read the list through a getter and through the field.
        boolean listPlayer = manager.getCurrentVideoPlayer() != null && manager.getRecyclerView() == recyclerView;
        boolean momentsPlayer = manager.getCurrentMomentsVideoPlayer() != null && manager.recyclerView == recyclerView;
        if ((listPlayer || momentsPlayer) && manager.isFullScreen()) {
            return;
        }
        // findViewByPosition returns null once the row at the manager's position has no laid-out
        // view, i.e. it scrolled off, and the manager is then released.
        if ((listPlayer || momentsPlayer) && recyclerView.getLayoutManager().findViewByPosition(manager.getCurrPos()) == null) {
            manager.release();
        }
    }
}
