package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The member's points answer (member/integral): the work unit the member belongs to.
 */
public class GoodsDetailEntityData implements Serializable {

    private String unit_name;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
}
