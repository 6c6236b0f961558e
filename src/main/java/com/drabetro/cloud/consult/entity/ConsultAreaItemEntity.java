package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * One page of the consult pager; list_type picks its kind (3 start list, 2 forced content, else area list).
 */
public class ConsultAreaItemEntity implements Serializable {

    private int id;
    private String name;
    private int list_type;
    private String pageSource;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
