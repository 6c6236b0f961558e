/*
 * Holds one page of NewItem entries together with the paging values for the page before it and the
 * page after it; every part is a plain field set and read through accessors.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

public class ShortVideoListEntity implements Serializable {
    private PreNextPage prevPageParams;

    public PreNextPage getPrevPageParams() {
        return prevPageParams;
    }

    public void setPrevPageParams(PreNextPage prevPageParams) {
        this.prevPageParams = prevPageParams;
    }

    private PreNextPage nextPageParams;
    private List<NewItem> lists;

    public PreNextPage getNextPageParams() {
        return nextPageParams;
    }

    public void setNextPageParams(PreNextPage nextPageParams) {
        this.nextPageParams = nextPageParams;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    /**
     * Paging values are public mutable fields with no accessors, and each is 0 until filled.
     */
    public static class PreNextPage implements Serializable {
        public int albumpage;
        public int page;
        public int usealbum;
    }
}
