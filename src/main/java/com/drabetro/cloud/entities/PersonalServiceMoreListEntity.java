package com.drabetro.cloud.entities;

/**
 * A service of the "more services" list: its name and icon.
 */
public class PersonalServiceMoreListEntity extends BaseServiceEntity {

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
