/*
 * Serializable push settings with one nested holder per vendor. A getter returns null when that
 * vendor's block was never set, so callers must check it before reading the ids. The nested
 * holders are Serializable too, so the whole tree serializes with the outer object.
 */
package com.drabetro.cloud.push.entity;

import java.io.Serializable;

/**
 * The app's push settings: each vendor's ids, null where the vendor is not set up.
 */
public class PushSettingEntity implements Serializable {
    private HwEntity hw;
    private MiEntity mi;
    private OppoEntity oppo;

    public HwEntity getHw() {
        return hw;
    }

    public void setHw(HwEntity hw) {
        this.hw = hw;
    }

    public MiEntity getMi() {
        return mi;
    }

    public void setMi(MiEntity mi) {
        this.mi = mi;
    }

    public OppoEntity getOppo() {
        return oppo;
    }

    public void setOppo(OppoEntity oppo) {
        this.oppo = oppo;
    }

    /**
     * Holds only an app id.
     */
    public static class HwEntity implements Serializable {
        private String appid;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }
    }

    /**
     * Holds an app id and an app key.
     */
    public static class MiEntity implements Serializable {
        private String appid;
        private String appkey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }
    }

    /**
     * Holds an app key and an app secret but no app id.
     */
    public static class OppoEntity implements Serializable {
        private String appkey;
        private String appSecret;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }
}
