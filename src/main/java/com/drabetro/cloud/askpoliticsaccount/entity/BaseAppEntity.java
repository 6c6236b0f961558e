package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The provinces with their cities, for the city list.
 */
public class BaseAppEntity implements Serializable {
    public List<ProvinceEntity> app;
}
