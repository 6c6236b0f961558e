package com.drabetro.cloud.comment.entity;

import java.io.Serializable;

/**
 * 功能：评论附带的媒体.
 */
public class Attachment implements Serializable {
}
