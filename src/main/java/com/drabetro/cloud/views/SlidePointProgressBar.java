/*
 * Draws a horizontal bar that fills from left to right over a given time. start schedules a
 * java.util.Timer task every 100 ms; the task runs on the timer thread, so it only posts to the
 * view, and the posted runnable advances progress and redraws on the UI thread. The bar stops once
 * it reaches 100, or when stop or a new start cancels the timer.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calnolor.cj_yun.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SlidePointProgressBar extends View {
    private Timer timer;
    private Paint paint;
    private RectF progressRect;
    private RectF trackRect;
    private ProgressTask progressTask;
    private int selectedColor;
    private int unselectedColor;
    private int trackColor;
    private int progressColor;
    /**
     * Percent filled, from 0 to 100.
     */
    private float progress = 0;

    public SlidePointProgressBar(Context context) {
        this(context, null);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SlidePointProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        progressRect = new RectF();
        trackRect = new RectF();
        selectedColor = getResources().getColor(R.color.color_fefefe);
        unselectedColor = getResources().getColor(R.color.color_33fefefe);
        trackColor = unselectedColor;
        progressColor = selectedColor;
    }

    /**
     * Any running timer is cancelled first, and a fresh Timer is made each time because a
     * cancelled java.util.Timer cannot schedule again.
     */
    public void start(float msec) {
        cancelTimer();
        setProgress(0);
        progress = 0;
        progressTask = new ProgressTask(this, msec);
        timer = new Timer();
        timer.schedule(progressTask, 0, 100L);
    }

    /**
     * Swaps which color fills the elapsed part and which fills the rest; the change shows on the
     * next draw. setSelectedColor and setUnSelectedColor put back the clockwise mapping.
     */
    public void setIsClockwise(boolean isClockwise) {
        if (isClockwise) {
            trackColor = unselectedColor;
            progressColor = selectedColor;
        } else {
            trackColor = selectedColor;
            progressColor = unselectedColor;
        }
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        this.progressColor = selectedColor;
        invalidate();
    }

    public void setUnSelectedColor(int unSelectedColor) {
        this.unselectedColor = unSelectedColor;
        this.trackColor = unselectedColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutRects();
        paint.setColor(progressColor);
        canvas.drawRect(progressRect, paint);
        paint.setColor(trackColor);
        canvas.drawRect(trackRect, paint);
    }

    private void layoutRects() {
        int width = getWidth();
        int height = getHeight();
        progressRect.top = 0;
        progressRect.bottom = height;
        progressRect.left = 0;
        // With width 200 and progress 25, the filled part spans 0 to 50 and the track 50 to 200.
        progressRect.right = progress / 100 * width;
        trackRect.top = 0;
        trackRect.bottom = height;
        trackRect.left = progressRect.right;
        trackRect.right = width;
    }

    private void postProgressUpdate(final float msec) {
        post(new Runnable() {
            @Override
            public void run() {
                // One tick every 100 ms, so the bar fills up in msec milliseconds.
                progress += 10000f / msec;
                // With msec 3000 each tick adds about 3.33, so the bar reaches 100 after about 30
                // ticks, roughly three seconds; at that point the value is clamped to 100 and the
                // timer is stopped.
                if (progress >= 100) {
                    setProgress(100);
                    cancelTimer();
                }
                setProgress(progress);
            }
        });
    }

    /**
     * Cancels both the Timer and its task; purge drops cancelled tasks from the timer's queue.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    public void stop() {
        cancelTimer();
    }

    /**
     * Holds the view through a WeakReference and skips the tick once it has been cleared; it only
     * forwards the duration, and every change to progress happens in postProgressUpdate on the UI
     * thread.
     */
    class ProgressTask extends TimerTask {
        WeakReference<SlidePointProgressBar> viewRef;
        float duration;

        ProgressTask(SlidePointProgressBar view, float msec) {
            viewRef = new WeakReference<>(view);
            duration = msec;
        }

        @Override
        public void run() {
            SlidePointProgressBar view = viewRef.get();
            if (view != null) {
                view.postProgressUpdate(duration);
            }
        }
    }
}
