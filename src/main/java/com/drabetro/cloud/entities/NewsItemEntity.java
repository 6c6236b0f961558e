package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a news list; position marks the opened entry when handed to a detail page.
 */
public class NewsItemEntity implements Serializable {

    private int position;
    private int total;
    private boolean nextpage;
    private List<NewItem> lists;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
