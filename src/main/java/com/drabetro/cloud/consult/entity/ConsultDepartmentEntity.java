/*
 * Holds a department as the server sends it, with integer id next to string pid and cid. It also
 * carries two booleans, selected and bottomVisible, that a list can flip. Both start false.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A department questions are sent to; pid and cid name it to the server, type_id/type_name its department type.
 */
public class ConsultDepartmentEntity implements Serializable {

    /**
     * A numeric id, kept apart from the string pid and cid.
     */
    private int id;
    private String pid;
    private String cid;
    private String name;
    private String type_id;
    private String type_name;
    /**
     * Starts false until setSelected is called.
     */
    private boolean selected;
    /**
     * Starts false until setBottomVisible is called.
     */
    private boolean bottomVisible;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }
}
