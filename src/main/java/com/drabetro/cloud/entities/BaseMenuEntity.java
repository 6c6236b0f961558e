/*
 * Carries one menu entry as a plain bean: display fields (icon, icon colour, title, name), a url
 * and app id, a list of child entries, and several content, channel and flag values, alongside
 * whatever ResultEntity holds. Each field is reached only through its getter and setter, with no
 * checks or defaults, so ints start at 0, the boolean at false and references at null until set.
 */
package com.drabetro.cloud.entities;

import com.drabetro.ctmediacloud.base.ResultEntity;

import java.util.List;

public class BaseMenuEntity extends ResultEntity {
    private String icon;
    private String iconcolor;
    private String title;
    private String url;
    private int appid;
    private String name;
    /**
     * Stays null unless set, so code walking the child entries must check it before iterating.
     */
    private List<MenuChildEntity> submenu;

    private int contentId;

    private int channelBanner;

    /**
     * Held as a String, unlike the int contentId and appid.
     */
    private String channelId;

    private int cohereType;

    private boolean widget_is_show;
    private int isshortvideo;
    private int menu_open;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconcolor() {
        return iconcolor;
    }

    public void setIconcolor(String iconcolor) {
        this.iconcolor = iconcolor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MenuChildEntity> getSubmenu() {
        return submenu;
    }

    public void setSubmenu(List<MenuChildEntity> submenu) {
        this.submenu = submenu;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getCohereType() {
        return cohereType;
    }

    public void setCohereType(int cohereType) {
        this.cohereType = cohereType;
    }

    public int getChannelBanner() {
        return channelBanner;
    }

    public void setChannelBanner(int channelBanner) {
        this.channelBanner = channelBanner;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Accessor names copy the underscored field names exactly, so any mapping by bean property
     * name sees widget_is_show, isshortvideo and menu_open in that form.
     */
    public boolean isWidget_is_show() {
        return widget_is_show;
    }

    public void setWidget_is_show(boolean widget_is_show) {
        this.widget_is_show = widget_is_show;
    }

    public int getIsshortvideo() {
        return isshortvideo;
    }

    public void setIsshortvideo(int isshortvideo) {
        this.isshortvideo = isshortvideo;
    }

    public int getMenu_open() {
        return menu_open;
    }

    public void setMenu_open(int menu_open) {
        this.menu_open = menu_open;
    }
}
