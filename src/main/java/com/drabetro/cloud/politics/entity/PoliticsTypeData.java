/*
 * A serializable wrapper of the department types as a list of CityNeiEntity. The list is null
 * until set.
 */
package com.drabetro.cloud.politics.entity;

import com.drabetro.cloud.askpoliticsaccount.entity.CityNeiEntity;
import java.io.Serializable;
import java.util.List;

/**
 * The department types.
 */
public class PoliticsTypeData implements Serializable {

    private List<CityNeiEntity> lists;

    public List<CityNeiEntity> getLists() {
        return lists;
    }

    public void setLists(List<CityNeiEntity> lists) {
        this.lists = lists;
    }
}
