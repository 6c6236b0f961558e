/*
 * Holds one special topic as plain data. The outer class carries the header fields, Toparea holds
 * the block drawn at the top, and each TagListEntity holds one tag with a page of its items.
 * Nothing here parses or validates. Each field keeps its default (null, 0, 0f or false) until its
 * setter is called. Both nested types are static and themselves Serializable.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A special topic as the server gives it: its header (top area, title, summary, theme colour; type
 * 1 shows the tag grid) and its tags, each with a page of items.
 */
public class SpecialItemListEntity implements Serializable {

    private String contentid;
    private String title;
    private String desc;
    private String thumb;
    private String link;
    private String themecolor;
    /**
     * Stays 0 when never set, and 0 is not the tag-grid value 1.
     */
    private int type;
    private float qtime;
    /**
     * Null until set; the getter returns it as it is, so a reader must check it before reading
     * toptype.
     */
    private Toparea toparea;
    /**
     * Null until set; holds the tags in the order they were given.
     */
    private List<TagListEntity> list;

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getThemecolor() {
        return themecolor;
    }

    public void setThemecolor(String themecolor) {
        this.themecolor = themecolor;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getQtime() {
        return qtime;
    }

    public void setQtime(float qtime) {
        this.qtime = qtime;
    }

    public Toparea getToparea() {
        return toparea;
    }

    public void setToparea(Toparea toparea) {
        this.toparea = toparea;
    }

    public List<TagListEntity> getList() {
        return list;
    }

    public void setList(List<TagListEntity> list) {
        this.list = list;
    }

    /**
     * One tag of a special topic: its page kind (type "signup": a web page at url; "politics": the
     * ask pages; else a news list) and a page of its items.
     */
    public static class TagListEntity implements Serializable {

        private String tagid;
        private String tag;
        /**
         * A String, unlike the int type of the outer class, so tag kinds such as "signup" or
         * "politics" are compared as text.
         */
        private String type;
        /**
         * Read for the web-page kind; for the other kinds it can stay null.
         */
        private String url;
        private List<NewItem> lists;
        /**
         * Whether a further page of this tag's items can be asked for; false when never set.
         */
        private boolean nextpage;

        public String getTagid() {
            return tagid;
        }

        public void setTagid(String tagid) {
            this.tagid = tagid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<NewItem> getLists() {
            return lists;
        }

        public void setLists(List<NewItem> lists) {
            this.lists = lists;
        }

        public boolean isNextpage() {
            return nextpage;
        }

        public void setNextpage(boolean nextpage) {
            this.nextpage = nextpage;
        }

    }

    /**
     * The top of a special topic: toptype 1 a picture (thumb), 2 slides (thumbs), 3 a video
     * (stream).
     */
    public static class Toparea implements Serializable {

        /**
         * 0 when never set, which matches none of the kinds 1, 2 or 3.
         */
        private int toptype;
        private String thumb;
        /**
         * thumbstotal is a separate field set by its own setter. It is not derived from this
         * list's size, so the two can differ.
         */
        private List<NewItem> thumbs;
        private int thumbstotal;
        private String stream;
        private String contentid;
        private String title;

        public int getToptype() {
            return toptype;
        }

        public void setToptype(int toptype) {
            this.toptype = toptype;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public List<NewItem> getThumbs() {
            return thumbs;
        }

        public void setThumbs(List<NewItem> thumbs) {
            this.thumbs = thumbs;
        }

        public int getThumbstotal() {
            return thumbstotal;
        }

        public void setThumbstotal(int thumbstotal) {
            this.thumbstotal = thumbstotal;
        }

        public String getStream() {
            return stream;
        }

        public void setStream(String stream) {
            this.stream = stream;
        }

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

    }
}
