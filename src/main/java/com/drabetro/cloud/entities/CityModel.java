/*
 * Holds a city's name and the letters the list sorts it under.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A city of a letter-sorted list.
 */
public class CityModel implements Serializable {

    private String name;
    /**
     * The sort key, kept apart from name.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
