/*
 * Extends BaseMenuEntity with the fields one menu entry needs: a numeric menu id, the type string
 * that picks its page, its site, and the list it shows by id and name. Only menuid is an int, so
 * it reads 0 when never set; the rest stay null.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * One menu entry (a tab of the main screen or of a sub menu); type picks its page.
 */
public class MenuChildEntity extends BaseMenuEntity implements Serializable {

    private int menuid;
    private String type;
    private String siteid;
    private String list_id;
    private String list_name;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }
}
