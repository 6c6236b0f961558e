/*
 * Holds the start data as the server sends it. ConsultFragment requests it before the area list
 * and hands the whole object to ConsultPagerAdapter. Region ids are ints and names strings, one
 * pair per level.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.politics.entity.PoliticsMenuData;
import java.io.Serializable;

/**
 * The ask-politics start data: menu lists, the region level (1 province, 2 city, 3 area) with its ids and names, and the forced content.
 */
public class ConsultStartDataEntity implements Serializable {

    /**
     * A nested menu object, null if absent.
     */
    private PoliticsMenuData menudata;
    /**
     * Selects which of the id and name pairs below is the current region.
     */
    private int level;
    /**
     * Region ids are ints that default to 0 when unset.
     */
    private int province_id;
    private String province_name;
    private int city_id;
    private String city_name;
    private int area_id;
    private String area_name;
    /**
     * force_id and force_type describe the forced content. Both default to 0 when unset.
     */
    private int force_id;
    private int force_type;
    /**
     * A string; ConsultAreaItemEntity has a field of the same name.
     */
    private String pageSource;

    public PoliticsMenuData getMenudata() {
        return menudata;
    }

    public void setMenudata(PoliticsMenuData menudata) {
        this.menudata = menudata;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public int getForce_id() {
        return force_id;
    }

    public void setForce_id(int force_id) {
        this.force_id = force_id;
    }

    public int getForce_type() {
        return force_type;
    }

    public void setForce_type(int force_type) {
        this.force_type = force_type;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
