/*
 * Groups departments under one named type, with DepartmentItem for each entry. The getter returns
 * the stored list itself, not a copy, so edits through it change this object; it is null until
 * set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A department type of the department module: its name and departments.
 */
public class DepartmentEntity implements Serializable {

    private String name;
    private List<DepartmentItem> departments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DepartmentItem> getDepartments() {
        return departments;
    }

    public void setDepartments(List<DepartmentItem> departments) {
        this.departments = departments;
    }
}
