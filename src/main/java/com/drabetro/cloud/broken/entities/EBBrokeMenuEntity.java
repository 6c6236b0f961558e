package com.drabetro.cloud.broken.entities;

import java.util.List;

/**
 * Posted by the category editor: type 1, the categories in their new order (lists) with the tab to
 * select; type 2, only the tab to select (position).
 */
public class EBBrokeMenuEntity {

    public int type;
    public List<BrokeMenuItem> lists;
    public int position;

    public EBBrokeMenuEntity(int type, List<BrokeMenuItem> lists, int position) {
        this.type = type;
        this.lists = lists;
        this.position = position;
    }
}
