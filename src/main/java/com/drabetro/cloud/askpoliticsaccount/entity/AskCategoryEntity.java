package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

/**
 * A cell of the ask-politics category grid: its label, its icon (a drawable id) and, for the list
 * cells, the content list it opens.
 */
public class AskCategoryEntity implements Serializable {
    public String name;
    public int icon;
    public String contentid;
}
