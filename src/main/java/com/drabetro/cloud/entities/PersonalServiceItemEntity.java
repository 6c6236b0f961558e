package com.drabetro.cloud.entities;

/**
 * One service of a service block; isLast marks the "more" tile.
 */
public class PersonalServiceItemEntity extends BaseServiceEntity {

    public boolean isLast;
}
