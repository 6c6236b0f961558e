package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The contribution categories (the server names the list "date").
 */
public class ContributeCategoryListEntity implements Serializable {

    private List<ContributeCategoryItem> date;

    public List<ContributeCategoryItem> getDate() {
        return date;
    }

    public void setDate(List<ContributeCategoryItem> date) {
        this.date = date;
    }
}
