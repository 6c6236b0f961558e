package com.drabetro.cloud.entities;

/**
 * A service of the "more services" list.
 */
public class PersonalServiceMoreListEntity extends BaseServiceEntity {
}
