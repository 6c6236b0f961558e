package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * Settings of the tip-off and ask-politics forms: the notice shown before asking; for tip-offs,
 * whether the public lists show each tip-off's status (show_status 1).
 */
public class NewsBrokeSettingItem implements Serializable {

    private String notice;
    private int show_status;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }
}
