package com.drabetro.cloud.comment;

/**
 * @ClassName: CommentMarker
 * @Description: 评论标记
 */
public interface CommentMarker {

}
