/*
 * A serializable holder of one service's type id, title and thumbnail, which POAServiceView reads
 * to draw it.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import java.io.Serializable;

/**
 * A service of an official account.
 */
public class POAServiceItemEntity implements Serializable {

    private int type_id;
    private String title;
    private String thumb;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
