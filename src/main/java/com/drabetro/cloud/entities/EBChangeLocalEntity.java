/*
 * Serializable value that pairs a MenuChildEntity with a local name and an ignoreMenuId flag,
 * built through its constructors or setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

public class EBChangeLocalEntity implements Serializable {
    private String localName;
    private MenuChildEntity entity;
    /**
     * Defaults to true; the no-argument and two-argument constructors leave it true, so only the
     * three-argument constructor or the setter can make it false.
     */
    private boolean ignoreMenuId = true;

    public EBChangeLocalEntity() {
    }

    public EBChangeLocalEntity(MenuChildEntity entity, String localName,
            boolean ignoreMenuId) {
        this.entity = entity;
        this.localName = localName;
        this.ignoreMenuId = ignoreMenuId;
    }

    /**
     * Shorthand for the three-argument form with ignoreMenuId set to true.
     */
    public EBChangeLocalEntity(MenuChildEntity entity, String localName) {
        this(entity, localName, true);
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public MenuChildEntity getEntity() {
        return entity;
    }

    public void setEntity(MenuChildEntity entity) {
        this.entity = entity;
    }

    public boolean isIgnoreMenuId() {
        return ignoreMenuId;
    }

    public void setIgnoreMenuId(boolean ignoreMenuId) {
        this.ignoreMenuId = ignoreMenuId;
    }
}
