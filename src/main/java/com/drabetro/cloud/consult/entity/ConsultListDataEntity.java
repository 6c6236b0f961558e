/*
 * Carries one page of results. A page can hold flash items and questions, both ConsultNewsItem,
 * plus area items. Any list the data does not fill stays null, so callers check before iterating.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the consult main list or of a search: flash items, questions and whether a next page exists.
 */
public class ConsultListDataEntity implements Serializable {

    private List<ConsultNewsItem> flash;
    private List<ConsultNewsItem> data;
    /**
     * Area items, the same type that describes a page of the consult pager.
     */
    private List<ConsultAreaItemEntity> categoryEntities;
    /**
     * Defaults to false, so a page whose data leaves it unset reads as the last.
     */
    private boolean nextpage;

    public List<ConsultNewsItem> getFlash() {
        return flash;
    }

    public void setFlash(List<ConsultNewsItem> flash) {
        this.flash = flash;
    }

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public void setData(List<ConsultNewsItem> data) {
        this.data = data;
    }

    public List<ConsultAreaItemEntity> getCategoryEntities() {
        return categoryEntities;
    }

    public void setCategoryEntities(List<ConsultAreaItemEntity> categoryEntities) {
        this.categoryEntities = categoryEntities;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
