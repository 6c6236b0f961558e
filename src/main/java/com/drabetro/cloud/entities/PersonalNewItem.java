package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A row of the personal page: a service block (service), a news row (newItem), or a section
 * divider with only its title (part_name) and the list it opens (contentlistid).
 */
public class PersonalNewItem implements Serializable {

    public NewItem newItem;
    public PersonalServiceEntity service;
    public String part_name;
    public String contentlistid;
}
