package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the member's ask-politics notices (lists, total) and, as each element of lists, one
 * notice (id, notify_title, url, read 1 once read, created in seconds).
 */
public class MsgEntity implements Serializable {
    public int id;
    public String notify_title;
    public String url;
    public long created;
    public int read;
    private int total;
    private List<MsgEntity> lists;

    public int getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MsgEntity> getLists() {
        return lists;
    }

    public void setLists(List<MsgEntity> lists) {
        this.lists = lists;
    }
}
