package com.drabetro.cloud.comment.entity;

/**
 * 功能：我发出的评论 (a row of the member's own comments).
 */
public class ReplySendComment extends Comment {
}
