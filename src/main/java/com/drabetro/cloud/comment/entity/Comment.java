/*
 * Serializable data holder for one comment: content, IP data, votes, attachments, author passport
 * and replies. nextComment turns the flat comments list into a singly linked chain through
 * childComment.
 */
package com.drabetro.cloud.comment.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能：评论实体类
 */
public class Comment implements Serializable {
    private static final long serialVersionUID = -1761479568486768761L;
    /**
     * 评论id
     */
    public long comment_id;
    /**
     * 回复评论id
     */
    public long reply_id;
    /**
     * 创建时间
     */
    public long create_time;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 评论 IP
     */
    public String ip;
    /**
     * 评论 IP 地理位置
     */
    public String ip_location;
    public boolean is_top;
    /**
     * 支持数
     */
    public int support_count;
    /**
     * 反对数
     */
    public int oppose_count;
    /**
     * 媒体信息
     */
    public ArrayList<Attachment> attachments;
    /**
     * 用户信息
     */
    public Passport passport;
    /**
     * 子评论
     */
    public Comment childComment;
    public String from;

    /**
     * 子评论列表
     */
    public ArrayList<Comment> comments;
    /**
     * 回复数
     */
    public int reply_count;

    /**
     * Autoboxes the primitive field, so the result is never null and defaults to 0.
     */
    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public float score;
    public String metadata;

    /**
     * 创建嵌套评论
     */
    public void nextComment() {
        // With comments [A, B, C], this.childComment becomes A, A.childComment becomes B, and
        // B.childComment becomes C. C keeps its own childComment. A null or empty list leaves
        // everything unchanged.
        if (comments != null && comments.size() > 0) {
            Comment comment = this;
            for (int i = 0; i < comments.size(); i++) {
                comment.childComment = comments.get(i);
                comment = comment.childComment;
            }
        }
    }
}
