package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu's content list as saved on the device: its page of items.
 */
public class MenuListEntity implements Serializable {

    private NewsItemEntity list;

    public NewsItemEntity getList() {
        return list;
    }

    public void setList(NewsItemEntity list) {
        this.list = list;
    }

}
