package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.NewsItemEntity;

/**
 * Hands the list a detail page was opened from (and the opened position) to that page.
 */
public class NewsItemStore {

    private static final NewsItemStore instance = new NewsItemStore();

    private NewsItemEntity newsItemEntity;

    public static NewsItemStore getInstance() {
        return instance;
    }

    public synchronized void setNewsItemEntity(NewsItemEntity newsItemEntity) {
        this.newsItemEntity = newsItemEntity;
    }

    public synchronized NewsItemEntity getNewsItemEntity() {
        return newsItemEntity;
    }
}
