package com.drabetro.cloud.askpoliticsaccount.view;

import android.content.Context;

import com.drabetro.cloud.views.BaseSlideNewsView;

/**
 * The carousel at the top of the ask-politics page.
 */
public class AskSlideView extends BaseSlideNewsView {

    public AskSlideView(Context context) {
        super(context);
    }
}
