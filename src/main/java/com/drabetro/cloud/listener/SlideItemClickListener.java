package com.drabetro.cloud.listener;

/**
 * Told which slide of a carousel was tapped.
 */
public interface SlideItemClickListener {
    void onSlideItemClick(int position);
}
