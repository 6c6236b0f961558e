/*
 * Holds the answers the ask wizard gathers in plain settable fields; nothing here checks that a
 * step has been filled. Unset strings stay null.
 */
package com.drabetro.cloud.consult.entity;

import java.io.Serializable;

/**
 * A question being asked, filled step by step: department (pid, groupId), title, content, public or secret (secede 0/1) and the uploaded media as JSON (dataInfo).
 */
public class ConsultUploadFileEntity implements Serializable {

    private String pid;
    private String groupId;
    /**
     * An int, 0 or 1 as the class comment gives. It defaults to 0 until set.
     */
    private int secede;
    /**
     * The uploaded media, kept as one JSON string rather than as objects.
     */
    private String dataInfo;
    private String title;
    private String content;
    /**
     * A string field, null until set.
     */
    private String submit_address;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getSecede() {
        return secede;
    }

    public void setSecede(int secede) {
        this.secede = secede;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSubmit_address() {
        return submit_address;
    }

    public void setSubmit_address(String submit_address) {
        this.submit_address = submit_address;
    }
}
