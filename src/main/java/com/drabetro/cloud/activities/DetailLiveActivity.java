package com.drabetro.cloud.activities;

import com.drabetro.cloud.base.BaseActivity;

/**
 * A live detail screen with a chat: it keeps the text the member started to write, which the
 * reply screen opened from a chat row starts with.
 */
public abstract class DetailLiveActivity extends BaseActivity {

    protected String draft;

    public String getDraft() {
        return draft;
    }
}
