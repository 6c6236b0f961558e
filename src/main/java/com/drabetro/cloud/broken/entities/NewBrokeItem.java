/*
 * Holds one department's figures for a ranking, set through the setters and read back through the
 * getters. No field is checked, derived or limited, so each number is whatever was last set, and
 * zero until then.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * A department of a ranking: avatar, name, rate in percent, questions and replies.
 */
public class NewBrokeItem implements Serializable {

    private String thumb;
    private String name;
    /**
     * An int, so the rate is a whole percent, and nothing keeps it within 0 to 100.
     */
    private int rate;
    private int total;
    private int replynumber;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReplynumber() {
        return replynumber;
    }

    public void setReplynumber(int replynumber) {
        this.replynumber = replynumber;
    }
}
