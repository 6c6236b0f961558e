/*
 * Wraps the service block's list holder in one field; PersonalServiceListEntity carries the
 * services themselves, and the field is null until set.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The service block of the personal page.
 */
public class PersonalServiceEntity implements Serializable {

    private PersonalServiceListEntity services;

    public PersonalServiceListEntity getServices() {
        return services;
    }

    public void setServices(PersonalServiceListEntity services) {
        this.services = services;
    }
}
