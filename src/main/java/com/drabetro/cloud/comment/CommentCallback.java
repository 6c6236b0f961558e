/*
 * Result callback for comment requests: a CyanException on failure, or the typed result on
 * success.
 */
package com.drabetro.cloud.comment;

import com.drabetro.cloud.comment.exception.CyanException;

/**
 * 功能：评论返回结果回调
 */
public interface CommentCallback<T> {
  void onError(CyanException e);

  void onSuccess(T t);
}
