package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;

import com.drabetro.cloud.activities.TwentyFourMoreActivity;

/**
 * An official account (extra "accountid"): the list of what it published.
 */
public class PublicPlatformDetailActivity extends TwentyFourMoreActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        contentId = getIntent().getStringExtra("accountid");
    }
}
