package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

/**
 * The answer to a sent tip-off: its id and status (5, under review).
 */
public class BrokePublish implements Serializable {

    private String reportid;
    private int status;

    public String getReportid() {
        return reportid;
    }

    public void setReportid(String reportid) {
        this.reportid = reportid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
