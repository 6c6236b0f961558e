package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * Answer to subscribing to or unsubscribing from an official account: data 1 when done.
 */
public class PlatformCommon implements Serializable {

    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

}
