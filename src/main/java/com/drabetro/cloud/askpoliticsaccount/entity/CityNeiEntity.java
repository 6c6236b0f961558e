package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;

/**
 * A row of the region and type pickers: a city (id, name) or a department type (type_id, type_name).
 */
public class CityNeiEntity implements Serializable {
    public String id;
    public String name;
    private String type_id;
    private String type_name;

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
}
