package com.drabetro.cloud.entities;

import com.alibaba.fastjson.annotation.JSONField;
import com.drabetro.cloud.comment.entity.Passport;

import java.io.Serializable;

/**
 * A chat message of a live, a comment of the live's comment list: its sender (member_id, name,
 * avatar, level), the text (content), whether it is pinned, and the message it replies to.
 */
public class LiveMetaDataEntity implements Serializable {

    private String id;
    private String user_id;
    private String name;
    private String avatar;
    private String text;
    private boolean is_top;
    private Passport.Level level;
    private LiveMetaDataEntity replied;

    /** This message's id, or with ofReplied the id of the message it replies to (its own when none). */
    public String getId(boolean ofReplied) {
        return ofReplied && replied != null ? replied.id : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    @JSONField(name = "member_id")
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    @JSONField(name = "content")
    public void setText(String text) {
        this.text = text;
    }

    public boolean isIs_top() {
        return is_top;
    }

    public void setIs_top(boolean is_top) {
        this.is_top = is_top;
    }

    public Passport.Level getLevel() {
        return level;
    }

    public void setLevel(Passport.Level level) {
        this.level = level;
    }

    public LiveMetaDataEntity getReplied() {
        return replied;
    }

    public void setReplied(LiveMetaDataEntity replied) {
        this.replied = replied;
    }
}
