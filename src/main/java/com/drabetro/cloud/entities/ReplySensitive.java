package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * The answer to a posting: hasSensitive 1 when the text held a blocked word.
 */
public class ReplySensitive implements Serializable {

    private int hasSensitive;

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }
}
