package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * Settings of the tip-off and ask-politics forms: the notice shown before asking.
 */
public class NewsBrokeSettingItem implements Serializable {

    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
