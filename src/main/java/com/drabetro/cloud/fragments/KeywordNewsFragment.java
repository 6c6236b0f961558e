/*
 * Reuses ContentListFragment's paging, rows and loading states, and changes only the request: it
 * runs a keyword search instead of fetching a content list.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;

import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The news found for a keyword (argument "keyword"), page by page.
 */
public class KeywordNewsFragment extends ContentListFragment {

    private String keyword;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the keyword stays null and is passed to the request as null.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    protected OpenCmsClient requestPage(int page, CmsSubscriber<NewsItemEntity> subscriber) {
        // Unlike the base request, this sends no member id, and contentId is not used.
        return CTMediaCloudRequest.getInstance().requestKeywordNewsList(keyword, page, PAGE_SIZE, NewsItemEntity.class, subscriber);
    }
}
