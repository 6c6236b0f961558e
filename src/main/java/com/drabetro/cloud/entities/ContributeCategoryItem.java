/*
 * Holds one contribution category as plain get/set pairs with no checks: its id, the site it
 * belongs to and its display name. Every field is a String, so Java serialization covers the whole
 * object.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A contribution category.
 */
public class ContributeCategoryItem implements Serializable {

    private String category_id;
    private String siteid;
    private String name;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
