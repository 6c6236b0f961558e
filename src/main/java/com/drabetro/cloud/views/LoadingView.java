package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * Covers a page while its data loads: a spinner while loading, a notice when there is nothing
 * and a retry notice when loading failed (a tap on it calls the FailedClickListener). On success
 * it goes away. It starts in the loading state.
 */
public class LoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final LinearLayout noticeLayout;
    private final ImageView noticeImage;
    private final TextView noticeText;

    private FailedClickListener failedClickListener;
    private boolean loading;
    private boolean failed;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        progressBar = new ProgressBar(context);
        progressBar.setId(R.id.base_loading_progress);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        noticeLayout = new LinearLayout(context);
        noticeLayout.setId(R.id.base_loading_notice);
        noticeLayout.setOrientation(LinearLayout.VERTICAL);
        noticeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        noticeImage = new ImageView(context);
        noticeLayout.addView(noticeImage);
        noticeText = new TextView(context);
        noticeText.setGravity(Gravity.CENTER);
        noticeLayout.addView(noticeText);
        addView(noticeLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        noticeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && failedClickListener != null) {
                    failedClickListener.onFailedClick();
                }
            }
        });
        startLoading();
        loading = false; // the spinner shows, but no load is under way until one starts
    }

    public void setFailedClickListener(FailedClickListener listener) {
        this.failedClickListener = listener;
    }

    public void setLoadingViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void startLoading() {
        show(true, false);
    }

    /** The data is there: the view goes away. */
    public void loadSuccess() {
        loading = false; // the spinner shows, but no load is under way until one starts
        failed = false;
        setVisibility(GONE);
    }

    public void loadEmpty() {
        loadEmpty(R.drawable.base_no_data, R.string.base_no_data);
    }

    /** Nothing to show, with the page's own picture and text. */
    public void loadEmpty(int drawableId, int textId) {
        show(false, false);
        noticeImage.setImageResource(drawableId);
        noticeText.setText(textId);
    }

    public void loadFailed() {
        show(false, true);
        noticeImage.setImageResource(R.drawable.base_load_failed);
        noticeText.setText(R.string.base_load_failed);
    }

    public boolean isLoading() {
        return loading;
    }

    /** Marks a load in progress that shows no spinner (a later page of a list). */
    public void setIsLoading(boolean loading) {
        this.loading = loading;
    }

    private void show(boolean loading, boolean failed) {
        this.loading = loading;
        this.failed = failed;
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        noticeLayout.setVisibility(loading ? GONE : VISIBLE);
    }

    public interface FailedClickListener {
        void onFailedClick();
    }
}
