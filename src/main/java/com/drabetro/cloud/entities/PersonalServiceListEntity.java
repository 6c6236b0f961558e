/*
 * The setter stores the caller's list itself and the getter returns that same list, so changes
 * through either affect this object; null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The services a service block shows.
 */
public class PersonalServiceListEntity implements Serializable {

    private List<PersonalServiceItemEntity> showServices;

    public List<PersonalServiceItemEntity> getShowServices() {
        return showServices;
    }

    public void setShowServices(List<PersonalServiceItemEntity> showServices) {
        this.showServices = showServices;
    }
}
