package com.drabetro.cloud.entities;

/**
 * Event: a menu entry was tapped in a module; the main screen opens child under the root menu.
 */
public class EBMenuEntity {

    public final int rootMenuId;
    public final MenuChildEntity child;

    public EBMenuEntity(int rootMenuId, MenuChildEntity child) {
        this.rootMenuId = rootMenuId;
        this.child = child;
    }
}
