/*
 * Describes one department as plain get/set fields with no validation: its icon and icon colour,
 * its name and description, and the content lists it offers. Each content list is a
 * ContentlistsBean pairing a list id with a name. Nothing here converts iconcolor or checks the
 * lists.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A department of the department module: icon (tinted with iconcolor), name, description and the
 * content lists shown as tabs of its detail screen.
 */
public class DepartmentItem implements Serializable {

    private String icon;
    private String iconcolor;
    private String name;
    private String desc;
    /**
     * Null until set; the getter returns this same list, so changes made through it affect this
     * department.
     */
    private List<ContentlistsBean> contentlists;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<ContentlistsBean> getContentlists() {
        return contentlists;
    }

    public void setContentlists(List<ContentlistsBean> contentlists) {
        this.contentlists = contentlists;
    }

    /**
     * Nested statically, so it needs no DepartmentItem instance; Serializable, so the contentlists
     * elements can be serialized along with the outer object.
     */
    public static class ContentlistsBean implements Serializable {
        private String contentlistid;
        private String name;

        public String getContentlistid() {
            return contentlistid;
        }

        public void setContentlistid(String contentlistid) {
            this.contentlistid = contentlistid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
