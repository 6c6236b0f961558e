package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A row of the personal page; a news row carries its item.
 */
public class PersonalNewItem implements Serializable {

    public NewItem newItem;
}
