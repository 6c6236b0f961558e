package com.drabetro.cloud.entities;

import com.drabetro.cloud.comment.entity.Comment;

/**
 * A top-level comment row; isShowAll keeps whether its long text is unfolded.
 */
public class CommentEntity extends Comment {

    public boolean isShowAll;
}
