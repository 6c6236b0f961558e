/*
 * A province's id and name together with its cities, each city a CityNeiEntity row.
 */
package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A province and its cities.
 */
public class ProvinceEntity implements Serializable {
    public String id;
    public String name;
    public List<CityNeiEntity> city;
}
