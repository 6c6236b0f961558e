package com.drabetro.cloud.entities;

/**
 * One service of a service block: its name and icon; isLast marks the "more" tile.
 */
public class PersonalServiceItemEntity extends BaseServiceEntity {

    public boolean isLast;
    private String name;
    private String ico;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }
}
