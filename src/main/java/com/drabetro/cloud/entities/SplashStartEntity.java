/*
 * Carries the start-up reply in two parts: a fastjson JSONObject with the configuration left
 * untyped, and a Launch that wraps the launch-screen ads. Launch and its nested Ad are static
 * serializable holders with only getters and setters. Any choice between image and video, any
 * timing and any tap target is left to whoever reads them.
 */
package com.drabetro.cloud.entities;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * What the app asks for at its start: the site's configuration and the launch screen's ads.
 */
public class SplashStartEntity implements Serializable {

    /**
     * Kept as a raw JSONObject, so each key is looked up by name when read rather than checked
     * when the object is filled.
     */
    private JSONObject config;
    private Launch launch;

    public JSONObject getConfig() {
        return config;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public Launch getLaunch() {
        return launch;
    }

    public void setLaunch(Launch launch) {
        this.launch = launch;
    }

    /**
     * A one-field wrapper whose ad list is null until set.
     */
    public static class Launch implements Serializable {

        private List<Ad> ad;

        public List<Ad> getAd() {
            return ad;
        }

        public void setAd(List<Ad> ad) {
            this.ad = ad;
        }

        /**
         * One launch ad: an image or a video shown for time seconds; is_skip 1 lets it be skipped,
         * has_ident shows the ad mark; a tap opens url or the content contentid of app appid.
         */
        public static class Ad implements Serializable {

            private String video;
            private String image;
            /**
             * Whole seconds as an int; 0 when never set.
             */
            private int time;
            /**
             * Kept as an int, unlike the boolean has_ident below; it defaults to 0.
             */
            private int is_skip;
            private boolean has_ident;
            private int poster_id;
            private String url;
            /**
             * contentid and appid are ints here, while contentid in the other entities is a
             * String; both are 0 when never set.
             */
            private int contentid;
            private int appid;
            private String title;

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }

            public int getIs_skip() {
                return is_skip;
            }

            public void setIs_skip(int is_skip) {
                this.is_skip = is_skip;
            }

            public boolean isHas_ident() {
                return has_ident;
            }

            public void setHas_ident(boolean has_ident) {
                this.has_ident = has_ident;
            }

            public int getPoster_id() {
                return poster_id;
            }

            public void setPoster_id(int poster_id) {
                this.poster_id = poster_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getContentid() {
                return contentid;
            }

            public void setContentid(int contentid) {
                this.contentid = contentid;
            }

            public int getAppid() {
                return appid;
            }

            public void setAppid(int appid) {
                this.appid = appid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
