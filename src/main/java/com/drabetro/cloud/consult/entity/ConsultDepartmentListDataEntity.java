/*
 * Wraps the department list under the key lists, which stays null until set.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The departments of one type and region.
 */
public class ConsultDepartmentListDataEntity implements Serializable {

    private List<ConsultDepartmentEntity> lists;

    public List<ConsultDepartmentEntity> getLists() {
        return lists;
    }

    public void setLists(List<ConsultDepartmentEntity> lists) {
        this.lists = lists;
    }
}
