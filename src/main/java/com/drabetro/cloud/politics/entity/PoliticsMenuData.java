/*
 * Serializable holder for three MenuChildEntity menu entries, labelled news, report and reply,
 * each read and replaced through its own getter and setter with no checks; any of them may be null
 * until set.
 */
package com.drabetro.cloud.politics.entity;

import com.drabetro.cloud.entities.MenuChildEntity;

import java.io.Serializable;

public class PoliticsMenuData implements Serializable {

    private MenuChildEntity news;
    private MenuChildEntity report;
    private MenuChildEntity reply;

    public MenuChildEntity getNews() {
        return news;
    }

    public void setNews(MenuChildEntity news) {
        this.news = news;
    }

    public MenuChildEntity getReport() {
        return report;
    }

    public void setReport(MenuChildEntity report) {
        this.report = report;
    }

    public MenuChildEntity getReply() {
        return reply;
    }

    public void setReply(MenuChildEntity reply) {
        this.reply = reply;
    }

}
