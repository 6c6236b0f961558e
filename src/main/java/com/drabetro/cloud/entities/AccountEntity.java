/*
 * Holds the signed-in member's fields as the server sends them, with a nested GradeEntity for the
 * member's level. Unset fields stay null.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.cjy.task.entity.GradeEntity;
import java.io.Serializable;

/**
 * The signed-in member as the server sends it.
 */
public class AccountEntity implements Serializable {

    /**
     * A string id, not a number.
     */
    private String memberid;
    private String nickname;
    private String thumb;
    private String truename;
    /**
     * Null whenever the server leaves it out.
     */
    private String id_card_number;
    /**
     * A nested object, null if absent.
     */
    private GradeEntity level;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getId_card_number() {
        return id_card_number;
    }

    public void setId_card_number(String id_card_number) {
        this.id_card_number = id_card_number;
    }

    public GradeEntity getLevel() {
        return level;
    }

    public void setLevel(GradeEntity level) {
        this.level = level;
    }
}
