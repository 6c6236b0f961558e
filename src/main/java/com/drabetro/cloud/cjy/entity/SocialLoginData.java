/*
 * Groups three SocialLogin entries, held in the wechat, qq and sina fields, in one Serializable
 * object. Each entry stays null until its setter is called.
 */
package com.drabetro.cloud.cjy.entity;

import java.io.Serializable;

public class SocialLoginData implements Serializable {

    /**
     * A fixed id stops serialization from deriving one from the class shape. Changing it makes
     * instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 170307577165358899L;
    private SocialLogin wechat;
    private SocialLogin qq;
    private SocialLogin sina;

    public SocialLogin getWechat() {
        return wechat;
    }

    public void setWechat(SocialLogin wechat) {
        this.wechat = wechat;
    }

    public SocialLogin getQq() {
        return qq;
    }

    public void setQq(SocialLogin qq) {
        this.qq = qq;
    }

    public SocialLogin getSina() {
        return sina;
    }

    public void setSina(SocialLogin sina) {
        this.sina = sina;
    }
}
