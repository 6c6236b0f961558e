package com.drabetro.cloud.broken.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One page of tip-offs: the rows, the count of all of them and whether a next page exists.
 */
public class BrokeItemEntity implements Serializable {

    private int total;
    private List<BrokeItem> list;
    private boolean nextpage;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BrokeItem> getList() {
        return list;
    }

    public void setList(List<BrokeItem> list) {
        this.list = list;
    }

    public boolean isNextpage() {
        return nextpage;
    }

    public void setNextpage(boolean nextpage) {
        this.nextpage = nextpage;
    }
}
