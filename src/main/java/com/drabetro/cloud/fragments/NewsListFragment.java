package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.calnolor.cj_yun.R;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SpecialItemListEntity;

import java.util.List;

/**
 * A list page. With arguments "contentId" alone it is a menu's content list loading itself (see
 * ContentListFragment). With "tagId" too it is a tag page of a special topic ("contentId" the
 * topic, "shareSiteId" its site): the topic page loads it, handing it each answer with
 * {@link #setPageData}, and asks {@link #getPage()} for the page to load next.
 */
public class NewsListFragment extends ContentListFragment {

    private String tagId;
    private SpecialItemListEntity pendingEntity;
    private int pendingPage;

    @Override
    protected int getLayoutId() {
        boolean tagPage = getArguments() != null && getArguments().getString("tagId") != null;
        return tagPage ? R.layout.news_list_fragment : super.getLayoutId();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            tagId = getArguments().getString("tagId");
        }
    }

    @Override
    protected void afterViewInit() {
        if (tagId == null) {
            super.afterViewInit();
        } else if (pendingEntity != null) {
            setPageData(pendingEntity, pendingPage);
            pendingEntity = null;
        }
    }

    /** The page the next load of this list asks for: 1 while it has none. */
    public int getPage() {
        return page;
    }

    /** The page the next load asks for, 1 to start over. */
    public void setPage(int page) {
        this.page = page;
    }

    /** The topic's first answer: this tag's first page. */
    public void setFirstPageData(SpecialItemListEntity entity) {
        setPageData(entity, 1);
    }

    /** A page of this tag out of an answer of the topic: page 1 replaces the rows, later pages add. */
    public void setPageData(SpecialItemListEntity entity, int page) {
        SpecialItemListEntity.TagListEntity tag = findTag(entity);
        List<NewItem> lists = tag == null ? null : tag.getLists();
        if (adapter == null) {
            pendingEntity = entity;
            pendingPage = page;
            this.page = page + 1;
            return;
        }
        showPage(page, lists, tag != null && tag.isNextpage());
    }

    private SpecialItemListEntity.TagListEntity findTag(SpecialItemListEntity entity) {
        if (entity == null || entity.getList() == null) {
            return null;
        }
        for (SpecialItemListEntity.TagListEntity tag : entity.getList()) {
            if (tagId != null && tagId.equals(tag.getTagid())) {
                return tag;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
