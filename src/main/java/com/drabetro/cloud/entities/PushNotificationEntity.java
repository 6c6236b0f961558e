package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A pushed item: the news item a notification opens, with the model of its content.
 */
public class PushNotificationEntity extends NewItem implements Serializable {
    private int modelid;

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }
}
