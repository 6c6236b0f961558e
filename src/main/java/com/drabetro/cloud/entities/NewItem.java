/*
 * Models one news entry and, through its five NewItem list fields, the rows nested under a module,
 * so one instance can be the root of a tree of items. It also carries menu entries, department
 * types and a slider, each of its own type. Every private field has a plain get/set pair that
 * stores and returns values without conversion or copying. Unset strings and lists read null,
 * unset ints 0 and unset booleans false, so callers must treat these defaults as absent data.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a news list or module as the CMS sends it (also the item a detail page shows).
 */
public class NewItem implements Serializable {

    /** Display number of a row in a ranked list ("01", "02" ...). */
    public String id;

    /** Not private: subclasses that derive the content id set it directly. */
    protected String contentid;

    /**
     * url and link are independent Strings; setting one leaves the other as it was, and neither is
     * checked for a valid form.
     */
    private String title;
    private String thumb;
    private String icon;
    private String iconcolor;
    private String source;
    private String url;
    private String siteid;
    private String pageSource;
    private String appstyle;
    private String contentlistid;
    private String published;
    private String desc;
    private String direct_style;
    private String name;
    /**
     * Kept as a String; nothing here converts it to a number.
     */
    private String palytime;
    private String savedFileName;
    private String link;
    private String tag;
    /**
     * type is an int here, while MenuChildEntity stores its type as a String, so the two cannot be
     * compared directly.
     */
    private int type;
    private int appid;
    private int poster_id;
    private int modelid;
    /**
     * menuId and rootMenuId default to 0 when never set, so 0 cannot be told apart from an unset
     * id.
     */
    private int menuId;
    private int rootMenuId;
    private int linenum;
    private int special_type;
    private int task_id;
    private int drawableId;
    /**
     * An int rather than a boolean; this class gives its values no meaning.
     */
    private int is_subscribed;
    /**
     * All four booleans default to false when never set.
     */
    private boolean has_ident;
    private boolean is_new_content;
    private boolean is_hot_content;
    private boolean topVisible;
    private boolean bottomVisible;
    /**
     * These five lists make the type recursive: each element is again a NewItem that may hold
     * lists of its own. Java serialization of an item walks them, so every nested item is written
     * with it.
     */
    private List<NewItem> items;
    private List<NewItem> contents;
    private List<NewItem> lists;
    private List<NewItem> fourIcons;
    private List<NewItem> videos;
    /** The department types of a department module. */
    private List<DepartmentEntity> departmentTypes;
    /**
     * Menu entries and the slider use their own types, MenuChildEntity and SlideNewsEntity, rather
     * than NewItem.
     */
    private List<MenuChildEntity> menus;
    private SlideNewsEntity slider;

    /**
     * The value may come from this setter or from a subclass writing the protected field directly.
     */
    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSiteid() {
        return siteid;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getAppstyle() {
        return appstyle;
    }

    public void setAppstyle(String appstyle) {
        this.appstyle = appstyle;
    }

    public String getContentlistid() {
        return contentlistid;
    }

    public void setContentlistid(String contentlistid) {
        this.contentlistid = contentlistid;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDirect_style() {
        return direct_style;
    }

    public void setDirect_style(String direct_style) {
        this.direct_style = direct_style;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPalytime() {
        return palytime;
    }

    public void setPalytime(String palytime) {
        this.palytime = palytime;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    public void setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getPoster_id() {
        return poster_id;
    }

    public void setPoster_id(int poster_id) {
        this.poster_id = poster_id;
    }

    public int getModelid() {
        return modelid;
    }

    public void setModelid(int modelid) {
        this.modelid = modelid;
    }

    public int getMenuId() {
        return menuId;
    }

    /**
     * Sets only menuId; rootMenuId is untouched, so each must be set on its own.
     */
    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getRootMenuId() {
        return rootMenuId;
    }

    public void setRootMenuId(int rootMenuId) {
        this.rootMenuId = rootMenuId;
    }

    public int getLinenum() {
        return linenum;
    }

    public void setLinenum(int linenum) {
        this.linenum = linenum;
    }

    public int getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(int special_type) {
        this.special_type = special_type;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    /**
     * An int passed through unchanged, separate from the String icon and iconcolor fields.
     */
    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getIs_subscribed() {
        return is_subscribed;
    }

    public void setIs_subscribed(int is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    /**
     * Boolean getters put is before the whole field name, so under JavaBeans naming the properties
     * are has_ident, is_new_content and is_hot_content, the same as the fields.
     */
    public boolean isHas_ident() {
        return has_ident;
    }

    public void setHas_ident(boolean has_ident) {
        this.has_ident = has_ident;
    }

    public boolean isIs_new_content() {
        return is_new_content;
    }

    public void setIs_new_content(boolean is_new_content) {
        this.is_new_content = is_new_content;
    }

    public boolean isIs_hot_content() {
        return is_hot_content;
    }

    public void setIs_hot_content(boolean is_hot_content) {
        this.is_hot_content = is_hot_content;
    }

    public boolean isTopVisible() {
        return topVisible;
    }

    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    /**
     * Returns the stored list itself; adding or removing rows through it changes this item, and
     * the same holds for the other list getters.
     */
    public List<NewItem> getItems() {
        return items;
    }

    public void setItems(List<NewItem> items) {
        this.items = items;
    }

    public List<NewItem> getContents() {
        return contents;
    }

    public void setContents(List<NewItem> contents) {
        this.contents = contents;
    }

    public List<NewItem> getLists() {
        return lists;
    }

    public void setLists(List<NewItem> lists) {
        this.lists = lists;
    }

    public List<NewItem> getFourIcons() {
        return fourIcons;
    }

    public void setFourIcons(List<NewItem> fourIcons) {
        this.fourIcons = fourIcons;
    }

    /**
     * Holds DepartmentEntity groups, each with its own DepartmentItem list, so departments nest
     * two levels below this item.
     */
    public List<DepartmentEntity> getDepartmentTypes() {
        return departmentTypes;
    }

    public void setDepartmentTypes(List<DepartmentEntity> departmentTypes) {
        this.departmentTypes = departmentTypes;
    }

    public List<NewItem> getVideos() {
        return videos;
    }

    public void setVideos(List<NewItem> videos) {
        this.videos = videos;
    }

    public List<MenuChildEntity> getMenus() {
        return menus;
    }

    public void setMenus(List<MenuChildEntity> menus) {
        this.menus = menus;
    }

    /**
     * Null unless set; nothing derives it from the other lists.
     */
    public SlideNewsEntity getSlider() {
        return slider;
    }

    public void setSlider(SlideNewsEntity slider) {
        this.slider = slider;
    }

    /** How a content list shows the entry (see FiveNewsItemUtils); none: a news row. */
    private String style;

    public String getStyle() {
        return style;
    }

    /**
     * Stored as given; null stays null rather than being replaced by a default style.
     */
    public void setStyle(String style) {
        this.style = style;
    }
}
