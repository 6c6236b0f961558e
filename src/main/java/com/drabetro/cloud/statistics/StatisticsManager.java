package com.drabetro.cloud.statistics;

import android.content.Context;

import com.drabetro.cloud.utils.LogUtils;

/**
 * Records how long a content was viewed. The CMS has no call that takes the records, so they go
 * to the log.
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public void recordNewsDuration(Context context, int appId, String contentId, String title, long duration,
                                   String siteId, String pageSource, String url, String type) {
        LogUtils.log("StatisticsManager", "viewed app " + appId + " content " + contentId + " (" + title + ") of site "
                + siteId + " from " + pageSource + " for " + duration + " ms");
    }
}
