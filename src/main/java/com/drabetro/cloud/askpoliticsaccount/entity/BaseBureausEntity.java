package com.drabetro.cloud.askpoliticsaccount.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The bureaus, for the bureau list.
 */
public class BaseBureausEntity implements Serializable {
    public List<BureausEntity> app;
}
