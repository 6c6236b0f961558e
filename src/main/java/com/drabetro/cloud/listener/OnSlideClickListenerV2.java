package com.drabetro.cloud.listener;

import com.drabetro.cloud.entities.NewItem;

/**
 * Told which slide of a carousel was tapped, by its item.
 */
public interface OnSlideClickListenerV2 {
    void onSlideClick(NewItem item);
}
