package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * The personal page as saved on the device: its menu with the rows it shows.
 */
public class PersonalEntity implements Serializable {

    public Menu menu;

    public static class Menu implements Serializable {
        public List<PersonalNewItem> personalNewItems;
    }
}
