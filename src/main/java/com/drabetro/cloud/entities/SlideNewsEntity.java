/*
 * A serializable holder for one carousel: its slide items, a count and a per-slide time. Values
 * are set through the setters and read back through the getters, and no checks are made on them.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The slides of a carousel; qtime is the seconds each slide stays.
 */
public class SlideNewsEntity implements Serializable {

    private float qtime;
    private int total;
    private List<NewItem> lists;

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }
}
