package com.drabetro.cloud.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.activities.CommentFloorListFourActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.comment.entity.Comment;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.calnolor.cj_yun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * What can be done to a comment: its like state (the comments this device liked, kept per content)
 * and its actions (reply, copy, delete).
 */
public class CommentHelper {

    public interface OnDeleteListener {
        void onDelete();
    }

    public static boolean isSupported(Comment comment, HashMap<Long, Boolean> supportedMap) {
        return supportedMap != null && Boolean.TRUE.equals(supportedMap.get(comment.comment_id));
    }

    /**
     * Marks the comment liked in the map (a new map when there is none) and gives the map.
     */
    public static HashMap<Long, Boolean> markSupported(Comment comment, HashMap<Long, Boolean> supportedMap) {
        HashMap<Long, Boolean> map = supportedMap == null ? new HashMap<Long, Boolean>() : supportedMap;
        map.put(comment.comment_id, true);
        return map;
    }

    /**
     * Keeps the liked comments of a content, so a later list of it shows them liked.
     */
    public static void syncSupportState(Context context, int commentType, long contentId, String commentSource,
                                        HashMap<Long, Boolean> supportedMap) {
        XmlUtils.getInstance(context).saveKey(supportKey(commentType, contentId, commentSource), JSON.toJSONString(supportedMap));
    }

    public static HashMap<Long, Boolean> getSupportState(Context context, int commentType, long contentId, String commentSource) {
        String json = XmlUtils.getInstance(context).getKeyStringValue(supportKey(commentType, contentId, commentSource), null);
        HashMap<Long, Boolean> map = new HashMap<>();
        if (json != null) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(json).entrySet()) {
                map.put(Long.valueOf(entry.getKey()), Boolean.TRUE.equals(entry.getValue()));
            }
        }
        return map;
    }

    private static String supportKey(int commentType, long contentId, String commentSource) {
        return "comment_support_" + commentType + "_" + commentSource + "_" + contentId;
    }

    /**
     * The actions on a comment, as a list dialog: reply, copy, delete (the member's own comments).
     */
    public static void showCommentActions(final Activity activity, final long contentId, String commentSource, int commentType,
                                          String sourceTitle, final Comment comment, HashMap<Long, Boolean> floorStates,
                                          final OnDeleteListener listener) {
        String[] actions = {activity.getString(R.string.comment_reply), activity.getString(R.string.comment_copy),
                activity.getString(R.string.comment_delete)};
        new AlertDialog.Builder(activity).setItems(actions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doAction(activity, which, comment, listener);
            }
        }).show();
    }

    /**
     * Action 0 replies (on the comment list's input), 1 copies the text, 2 deletes the comment on the
     * server and then tells the listener. Reply and delete ask a signed-out member to sign in.
     */
    public static void doAction(final Activity activity, int action, Comment comment, final OnDeleteListener listener) {
        if (action == 1) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.content));
            ToastUtils.show(activity, R.string.comment_copied);
            return;
        }
        if (!AccountUtils.isLogin(activity)) {
            ActivityUtils.startLoginActivity(activity, LoginType.LOGIN);
            return;
        }
        if (action == 0) {
            if (activity instanceof CommentFloorListFourActivity) {
                ((CommentFloorListFourActivity) activity).replyTo(comment);
            }
        } else if (action == 2) {
            CTMediaCloudRequest.getInstance().deleteComment(comment.comment_id, AccountUtils.getMemberId(activity), JSONObject.class,
                    new CmsSubscriber<JSONObject>(activity) {
                        @Override
                        public void onSuccess(JSONObject result) {
                            if (listener != null) {
                                listener.onDelete();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils.show(activity, message);
                        }
                    });
        }
    }
}
