/*
 * Holds one page of Weibo or WeChat rows as a list of MetaData. Each row is a flat set of fields,
 * and one kind of row fills only some of them: a post uses content, images and the video fields,
 * while an account uses its nested list. The error case is carried in the data itself, not in a
 * separate status field. There is no logic beyond getters and setters.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Weibo posts or WeChat accounts' articles. A list whose first item carries msg is an
 * error reply.
 */
public class TwoWeiEntity implements Serializable {

    /**
     * Null until set; callers look at its first element before treating the rows as content.
     */
    private List<MetaData> list;

    public List<MetaData> getList() {
        return list;
    }

    public void setList(List<MetaData> list) {
        this.list = list;
    }

    /**
     * One row: a Weibo post (text, images, video) or a WeChat account with its articles.
     */
    public static class MetaData implements Serializable {

        /**
         * Null on a row that was never given a message; its presence on the first row is what
         * marks the reply.
         */
        private String msg;
        private String icon;
        private String name;
        private String time;
        private String content;
        private String contentid;
        private String weiboid;
        private String wechatid;
        private String videourl;
        private String videothumb;
        /**
         * Pictures of one Weibo post. Each entry is a TwoWeiCommonEntity with a thumb, title and
         * contentid.
         */
        private List<TwoWeiCommonEntity> images;
        /**
         * Articles of one WeChat account. It shares its element type with images and its name with
         * the outer list field, but it is a single row's sub-list.
         */
        private List<TwoWeiCommonEntity> list;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentid() {
            return contentid;
        }

        public void setContentid(String contentid) {
            this.contentid = contentid;
        }

        public String getWeiboid() {
            return weiboid;
        }

        public void setWeiboid(String weiboid) {
            this.weiboid = weiboid;
        }

        public String getWechatid() {
            return wechatid;
        }

        public void setWechatid(String wechatid) {
            this.wechatid = wechatid;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getVideothumb() {
            return videothumb;
        }

        public void setVideothumb(String videothumb) {
            this.videothumb = videothumb;
        }

        public List<TwoWeiCommonEntity> getImages() {
            return images;
        }

        public void setImages(List<TwoWeiCommonEntity> images) {
            this.images = images;
        }

        public List<TwoWeiCommonEntity> getList() {
            return list;
        }

        public void setList(List<TwoWeiCommonEntity> list) {
            this.list = list;
        }
    }
}
