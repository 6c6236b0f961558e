/*
 * Holds a question type: a numeric typeid and a name, plus a selected flag.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A question type the asker may pick on the submit step.
 */
public class ConsultQuestionAreaEntity implements Serializable {

    private int typeid;
    private String name;
    /**
     * Drives the chip colours in ConsultQuestionAreaItemBinder: white on the theme colour when
     * true.
     */
    private boolean selected;

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
